/*
 * Each run makes the blink view visible or invisible according to blinkOn, then flips blinkOn so
 * the next run shows the opposite state.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkIndicatorRunnable implements Runnable
{
	final Audio83266 player;

	BlinkIndicatorRunnable(Audio83266 player)
	{
		this.player = player;
	}

	@Override public final void run()
	{
		// With no view, blinkOn is left as it is.
		if (player.blinkView != null)
		{
			if (player.blinkOn)
			{
				player.blinkView.setVisibility(View.VISIBLE);
			}
			else
			{
				player.blinkView.setVisibility(View.INVISIBLE);
			}
			player.blinkOn = !player.blinkOn;
		}
	}
}

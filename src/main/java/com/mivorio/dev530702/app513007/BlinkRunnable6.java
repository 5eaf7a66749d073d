/*
 * Each run toggles blinkView between VISIBLE (0) and INVISIBLE (4); the runnable does not
 * reschedule itself.
 */
package com.mivorio.dev530702.app513007;

final class BlinkRunnable6
implements Runnable
{
	final Audio83252 audio;

	BlinkRunnable6(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void run()
	{
		if (audio.blinkView != null)
		{
			if (audio.blinkVisible)
				audio.blinkView.setVisibility(0);
			else
				audio.blinkView.setVisibility(4);
			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}

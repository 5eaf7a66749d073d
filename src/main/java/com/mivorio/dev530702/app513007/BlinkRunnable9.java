package com.mivorio.dev530702.app513007;

import android.view.View;

/**
 * Each run sets the blink view's visibility from blinkVisible and then flips the flag, so
 * successive runs alternate between shown and hidden.
 */
final class BlinkRunnable9 implements Runnable {

	final Audio83269 activity;

	BlinkRunnable9(Audio83269 activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.blinkView != null) {
			if (activity.blinkVisible)
				activity.blinkView.setVisibility(View.VISIBLE);
			else
				activity.blinkView.setVisibility(View.INVISIBLE);
			// A null view leaves the flag unchanged.
			activity.blinkVisible = !activity.blinkVisible;
		}
	}
}

/*
 * Each run shows blinkView if blinkVisible is true, hides it otherwise, then inverts the flag; it
 * does not repost itself, so each blink step needs a new post.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class ToggleVisibilityRunnable3 implements Runnable {
	final Audio83311 activity;

	ToggleVisibilityRunnable3(Audio83311 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.blinkView != null) {
			if (activity.blinkVisible) {
				activity.blinkView.setVisibility(View.VISIBLE);
			} else {
				activity.blinkView.setVisibility(View.INVISIBLE);
			}
			activity.blinkVisible = !activity.blinkVisible;
		}
	}
}

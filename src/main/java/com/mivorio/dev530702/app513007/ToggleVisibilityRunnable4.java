/*
 * Shows or hides blinkView according to blinkVisible and then flips the flag, so successive runs
 * alternate. INVISIBLE keeps the view's layout space, and without a view even the flag stays
 * unchanged.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class ToggleVisibilityRunnable4 implements Runnable {

	final Audio83257 audio;
	
	ToggleVisibilityRunnable4(Audio83257 activity) {
		audio = activity;
	}

	@Override
	public final void run() {
    	if (audio.blinkView != null) {
        	if (audio.blinkVisible) {
        		audio.blinkView.setVisibility(View.VISIBLE);
        	} else {
        		audio.blinkView.setVisibility(View.INVISIBLE);
        	}
        	audio.blinkVisible = !audio.blinkVisible;
    	}
	}
}

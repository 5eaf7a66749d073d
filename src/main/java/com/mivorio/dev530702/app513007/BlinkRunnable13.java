/*
 * Toggles the activity's blink view between visible and invisible on each run, using the
 * activity's shared blinkVisible flag to pick the next state.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable13 implements Runnable {

    final Audio83279 activity;

    BlinkRunnable13(final Audio83279 activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	if (activity.blinkView != null) {
	    if (activity.blinkVisible) {
		activity.blinkView.setVisibility(View.VISIBLE);
	    } else {
		activity.blinkView.setVisibility(View.INVISIBLE);
	    }

	    // The flag is flipped after it is applied, so the next run shows the opposite state; while
	    // blinkView is null, neither the view nor the flag changes.
	    activity.blinkVisible = !activity.blinkVisible;
	}
    }
}

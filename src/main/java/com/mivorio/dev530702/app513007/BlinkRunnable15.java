/*
 * Toggles blinkView of an Audio83283 between visible and invisible on each run; blinkVisible picks
 * the state applied now and is then flipped for the next run.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

// Inner runnable for blink animation
final class BlinkRunnable15 implements Runnable {
    final Audio83283 activity;
    
    BlinkRunnable15(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void run() {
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

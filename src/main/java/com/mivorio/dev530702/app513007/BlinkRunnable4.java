/*
 * Flips the blink view between visible and invisible each time it runs, and does nothing while the
 * view is null.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

/**
 * BlinkRunnable: toggles the visibility of the blinking view on each run.
 */
final class BlinkRunnable4 implements Runnable {

    final Audio83307 audio;

    BlinkRunnable4(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.blinkView != null) {

            // blinkVisible names the state to apply on this run: true shows the view, false hides
            // it.
            if (audio.blinkVisible) {
                audio.blinkView.setVisibility(View.VISIBLE); // 0
            } else {
                audio.blinkView.setVisibility(View.INVISIBLE); // 4
            }

            // Inverting the flag after applying it makes the next run do the opposite.
            audio.blinkVisible = !audio.blinkVisible;
        }
    }
}

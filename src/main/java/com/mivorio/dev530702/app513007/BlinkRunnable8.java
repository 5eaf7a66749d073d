/*
 * Toggles a blink view between visible and invisible on each run, reading and flipping the flag
 * held by the Audio83263 screen.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable8 implements Runnable {
    final Audio83263 activity;

    BlinkRunnable8(Audio83263 audio83263) {
        this.activity = audio83263;
    }

    public final void run() {
        if (this.activity.blinkView != null) {
            // The view takes the state from the current flag and the flag is inverted afterwards,
            // so consecutive runs alternate visibility; nothing happens while blinkView is null.
            this.activity.blinkView.setVisibility(this.activity.blinkVisible ? View.VISIBLE : View.INVISIBLE);
            this.activity.blinkVisible = !this.activity.blinkVisible;
        }
    }
}

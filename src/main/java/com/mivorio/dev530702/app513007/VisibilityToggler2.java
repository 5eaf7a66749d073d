/*
 * Toggles blinkingView's visibility on each run. It applies blinkVisible, then inverts it, so
 * repeated posts make the view blink.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class VisibilityToggler2 implements Runnable {
    final Audio83262 audio;


    VisibilityToggler2(final Audio83262 audio) {
        this.audio = audio;
    }

    public final void run() {
        // A null view skips the toggle entirely, including the flag flip.
        if (this.audio.blinkingView != null) {
            if (this.audio.blinkVisible) {
                this.audio.blinkingView.setVisibility(View.VISIBLE);
            } else {
                this.audio.blinkingView.setVisibility(View.INVISIBLE);
            }
            this.audio.blinkVisible = !this.audio.blinkVisible;
        }
    }
}

/*
 * Each run flips the shared blinkVisible flag after applying it, so the owner's blink view
 * alternates between visible and invisible; nothing happens while no view is set.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable implements Runnable {
    final Audio83295 audio;

    BlinkRunnable(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.blinkView != null) {
            if (this.audio.blinkVisible) {
                this.audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.audio.blinkView.setVisibility(View.INVISIBLE);
            }
            this.audio.blinkVisible = !this.audio.blinkVisible;
        }
    }
}

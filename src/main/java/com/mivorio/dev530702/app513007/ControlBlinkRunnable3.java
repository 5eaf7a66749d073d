/*
 * Each run switches blinkView between visible and invisible according to blinkVisible, then flips
 * the flag so the next run shows the opposite state; it does nothing while blinkView is null.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class ControlBlinkRunnable3 implements Runnable {
    final Audio83274 audio;

    ControlBlinkRunnable3(Audio83274 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.blinkView != null) {
            if (audio.blinkVisible) {
                audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                audio.blinkView.setVisibility(View.INVISIBLE);
            }
            // The flag is flipped after it is applied, so a value of true on entry means the view
            // is shown by this run.
            audio.blinkVisible = !audio.blinkVisible;
        }
    }
}

/*
 * Toggles Audio83275's blinkView on each run: blinkShow true makes it visible and false makes it
 * invisible, then the flag flips. A null blinkView is skipped.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable10 implements Runnable {

    BlinkRunnable10(Audio83275 audio) {
        this.audio = audio;
    }


    final Audio83275 audio;

    @Override
    public final void run() {
        if (null != audio.blinkView) {
            if (audio.blinkShow) {
                audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                audio.blinkView.setVisibility(View.INVISIBLE);
            }
            // The next run applies the opposite state.
            audio.blinkShow = !audio.blinkShow;
        }
    }
}

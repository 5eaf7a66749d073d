/*
 * Scrolls the given ScrollView vertically to Audio83304.scrollPosition, with the horizontal offset
 * fixed at 0. The field is read when the runnable runs, not when it is created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class Audio2ScrollToBottomRunnable implements Runnable {

    final Audio83304 audio;
    final ScrollView view;

    Audio2ScrollToBottomRunnable(Audio83304 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollTo(0, audio.scrollPosition);
    }
}

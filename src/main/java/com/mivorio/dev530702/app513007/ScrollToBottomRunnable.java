/*
 * Scrolls the given ScrollView vertically to Audio83303.scrollPosition, with the horizontal offset
 * fixed at 0. The field is read when the runnable runs.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {

    final Audio83303 audio;
    final ScrollView view;

    ScrollToBottomRunnable(Audio83303 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollTo(0, audio.scrollPosition);
    }
}

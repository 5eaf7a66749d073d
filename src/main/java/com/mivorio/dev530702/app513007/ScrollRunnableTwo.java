/*
 * Moves the ScrollView to the vertical offset held in Audio83274.scrollPosition at run time,
 * keeping x at 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRunnableTwo implements Runnable {
    final Audio83274 audio;
    final ScrollView view;

    ScrollRunnableTwo(Audio83274 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollTo(0, audio.scrollPosition);
    }
}

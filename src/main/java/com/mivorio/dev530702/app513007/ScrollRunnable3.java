/*
 * Scrolls the given ScrollView to audio.scrollPosition with x fixed at 0. The offset is read when
 * run, not when this object is created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRunnable3 implements Runnable {
    final ScrollView view;
    final Audio83261 audio;


    ScrollRunnable3(final Audio83261 audio, final ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.scrollTo(0, this.audio.scrollPosition);
    }
}

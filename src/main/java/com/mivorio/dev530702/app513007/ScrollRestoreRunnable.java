/*
 * Scrolls the view to x 0 and audio.trackInfoScrollY, reading the offset when run, so a value set
 * after posting is still used.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRestoreRunnable implements Runnable {
    final Audio83291 audio;
    final ScrollView view;

    ScrollRestoreRunnable(Audio83291 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollTo(0, audio.trackInfoScrollY);
    }
}

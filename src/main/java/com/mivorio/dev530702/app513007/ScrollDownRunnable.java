package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

/**
 * Runnable that scrolls a ScrollView to the stored Y position.
 */
final class ScrollDownRunnable implements Runnable {

    final Audio83306 audio;
    final ScrollView view;

    ScrollDownRunnable(Audio83306 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        // Only the vertical offset is restored; x is always reset to 0.
        view.scrollTo(0, audio.trackInfoScrollY);
    }
}

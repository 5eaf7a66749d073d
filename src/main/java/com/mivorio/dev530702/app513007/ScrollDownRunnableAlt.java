package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

/**
 * Runnable that scrolls a ScrollView to the stored Y position.
 */
final class ScrollDownRunnableAlt implements Runnable {

    final Audio83307 audio;
    final ScrollView view;

    ScrollDownRunnableAlt(Audio83307 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        // Only the vertical offset is restored; x is always reset to 0.
        view.scrollTo(0, audio.trackInfoScrollY);
    }
}

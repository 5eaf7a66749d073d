package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

/**
 * Restores the saved vertical offset trackInfoScrollY; the horizontal position always goes to 0.
 */
final class ScrollToPositionTask22 implements Runnable {
    final Audio83260 audio;
    final ScrollView view;

    ScrollToPositionTask22(Audio83260 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollTo(0, audio.trackInfoScrollY);
    }
}

/*
 * Restores the owner's saved vertical offset infoScrollY on the given ScrollView, with the
 * horizontal offset held at zero.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ListScrollRunnable implements Runnable {
    final Audio83295 audio;
    final ScrollView view;

    ListScrollRunnable(Audio83295 audio, ScrollView scrollView) {
        this.audio = audio;
        this.view = scrollView;
    }

    @Override
    public final void run() {
        this.view.scrollTo(0, this.audio.infoScrollY);
    }
}

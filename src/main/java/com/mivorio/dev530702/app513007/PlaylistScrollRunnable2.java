/*
 * Scrolls the given ScrollView to x 0 and the activity's scrollY, reading scrollY when run rather
 * than when constructed.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class PlaylistScrollRunnable2 implements Runnable {
    final ScrollView scrollView;
    final Audio83281 activity;
    PlaylistScrollRunnable2(Audio83281 audio83281, ScrollView scrollview) {
        activity = audio83281;
        scrollView = scrollview;
    }
    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.scrollY);
    }
}

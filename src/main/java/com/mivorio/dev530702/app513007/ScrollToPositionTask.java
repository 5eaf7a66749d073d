/*
 * Scrolls the given ScrollView to x 0 and the activity's scrollY, which is read when the task runs
 * rather than when it is created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionTask implements Runnable {
    final Audio83258 activity;
    final ScrollView scrollView;

    ScrollToPositionTask(Audio83258 audio, ScrollView view) {
        this.activity = audio;
        this.scrollView = view;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, activity.scrollY);
    }
}

/*
 * Scrolls the given ScrollView to the activity's scrollY with x held at 0, reading scrollY when it
 * runs.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable2 implements Runnable {
    public final void run() {
        view.scrollTo(0, activity.scrollY);
    }

    ScrollToPositionRunnable2(PlayerActivity playeractivity, ScrollView scrollview) {
        activity = playeractivity;
        view = scrollview;
    }

    final PlayerActivity activity;
    final ScrollView view;
}

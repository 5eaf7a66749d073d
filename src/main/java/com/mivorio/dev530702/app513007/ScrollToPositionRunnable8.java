/*
 * Scrolls the ScrollView to x 0 and to infoScrollY as read at run time, for the Audio83311
 * activity.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable8 implements Runnable {

    ScrollToPositionRunnable8(Audio83311 activity, ScrollView sv) {
        this.activity = activity;
        scrollView = sv;
    }

    public void run() {
        scrollView.scrollTo(0, activity.infoScrollY);
    }

    private final Audio83311 activity;
    private final ScrollView scrollView;
}

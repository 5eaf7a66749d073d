/*
 * Scrolls the given ScrollView to the left edge at the activity's infoScrollY, which is read when
 * the runnable runs rather than when it is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable4 implements Runnable {

    final Audio83302 activity;
    final ScrollView sv;

    ScrollToPositionRunnable4(Audio83302 activity, ScrollView scrollView) {
        this.activity = activity;
        this.sv = scrollView;
    }

    @Override
    public final void run() {
        this.sv.scrollTo(0, this.activity.infoScrollY);
    }
}

/*
 * Scrolls the given ScrollView to the activity's scrollY. The value is read at run time, not at
 * construction, and x is always 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable14 implements Runnable {
    private final Audio83270 activity;
    private final ScrollView scrollView;

    ScrollToPositionRunnable14(Audio83270 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.scrollY);
    }
}

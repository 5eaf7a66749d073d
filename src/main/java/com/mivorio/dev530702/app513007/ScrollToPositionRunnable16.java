/*
 * Scrolls the given ScrollView to activity.scrollPosition with x fixed at 0. The position is read
 * when the runnable runs, not when it is created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

/**
 * Runnable to restore the saved scroll position.
 */
final class ScrollToPositionRunnable16 implements Runnable {
    final Audio83276 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable16(final Audio83276 activity, final ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, activity.scrollPosition);
    }
}

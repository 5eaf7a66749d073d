/*
 * Scrolls the given ScrollView to x 0 and the vertical offset in infoScrollY, read when run rather
 * than when built, so later changes count.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class LegacyScrollToPositionRunnable implements Runnable {

    LegacyScrollToPositionRunnable(Audio83310 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, activity.infoScrollY);
    }

    private final Audio83310 activity;
    private final ScrollView scrollView;
}

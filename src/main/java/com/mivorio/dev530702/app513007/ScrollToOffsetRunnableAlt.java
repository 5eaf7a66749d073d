/*
 * Moves the ScrollView vertically to the activity's scrollPosition as it stands at run time; the
 * horizontal offset is always 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToOffsetRunnableAlt implements Runnable {
    final PlayerActivity2 activity;
    final ScrollView scrollView;

    ScrollToOffsetRunnableAlt(PlayerActivity2 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.activity.scrollPosition);
    }
}

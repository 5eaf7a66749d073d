/*
 * Scrolls the given ScrollView to x 0 and the activity's current scrollY, which is read at run
 * time, not at construction.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToEndRunnable implements Runnable {
    final Audio83280 activity;
    final ScrollView scrollView;
    ScrollToEndRunnable(Audio83280 audio83280, ScrollView scrollview) {
        activity = audio83280;
        scrollView = scrollview;
    }
    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.scrollY);
    }
}

/*
 * Scrolls the given ScrollView to x 0 and the screen's scrollY, read at the moment the runnable
 * runs rather than when it was created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable5 implements Runnable {

    final Audio83305 activity;

    final ScrollView view;

    @Override
    public final void run() {
        view.scrollTo(0, activity.scrollY);
    }

    ScrollToPositionRunnable5(Audio83305 audio83305, ScrollView scrollview) {
        activity = audio83305;
        view = scrollview;
    }
}

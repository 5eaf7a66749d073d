/*
 * Scrolls the given view to the activity's infoScrollY with the horizontal offset set to zero;
 * infoScrollY is read when the runnable runs, not when it is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToRunnable implements Runnable {
    final Audio83254 activity;
    final ScrollView view;

    ScrollToRunnable(Audio83254 audio, ScrollView scrollView) {
        activity = audio;
        view = scrollView;
    }

    @Override
    public final void run() {
        view.scrollTo(0, activity.infoScrollY);
    }
}

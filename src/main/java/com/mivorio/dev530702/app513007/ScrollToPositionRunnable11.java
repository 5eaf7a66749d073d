/*
 * Restores the saved vertical scroll position of a ScrollView on an Audio83262 screen.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable11 implements Runnable {
    final Audio83262 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable11(Audio83262 audio83262, ScrollView scrollView) {
        this.activity = audio83262;
        this.scrollView = scrollView;
    }

    public final void run() {
        // The position is read from savedScrollY when the runnable executes, not when it was
        // built, and the horizontal offset is always 0.
        this.scrollView.scrollTo(0, this.activity.savedScrollY);
    }
}

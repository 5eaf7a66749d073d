/*
 * Scrolls the given ScrollView to vertical offset activity.infoScrollY and horizontal 0, reading
 * the offset when it runs rather than when it is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRunnable4 implements Runnable {

    ScrollRunnable4(Audio83275 ma, ScrollView sv) {
        this.activity = ma;
        this.scrollView = sv;
    }

   final Audio83275 activity;
   final ScrollView scrollView;

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.infoScrollY);
    }
}

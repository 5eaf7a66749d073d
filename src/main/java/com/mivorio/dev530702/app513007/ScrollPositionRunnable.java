/*
 * Scrolls the given ScrollView to the Audio83285 scrollY with x fixed at 0. scrollY is read when
 * the runnable runs, not when it is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollPositionRunnable implements Runnable {
    final Audio83285 player;
    final ScrollView scrollView;

    ScrollPositionRunnable(final Audio83285 player, final ScrollView scrollView) {
        this.player = player;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.player.scrollY);
    }
}

/*
 * Scrolls the given scroll view to the activity's scrollY with x at 0. The offset is read when the
 * runnable runs, not when it is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable7 implements Runnable {
	final PlayerActivity2 player;
	final ScrollView scrollView;
	
	ScrollToPositionRunnable7(PlayerActivity2 player, ScrollView scrollView) {
		this.player = player;
		this.scrollView = scrollView;
	}

	@Override public void run() {
		scrollView.scrollTo(0, player.scrollY);
	}
}

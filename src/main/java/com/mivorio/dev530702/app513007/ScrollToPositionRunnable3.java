/*
 * Scrolls the given ScrollView back to the player's saved infoScrollY offset, with the horizontal
 * position at zero.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable3 implements Runnable {

	final Audio83300 audioPlayer;
	final ScrollView scrollView;

	ScrollToPositionRunnable3(Audio83300 player, ScrollView targetView) {
		audioPlayer = player;
		scrollView = targetView;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, audioPlayer.infoScrollY);
	}

}

/*
 * Scrolls the given ScrollView back to Audio83301's saved infoScrollY offset, with the horizontal
 * position at zero.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnableB implements Runnable {

	final Audio83301 audioPlayer;
	final ScrollView scrollView;

	ScrollToPositionRunnableB(Audio83301 player, ScrollView targetView) {
		audioPlayer = player;
		scrollView = targetView;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, audioPlayer.infoScrollY);
	}

}

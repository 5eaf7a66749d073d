/*
 * Scrolls the given view to the vertical offset held in the player's trackInfoScrollY, with a
 * horizontal offset of zero.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class PlaylistScrollRunnable implements Runnable {
	final Audio83256 player;
	final ScrollView scrollView;
	
	PlaylistScrollRunnable(final Audio83256 player, final ScrollView scrollView) {
		this.player = player;
		this.scrollView = scrollView;
	}
	
	@Override
    public final void run() {
		scrollView.scrollTo(0, player.trackInfoScrollY);
    }
}

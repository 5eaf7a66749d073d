/*
 * Scrolls the given ScrollView to the player's scrollPosition with x at 0. The position is read
 * when run executes, not at construction.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

/**
 * Restores the saved scroll position.
 */
final class ScrollToPositionRunnable12 implements Runnable
{
	final Audio83265 player;
	final ScrollView scrollView;

	ScrollToPositionRunnable12(Audio83265 player, ScrollView view)
	{
		this.player = player;
		scrollView = view;
	}

	@Override public final void run()
	{
		scrollView.scrollTo(0, player.scrollPosition);
	}
}

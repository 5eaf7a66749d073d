/*
 * Moves the ScrollView to vertical offset scrollPosition, read from the activity at run time, and
 * keeps the horizontal offset at 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnableAlt implements Runnable {
	final Audio83269 activity;
	final ScrollView scrollView;

	ScrollToPositionRunnableAlt(Audio83269 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	public final void run() {
		scrollView.scrollTo(0, activity.scrollPosition);
	}
}

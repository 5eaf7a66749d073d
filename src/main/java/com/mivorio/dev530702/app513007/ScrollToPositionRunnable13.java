/*
 * Scrolls the given ScrollView to the activity's scrollPosition with x at 0. The position is read
 * when run() executes, not when the runnable is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable13 implements Runnable {
	final Audio83268 activity;
	final ScrollView scrollView;

	ScrollToPositionRunnable13(Audio83268 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	public final void run() {
		scrollView.scrollTo(0, activity.scrollPosition);
	}
}

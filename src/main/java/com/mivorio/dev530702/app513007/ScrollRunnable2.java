/*
 * Scrolls the view to x 0 and the activity's infoScrollY, read when the runnable runs, not when it
 * is created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRunnable2 implements Runnable {

	final Audio83257 audio;
	final ScrollView view;
	
	ScrollRunnable2(Audio83257 activity, ScrollView scrollView) {
		audio = activity;
		view = scrollView;
	}

	@Override
	public final void run() {
		view.scrollTo(0, audio.infoScrollY);
	}
	
}

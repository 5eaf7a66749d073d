/*
 * Scrolls the given ScrollView to the activity's scrollPosition; the position is read when the
 * task runs, not when it is constructed.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRunnable5 implements Runnable {
    
    final Audio83279 activity;
    final ScrollView         scrollView; 
    
    ScrollRunnable5(final Audio83279 activity, final ScrollView scrollView) {
	this.activity = activity;
	this.scrollView = scrollView;
    }

    @Override
    public final void run() {
	scrollView.scrollTo(0, activity.scrollPosition);
    }
}

/*
 * Scrolls the given ScrollView to Audio83282.scrollPosition, reading the offset when run rather
 * than when constructed; the horizontal offset always stays 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

// Inner runnable to scroll to saved position
final class ScrollToPositionRunnable17 implements Runnable {
    final Audio83282 activity;
    final ScrollView scrollView;
    
    ScrollToPositionRunnable17(Audio83282 audio, ScrollView view) {
        this.activity = audio;
        this.scrollView = view;
    }
    
    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.activity.scrollPosition);
    }
}

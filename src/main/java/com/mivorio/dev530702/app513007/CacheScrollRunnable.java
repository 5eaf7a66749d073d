/*
 * Scrolls the given ScrollView to the vertical offset in the Audio83283 scrollPosition field, read
 * when the runnable runs rather than when it is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

// Inner runnable to scroll to saved position
final class CacheScrollRunnable implements Runnable {
    final Audio83283 activity;
    final ScrollView scrollView;
    
    CacheScrollRunnable(Audio83283 audio, ScrollView view) {
        this.activity = audio;
        this.scrollView = view;
    }
    
    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.activity.scrollPosition);
    }
}

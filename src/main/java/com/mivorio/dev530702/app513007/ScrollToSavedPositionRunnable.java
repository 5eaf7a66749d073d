/*
 * Scrolls a ScrollView on an Audio83263 screen back to the screen's saved vertical offset.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToSavedPositionRunnable implements Runnable
{
    final Audio83263 activity;
    final ScrollView scrollView;

    ScrollToSavedPositionRunnable(Audio83263 audio83263, ScrollView scrollView)
    {
        this.activity = audio83263;
        this.scrollView = scrollView;
    }

    public final void run()
    {
        // savedScrollY is read at run time, so a value updated after posting is the one applied.
        this.scrollView.scrollTo(0, this.activity.savedScrollY);
    }
}

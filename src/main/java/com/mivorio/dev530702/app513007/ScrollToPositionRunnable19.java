/*
 * Scrolls the given view to the activity's saved vertical offset, at x 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable19 implements Runnable
{
    @Override
    public final void run()
    {
        // scrollY is read when the runnable runs, not when it is built.
        view.scrollTo(0, activity.scrollY);
    }


    ScrollToPositionRunnable19(PlayerActivityAlt playeractivity, ScrollView scrollview)
    {
        activity = playeractivity;
        view = scrollview;
    }


    private final PlayerActivityAlt activity;
    private final ScrollView view;
}

/*
 * Flips the activity's indicator between visible and invisible on each run, and does nothing while
 * the indicator is null.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class ToggleVisibilityTask2 implements Runnable {
    final Audio83259 activity;

    ToggleVisibilityTask2(Audio83259 audio) {
        activity = audio;
    }

    @Override
    public final void run() {
        if (activity.indicator != null) {
            // The view takes the state the flag held before the flip: true shows it, then the flag
            // turns false so the next run hides it.
            if (activity.indicatorVisible)
                activity.indicator.setVisibility(View.VISIBLE);
            else
                activity.indicator.setVisibility(View.INVISIBLE);
            activity.indicatorVisible = !activity.indicatorVisible;
        }
    }
}

/*
 * Toggles activity.blinkView between visible and invisible each time it runs, flipping
 * blinkVisible so the next run shows the other state. It does not reschedule itself and does
 * nothing while no view is set.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable11 implements Runnable {
    final Audio83277 activity;

    BlinkRunnable11(final Audio83277 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.blinkView != null) {
            if (activity.blinkVisible) {
                activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                activity.blinkView.setVisibility(View.INVISIBLE);
            }
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}

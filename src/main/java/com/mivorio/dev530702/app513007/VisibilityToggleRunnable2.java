/*
 * Each run flips blinkView between visible and invisible. blinkVisible gives the state to apply
 * and is then inverted; for example, true shows the view and leaves false, so the next run hides
 * it. A null view leaves the flag unchanged.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class VisibilityToggleRunnable2 implements Runnable {
    final Audio83254 activity;

    VisibilityToggleRunnable2(Audio83254 audio) {
        activity = audio;
    }

    @Override
    public final void run() {
        if (activity.blinkView != null) {
            if (activity.blinkVisible) {
                activity.blinkView.setVisibility(View.VISIBLE);
            }
            else {
                activity.blinkView.setVisibility(View.INVISIBLE);
            }

            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}

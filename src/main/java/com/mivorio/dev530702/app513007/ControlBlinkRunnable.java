/*
 * Each run flips blinkOn and shows blinkView as VISIBLE (0) or INVISIBLE (4), so the view keeps
 * its space. It never reposts itself and does nothing when the view is null.
 */
package com.mivorio.dev530702.app513007;

final class ControlBlinkRunnable implements Runnable {

    final Audio83302 activity;

    ControlBlinkRunnable(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.blinkView != null) {
            if (this.activity.blinkOn) {
                this.activity.blinkView.setVisibility(0);
            } else {
                this.activity.blinkView.setVisibility(4);
            }
            this.activity.blinkOn = !this.activity.blinkOn;
        }
    }
}

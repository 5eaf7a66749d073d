/*
 * Switches the activity's blinkView between VISIBLE (0) and INVISIBLE (4), which keeps its layout
 * space, and flips blinkOn on each run. It does not reschedule itself and skips a null view.
 */
package com.mivorio.dev530702.app513007;

final class AltControlBlinkRunnable implements Runnable {

    final Audio83303 activity;

    AltControlBlinkRunnable(Audio83303 activity) {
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

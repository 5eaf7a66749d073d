/*
 * Each run toggles the blink view between visible (0) and invisible (4), then flips blinkOn so the
 * next run shows the other state.
 */
package com.mivorio.dev530702.app513007;

final class BlinkRunnable12 implements Runnable {
    final PlayerActivity2 activity;

    BlinkRunnable12(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean z = false;
        // While there is no blink view, nothing happens and blinkOn keeps its value.
        if (this.activity.blinkView != null) {
            if (this.activity.blinkOn) {
                this.activity.blinkView.setVisibility(0);
            } else {
                this.activity.blinkView.setVisibility(4);
            }
            PlayerActivity2 playerActivity2 = this.activity;
            if (!this.activity.blinkOn) {
                z = true;
            }
            playerActivity2.blinkOn = z;
        }
    }
}

/*
 * Toggles the player's blinkView between visible (0) and invisible (4) on each run, flipping
 * blinkHidden to match; does nothing while blinkView is null.
 */
package com.mivorio.dev530702.app513007;

final class BlinkRunnable17 implements Runnable {
    final Audio83286 player;

    BlinkRunnable17(final Audio83286 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player.blinkView != null) {
            if (this.player.blinkHidden) {
                this.player.blinkView.setVisibility(0);
            }
            else {
                this.player.blinkView.setVisibility(4);
            }
            this.player.blinkHidden = !this.player.blinkHidden;
        }
    }
}

/*
 * Alternates the activity's blink view: it becomes visible when blinkVisible is true and invisible
 * otherwise, and the flag is then inverted so the next run does the opposite. A null blinkView
 * makes the run a no-op.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistBlinkRunnable implements Runnable {
    final Audio83282 activity;
    PlaylistBlinkRunnable(Audio83282 audio83282) {
        activity = audio83282;
    }
    @Override
    public final void run() {
        if (activity.blinkView != null) {
            if (activity.blinkVisible) {
                activity.blinkView.setVisibility(0);
            } else {
                activity.blinkView.setVisibility(4);
            }
            // Toggle for the next blink step
            boolean flag;
            if (!activity.blinkVisible) {
                flag = true;
            } else {
                flag = false;
            }
            activity.blinkVisible = flag;
        }
    }
}

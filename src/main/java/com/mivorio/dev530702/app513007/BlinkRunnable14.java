/*
 * Each run shows or hides the activity's blink view according to blinkVisible, then flips that
 * flag, so repeated runs alternate the view between visible and invisible; it does nothing while
 * blinkView is null.
 */
package com.mivorio.dev530702.app513007;

final class BlinkRunnable14 implements Runnable {
    final Audio83281 activity;
    BlinkRunnable14(Audio83281 audio83281) {
        activity = audio83281;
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

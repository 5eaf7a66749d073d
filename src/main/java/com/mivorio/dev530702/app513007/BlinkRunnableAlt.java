/*
 * Alternates the blink view on each run: it shows the view when blinkVisible is true and hides it
 * otherwise, then inverts blinkVisible so the next run does the opposite.
 */
package com.mivorio.dev530702.app513007;

final class BlinkRunnableAlt implements Runnable {

    final Audio83306 activity;

    @Override
    public final void run() {
        if (activity.blinkView != null) {
            if (activity.blinkVisible) {
                activity.blinkView.setVisibility(0);
            } else {
                // 4 is View.INVISIBLE, which hides the view but keeps its layout space; 0 is
                // View.VISIBLE.
                activity.blinkView.setVisibility(4);
            }
            boolean flag = activity.blinkVisible;
            boolean flag1 = false;
            if (!flag) {
                flag1 = true;
            }
            activity.blinkVisible = flag1;
        }
    }

    BlinkRunnableAlt(Audio83306 audio83306) {
        activity = audio83306;
    }
}

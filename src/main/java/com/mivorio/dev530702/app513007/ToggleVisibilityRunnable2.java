/*
 * Shows or hides PlayerActivity2's overlay per overlayVisible, then inverts the flag so the next
 * run does the opposite. It does nothing with no view.
 */
package com.mivorio.dev530702.app513007;

final class ToggleVisibilityRunnable2 implements Runnable {
    public final void run() {
        if (activity.overlayView != null) {
            // 0 is VISIBLE and 4 is INVISIBLE, so a hidden overlay still takes its space. For
            // example, a false flag hides the view and becomes true.
            if (activity.overlayVisible)
                activity.overlayView.setVisibility(0);
            else
                activity.overlayView.setVisibility(4);
            PlayerActivity2 target = activity;
            boolean flag;
            if (!activity.overlayVisible)
                flag = true;
            else
                flag = false;
            target.overlayVisible = flag;
        }
    }

    ToggleVisibilityRunnable2(PlayerActivity2 playeractivity2) {
        activity = playeractivity2;
    }

    final PlayerActivity2 activity;
}

/*
 * Applies the overlay visibility named by overlayVisible, then flips the flag, so each run
 * alternates. Nothing happens without an overlay view.
 */
package com.mivorio.dev530702.app513007;

final class ToggleVisibilityRunnable implements Runnable {
    public final void run() {
        if (activity.overlayView != null) {
            // Before the flip, true shows the view (0, VISIBLE) and false hides it with 4,
            // INVISIBLE, which keeps its layout space. For example, true shows it and leaves
            // false.
            if (activity.overlayVisible)
                activity.overlayView.setVisibility(0);
            else
                activity.overlayView.setVisibility(4);
            PlayerActivity target = activity;
            boolean flag;
            if (!activity.overlayVisible)
                flag = true;
            else
                flag = false;
            target.overlayVisible = flag;
        }
    }

    ToggleVisibilityRunnable(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    final PlayerActivity activity;
}

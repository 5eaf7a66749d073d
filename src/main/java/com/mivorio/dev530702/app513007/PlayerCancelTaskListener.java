/*
 * On dialog cancel, if the activity has a pending task, cancels it with interruption, calls
 * cancelLoading and clearLoadState, then removes dialog 3; without a pending task nothing happens.
 */
package com.mivorio.dev530702.app513007;

final class PlayerCancelTaskListener implements android.content.DialogInterface.OnCancelListener {
    final Audio83280 activity;
    PlayerCancelTaskListener(Audio83280 audio83280) {
        activity = audio83280;
    }
    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel(true);
            Audio83280.cancelLoading(activity);
            Audio83280.clearLoadState(activity);
            activity.removeDialog(3);
        }
    }
}

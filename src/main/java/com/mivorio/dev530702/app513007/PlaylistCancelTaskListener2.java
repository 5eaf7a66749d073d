/*
 * When the dialog is cancelled and a pending task exists, the task is cancelled with interruption,
 * cancelLoading and clearLoadState run, and dialog 3 is removed; otherwise nothing changes.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistCancelTaskListener2 implements android.content.DialogInterface.OnCancelListener {
    final Audio83281 activity;
    PlaylistCancelTaskListener2(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel(true);
            Audio83281.cancelLoading(activity);
            Audio83281.clearLoadState(activity);
            activity.removeDialog(3);
        }
    }
}

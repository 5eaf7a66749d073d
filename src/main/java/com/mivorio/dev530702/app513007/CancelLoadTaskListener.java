/*
 * Cancelling the load dialog cancels the pending load task with interruption, resets the
 * activity's playback UI and track state, and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelLoadTaskListener implements DialogInterface.OnCancelListener {
    final PlayerActivity activity;

    CancelLoadTaskListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no load task the cancel has no effect.
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            PlayerActivity.resetPlaybackUi(activity);
            PlayerActivity.clearTrackState(activity);
            activity.removeDialog(3);
        }
    }
}

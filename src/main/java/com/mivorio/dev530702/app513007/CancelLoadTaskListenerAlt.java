/*
 * When the load dialog is cancelled, the pending load task is cancelled with interruption, the
 * activity's playback UI and track state are reset, and dialog 3 is removed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelLoadTaskListenerAlt implements DialogInterface.OnCancelListener {
    final PlayerActivity2 activity;

    CancelLoadTaskListenerAlt(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Nothing happens when loadTask is null.
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel(true);
            PlayerActivity2.resetPlaybackUi(this.activity);
            PlayerActivity2.clearTrackState(this.activity);
            this.activity.removeDialog(3);
        }
    }
}

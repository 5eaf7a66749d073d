/*
 * When the dialog is cancelled, cancels the running refresh task with interruption, resets the
 * track state and info on Audio83273 and removes dialog id 3; it does nothing if there is no
 * refresh task.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListenerOne implements DialogInterface.OnCancelListener {
    final Audio83273 audio;

    CancelTaskListenerOne(Audio83273 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (audio.refreshTask != null) {
            audio.refreshTask.cancel(true);
            Audio83273.resetTrackState(audio);
            Audio83273.clearTrackInfo(audio);
            audio.removeDialog(3);
        }
    }
}

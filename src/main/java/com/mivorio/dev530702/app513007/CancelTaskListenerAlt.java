/*
 * When the dialog is cancelled, stops an in-flight Audio83307 track info task, refreshes the
 * title, clears the stored track info and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * DialogInterface.OnCancelListener that cancels the running track info task.
 */
final class CancelTaskListenerAlt implements DialogInterface.OnCancelListener {

    final Audio83307 audio;

    CancelTaskListenerAlt(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Without a running task nothing is done, and dialog 3 is left in place.
        if (audio.trackInfoTask != null) {
            // cancel(true) allows the task's thread to be interrupted.
            audio.trackInfoTask.cancel(true);
            Audio83307.refreshTitle(audio);
            Audio83307.clearTrackInfo(audio);
            audio.removeDialog(3);
        }
    }
}

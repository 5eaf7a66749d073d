/*
 * Cancel listener for a dialog. When the dialog is cancelled while a trackInfoTask exists, it
 * stops that task, runs two Audio83303 helpers and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {

    final Audio83303 audio;
        
    CancelTaskListener(Audio83303 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (audio.trackInfoTask != null) {
            // Passing true lets the task's running background thread be interrupted.
            audio.trackInfoTask.cancel(true);
            Audio83303.access$5300(audio);
            Audio83303.access$5000(audio);
            audio.removeDialog(3);
        }
    }
}

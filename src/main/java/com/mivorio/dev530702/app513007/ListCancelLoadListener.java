/*
 * When the dialog is cancelled while an info task exists, this cancels the task with interruption,
 * calls two owner helpers and removes dialog 3. If there is no task, it does nothing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ListCancelLoadListener implements DialogInterface.OnCancelListener {
    final Audio83295 audio;

    ListCancelLoadListener(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.audio.infoTask != null) {
            this.audio.infoTask.cancel(true);
            Audio83295.access$5300(this.audio);
            Audio83295.access$5000(this.audio);
            this.audio.removeDialog(3);
        }
    }
}

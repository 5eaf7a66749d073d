/*
 * When dialog 3 is cancelled, stops the running trackInfoTask, calls two Audio83261 helpers and
 * removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener4 implements DialogInterface.OnCancelListener {
    final Audio83261 audio;


    CancelTaskListener4(final Audio83261 audio) {
        this.audio = audio;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        // With no task started, the cancel changes nothing here. cancel(true) may interrupt the
        // task's thread.
        if (this.audio.trackInfoTask != null) {
            this.audio.trackInfoTask.cancel(true);
            Audio83261.access$5300(this.audio);
            Audio83261.access$5000(this.audio);
            this.audio.removeDialog(3);
        }
    }
}

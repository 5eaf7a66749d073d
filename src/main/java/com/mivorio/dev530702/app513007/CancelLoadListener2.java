/*
 * When the load dialog is cancelled and an info task exists, cancel(true) stops the task,
 * interrupting it if it is running. The screen's track-info fields and state are then reset and
 * dialog 3 is removed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelLoadListener2 implements DialogInterface.OnCancelListener {
    final Audio83259 audio;

    CancelLoadListener2(Audio83259 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (audio.infoTask != null) {
            audio.infoTask.cancel(true);
            audio.clearTrackInfoFields();
            audio.resetTrackInfoState();
            audio.removeDialog(3);
        }
    }
}

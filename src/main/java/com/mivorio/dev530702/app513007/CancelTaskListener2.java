package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * DialogInterface.OnCancelListener that cancels the running track info task
 * and removes the progress dialog.
 */
final class CancelTaskListener2 implements DialogInterface.OnCancelListener {

    final Audio83306 audio;

    CancelTaskListener2(Audio83306 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no task, the cancel has no effect and dialog 3 stays.
        if (audio.trackInfoTask != null) {
            // true also interrupts a task that is already running.
            audio.trackInfoTask.cancel(true);
            Audio83306.refreshTitle(audio);
            Audio83306.clearTrackInfo(audio);
            audio.removeDialog(3);
        }
    }
}

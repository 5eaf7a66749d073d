/*
 * On dialog cancel, stops Audio83274's refresh task with interruption, clears its track state and
 * info and removes dialog id 3, but only when a refresh task exists.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListenerTwo implements DialogInterface.OnCancelListener {
    final Audio83274 audio;

    CancelTaskListenerTwo(Audio83274 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (audio.refreshTask != null) {
            audio.refreshTask.cancel(true);
            Audio83274.resetTrackState(audio);
            Audio83274.clearTrackInfo(audio);
            audio.removeDialog(3);
        }
    }
}

/*
 * When a dialog on the Audio83305 screen is cancelled and a cache task exists, calls cancel(true)
 * on the task, resets load state, clears track details and removes dialog 3. With no task, the
 * cancel does nothing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener implements android.content.DialogInterface.OnCancelListener {

    final Audio83305 activity;

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        if (activity.cacheTask != null) {
            activity.cacheTask.cancel(true);
            Audio83305.resetLoadState(activity);
            Audio83305.clearTrackDetails(activity);
            activity.removeDialog(3);
        }
    }

    CancelTaskListener(Audio83305 audio83305) {
        activity = audio83305;
    }
}

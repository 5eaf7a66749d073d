/*
 * Cancelling the dialog aborts any running track-info task with interruption, drops the activity's
 * reference to it, stops loading and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListenerAlt2
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio83269 activity;

    CancelTaskListenerAlt2(Audio83269 audio)
    {
        activity = audio;
    }

    public final void onCancel(DialogInterface dialog)
    {
        // A null task means nothing is running, so nothing happens.
        if(activity.trackInfoTask != null)
        {
            activity.trackInfoTask.cancel(true);
            activity.clearTrackInfoTask();
            activity.stopTrackInfoLoading();
            activity.removeDialog(3);
        }
    }
}

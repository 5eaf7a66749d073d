/*
 * On dialog cancel, stops a pending track-info task: it cancels the task with interruption, clears
 * the reference, calls stopTrackInfoLoading and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener6 implements 
        android.content.DialogInterface.OnCancelListener
{

    final Audio83268 activity;

    CancelTaskListener6(Audio83268 activity1)
    {
        activity = activity1;
    }

    public final void onCancel(DialogInterface dialog)
    {
        // With no task pending, a cancel does nothing.
        if(activity.trackInfoTask != null)
        {
            activity.trackInfoTask.cancel(true);
            activity.clearTrackInfoTask();
            activity.stopTrackInfoLoading();
            activity.removeDialog(3);
        }
    }
}

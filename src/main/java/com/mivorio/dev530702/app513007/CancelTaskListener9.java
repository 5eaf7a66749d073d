/*
 * When a dialog is cancelled, this stops the activity's running sync task, clears its reference
 * and info, and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener9 implements
    android.content.DialogInterface.OnCancelListener
{
    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // With no task running the cancel does nothing, and dialog 3 is not removed.
        if (activity.syncTask != null)
        {
            // true allows the task's worker thread to be interrupted.
            activity.syncTask.cancel(true);
            activity.clearSyncTask();
            activity.resetInfo();
            activity.removeDialog(3);
        }
    }


    CancelTaskListener9(PlayerActivityAlt playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAlt activity;
}

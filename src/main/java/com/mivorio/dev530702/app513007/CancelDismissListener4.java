/*
 * Clears the activity's dialogShown flag when a dialog is cancelled, for example with the back
 * key, so the dialog counts as closed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelDismissListener4 implements
    android.content.DialogInterface.OnCancelListener
{
    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.dialogShown = false;
    }


    CancelDismissListener4(PlayerActivityAlt playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAlt activity;
}

/*
 * Clears the activity's dialogShown flag when any dialog button is clicked; the button index is
 * ignored.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class OkDismissListener2 implements
    android.content.DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dialogShown = false;
    }


    OkDismissListener2(PlayerActivityAlt playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAlt activity;
}

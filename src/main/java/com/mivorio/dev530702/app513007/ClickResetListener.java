/*
 * Any button click on the dialog, whatever which holds, clears the activity's trackInfoShowing
 * flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ClickResetListener
    implements android.content.DialogInterface.OnClickListener
{

    final Audio83268 activity;

    ClickResetListener(Audio83268 audio)
    {
        activity = audio;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.trackInfoShowing = false;
    }
}

/*
 * A dialog cancel clears trackInfoShowing on the activity, so the flag no longer reports track
 * info as displayed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelResetListenerAlt
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio83269 activity;

    CancelResetListenerAlt(Audio83269 audio)
    {
        activity = audio;
    }

    public final void onCancel(DialogInterface dialog)
    {
        activity.trackInfoShowing = false;
    }
}

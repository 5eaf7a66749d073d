/*
 * Closes dialog 3 and shows a long toast with the unable_to_get_track_info string.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable14 implements Runnable
{
    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }


    TrackInfoErrorRunnable14(PlayerActivityAlt playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAlt activity;
}

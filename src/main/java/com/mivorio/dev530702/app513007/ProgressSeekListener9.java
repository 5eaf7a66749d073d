/*
 * Seeks the playback service when the user drags the seek bar, and shows the dragged time.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class ProgressSeekListener9 implements
    android.widget.SeekBar.OnSeekBarChangeListener
{
    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // flag is true only for user changes, so the progress updater's setProgress calls never
        // cause a seek.
        if (flag && activity.service != null)
        {
            if (activity.canSeek())
                activity.service.seekTo(i);
            // The time text follows the drag even when canSeek refuses the seek.
            activity.setTimeText(PlayerActivityAlt.formatTime(i));
        }
    }


    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }


    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }


    ProgressSeekListener9(PlayerActivityAlt playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAlt activity;
}

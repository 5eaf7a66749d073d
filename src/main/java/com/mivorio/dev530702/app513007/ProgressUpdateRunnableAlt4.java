/*
 * Copies the service's playback position into the seek bar and the time text of the
 * PlayerActivityAltTwo screen. While the service plays, it reposts the progress runnable one
 * second later.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnableAlt4 implements Runnable
{
    @Override
    public final void run()
    {
        if (activity.service != null)
        {
            if (activity.seekBar != null)
            {
                int position = activity.service.getPosition();
                // A position of -1 still goes to setProgress, but the text shows 0:00 instead of a
                // formatted -1.
                if (position != -1)
                {
                    activity.seekBar.setProgress(position);
                    activity.setTimeText(PlayerActivityAltTwo.formatTime(position));
                } else
                {
                    activity.seekBar.setProgress(position);
                    activity.setTimeText("0:00");
                }
                // Once the service stops playing, the chain of one-second posts ends.
                if (activity.service.isPlaying())
                    activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
            } else
            {
                // Without a seek bar the UI is refreshed instead, and nothing is reposted.
                activity.refreshUi();
            }
        }
    }


    ProgressUpdateRunnableAlt4(PlayerActivityAltTwo playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAltTwo activity;
}

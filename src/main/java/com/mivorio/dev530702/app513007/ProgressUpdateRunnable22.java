/*
 * Updates PlayerActivity2's seek bar and time label from the service position. It reschedules
 * itself after 1000 ms only while the service reports playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable22 implements Runnable {
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int i = activity.audioService.getPosition();
                // A position of -1 sets progress to -1 and shows 0:00.
                if (i != -1) {
                    activity.seekBar.setProgress(i);
                    activity.setTimeLabel(PlayerActivity2.formatTime(i));
                } else {
                    activity.seekBar.setProgress(i);
                    activity.setTimeLabel("0:00");
                }
                if (activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
            } else {
                // Without a seek bar, only the playback state is refreshed, and the loop ends
                // here.
                PlayerActivity2.refreshPlaybackState();
            }
        }
    }

    ProgressUpdateRunnable22(PlayerActivity2 playeractivity2) {
        activity = playeractivity2;
    }

    final PlayerActivity2 activity;
}

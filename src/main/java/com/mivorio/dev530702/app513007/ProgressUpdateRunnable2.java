/*
 * Copies the audio service position into PlayerActivity's seek bar and time label. It reposts
 * itself every 1000 ms while the service is playing, so updates stop once playback ends.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable2 implements Runnable {
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int i = activity.audioService.getPosition();
                // -1 is still written to the bar, but the label shows 0:00 instead of a formatted
                // time.
                if (i != -1) {
                    activity.seekBar.setProgress(i);
                    activity.setTimeLabel(PlayerActivity.formatTime(i));
                } else {
                    activity.seekBar.setProgress(i);
                    activity.setTimeLabel("0:00");
                }
                if (activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
            } else {
                // With no seek bar, the playback state is refreshed instead, and no repost is
                // scheduled.
                PlayerActivity.refreshPlaybackState();
            }
        }
    }

    ProgressUpdateRunnable2(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    final PlayerActivity activity;
}

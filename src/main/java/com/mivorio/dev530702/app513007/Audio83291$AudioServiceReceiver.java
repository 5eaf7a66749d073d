/*
 * Turns AudioService broadcasts into updates of the Audio83291 screen: the play and pause buttons,
 * seek bar, elapsed time, time blink and track title. A broadcast is acted on only when the
 * activity's playlist has the same source as the service's playlist. State changes are dispatched
 * on the PlaybackState named in the extra, then a CacheRefreshTask runs and the list adapter
 * redraws its rows. Position, now-playing text and error broadcasts each update a single widget.
 * The receiver reads and writes activity fields directly, so Audio83291 registers it in onStart
 * and unregisters it in onStop.
 */
package com.mivorio.dev530702.app513007;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio83291$AudioServiceReceiver extends BroadcastReceiver
{
  final Audio83291 activity;

  public Audio83291$AudioServiceReceiver(Audio83291 activity)
  {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();

    // This gate drops broadcasts about any other playlist, so a service playing some other source
    // leaves this screen untouched.
    if (this.activity.isServicePlayingList()) {
      if (AudioService.StateChangedAction.equals(action)) {
        String state = intent.getStringExtra(AudioService.extraState);

        // Enum.valueOf throws if the state extra is missing or is not a PlaybackState name, so
        // this relies on the service always sending it.
        switch (PlaybackState.valueOf(state)) {
        // The duration is not known yet, so the bar and the time go back to zero, while the title
        // is taken straight from the service.
        case Preparing:
          if (this.activity.audioService != null) {
            this.activity.setTrackTitle(this.activity.audioService.getNowPlayingText());
          }
          this.activity.updatePlayPauseButtons(true);
          this.activity.stopTimeBlink();
          if (this.activity.seekBar != null)
            this.activity.seekBar.setProgress(0);
          this.activity.setCurrentTime("0:00");
          break;
        case Stopped:
          this.activity.resetProgress();
          this.activity.updatePlayPauseButtons(false);
          this.activity.stopTimeBlink();
          // The title is cleared only when it shows something other than the no-track text, so
          // that placeholder stays visible once set.
          if ((this.activity.statusText != null) && (!this.activity.statusText.equals(this.activity.getString(R.string.no_track))))
          {
            this.activity.setTrackTitle("");
          }
          break;
        case Playing:
          // updateSeekBar re-reads duration and position from the service and schedules the next
          // one-second progress update.
          this.activity.updateSeekBar();
          this.activity.updatePlayPauseButtons(true);
          this.activity.stopTimeBlink();
          break;
        case Paused:
          this.activity.updatePlayPauseButtons(false);
          // Paused is the only state that starts the blink; the other three states stop it.
          this.activity.startTimeBlink();
          break;
        default:
          break;
        }

        // Rows are redrawn after every state change so the per-track indicators follow the
        // service; the cache states follow once the refresh pass has run.
        new CacheRefreshTask(this.activity).execute();
        BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      } else if (AudioService.PositionChangedAction.equals(action))
      {
        if (this.activity.seekBar != null) {
          // The position defaults to 0 when the extra is absent, and the same value drives both
          // the bar and the formatted time.
          int position = intent.getIntExtra(AudioService.extraSeekPosition, 0);
          this.activity.seekBar.setProgress(position);
          this.activity.setCurrentTime(FormatUtils.formatDuration(position));
        }
      } else if (AudioService.NowPlayingTextChangedAction.equals(action))
      {
        String text = intent.getStringExtra(AudioService.extraNowPlayingText);
        // A missing or empty text shows the no-track string, and a real text is blanked while the
        // service is stopped, matching the Stopped case above.
        if ((text == null) || (text.length() == 0)) {
          text = this.activity.getString(R.string.no_track);
        } else if ((this.activity.audioService != null) && (this.activity.audioService.getState() == PlaybackState.Stopped) && (this.activity.statusText != null) && (!this.activity.statusText.equals(this.activity.getString(R.string.no_track))))
        {
          text = "";
        }
        this.activity.setTrackTitle(text);
      } else if (AudioService.TrackChangedAction.equals(action))
      {
      } else if (AudioService.ErrorAction.equals(action)) {
        // Only a non-null message replaces the title; an error without a message leaves it
        // unchanged.
        String error = intent.getStringExtra(AudioService.extraErrorMessage);
        if (error != null)
          this.activity.setTrackTitle(error);
      }
    }
  }
}

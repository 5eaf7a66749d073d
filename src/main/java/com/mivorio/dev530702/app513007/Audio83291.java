/*
 * Shows a fixed set of tracks in a list and plays them through AudioService, with transport
 * controls, a seek bar and per-track context actions: set as a sound, share, track info, and cache
 * download or delete. In onCreate the playlist is either built straight from resource arrays or,
 * when it is expandable, requested from Audio83291_PlaylistManager, whose broadcasts then fill the
 * list. onStart binds AudioService and AudioCacheService and registers three receivers, and onStop
 * saves the playlist and undoes all of that. applyPlaylist, playTrack and the play button keep the
 * activity's playlist and the service's playlist in step, and isServicePlayingList decides whether
 * service events concern this screen. Repeat mode and play order persist in a named
 * SharedPreferences file, and the list scroll position persists in the activity's own preferences.
 */
package com.mivorio.dev530702.app513007;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.io.IOException;

public class Audio83291 extends SherlockListActivity
  implements View.OnClickListener
{
  private static boolean enabled = true;
  /**
   * Shared by every instance; onCreate uses it to decide whether the action bar shows home-as-up.
   */
  private static ActionBarHelper actionBarHelper = new ActionBarHelper();
  private PlaylistLoadTask loadTask;
  private Audio83291$PlaylistManagerReceiver playlistManagerReceiver;
  private View trackInfoView;
  /**
   * Scroll offset of the track-info dialog, captured from its scroll view in onSaveInstanceState
   * and read back in onCreate.
   */
  int trackInfoScrollY;
  /**
   * Texts for the track-info dialog (id 2). setTrackInfo fills them, onPrepareDialog hides any
   * section whose text is null or empty, and all of them survive recreation through the
   * saved-state bundle.
   */
  String trackInfoTitle;
  String trackInfoAlbum;
  String trackInfoArtist;
  String trackInfoYear;
  String trackInfoShoutcast;
  String trackInfoDescription;
  /**
   * Item whose info is being fetched. If it is still set when state is saved, onCreate treats the
   * fetch as pending and asks for a fresh playlist load with max age 0.
   */
  AudioItem infoItem;
  /**
   * Running info fetch, cancelled in onDestroy and cleared by postTrackInfo once a result arrives.
   */
  InfoTask infoTask;
  /**
   * Survives recreation under the "LastBad7Html" saved-state key and is compared by
   * differsFromLastBadStatusUrl.
   */
  volatile String lastBadStatusUrl;
  /**
   * Comes from Playlist.isExpandable and chooses between the manager path and a direct build; it
   * also gates saving in onStop and the reload in onRestart.
   */
  private boolean playlistExpandable;
  boolean scrollToCurrent;
  private boolean retainingInstance;
  /**
   * List scroll state carried from onSaveInstanceState or onRestoreInstanceState to onResume, then
   * cleared so that it is applied once.
   */
  private Parcelable listState;
  /**
   * Refresh action in the options menu; it is null until the menu is built, and stays null when
   * needRefreshAction is false.
   */
  private MenuItem refreshItem;
  /**
   * Remembers a progress request made before refreshItem existed, so onCreateOptionsMenu can
   * replay it once the menu is built.
   */
  private boolean startProgressWhenReady;
  /**
   * Whether the options menu keeps the refresh item; it is set when the playlist is expandable.
   */
  private boolean needRefreshAction;
  /**
   * onPrepareDialog fills dialog 2 only while this is true, and it is saved across recreation.
   */
  boolean showingTrackInfo;
  /**
   * Added to list positions to turn them into playlist indexes in clicks and context menus.
   */
  private int playlistOffset;
  Playlist playlist;
  AudioCacheStore cacheStore;
  /**
   * Cleared in onStop, and looked up again on every updateSeekBar call.
   */
  SeekBar seekBar;
  TextView timeCurrent;
  private TextView timeTotal;
  private TextView trackTitle;
  private ImageView backgroundView;
  private ImageButton playButton;
  private ImageButton pauseButton;
  /**
   * Last text passed to setTrackTitle, kept even when the view is missing; the receivers compare
   * it against the no-track string.
   */
  String statusText;
  AudioService audioService;
  private Audio83291$AudioServiceReceiver audioServiceReceiver;
  boolean serviceReady;
  AudioCacheService cacheService;
  private Audio83291$SetRingtoneReceiver setRingtoneReceiver;
  /**
   * -1 means the theme has not been resolved yet; onCreate fills it in and buildShareIntent uses
   * it to get the app title.
   */
  int themeId = -1;

  private PlayerType playerType = PlayerType.STREAM;

  /**
   * Single Toast reused by showToast, so that each new message updates its text.
   */
  private Toast toast = null;
  /**
   * bound tracks the audioConnection binding and binding marks a bind in progress, so that onStart
   * and playTrack do not bind twice; onStop clears both after unbinding.
   */
  boolean bound = false;
  boolean binding = false;
  /**
   * These switches control the context menu entries and the share action; they start true and no
   * method of this class changes them.
   */
  private boolean ringtoneEnabled = true;
  private boolean notificationEnabled = true;
  private boolean alarmEnabled = true;
  private boolean shareEnabled = true;
  private boolean shareMenuVisible = true;
  boolean suppressed = false;

  /**
   * Created on the thread that builds the activity, so the info results it posts run on that
   * thread's looper.
   */
  private final Handler handler = new Handler();

  /**
   * Display rotation recorded at the end of onCreate.
   */
  private int lastRotation = -1;

  /**
   * Builds the share text for one item: the title with artist, album and year in brackets, then
   * the URI when the item includes a link.
   */
  private String getTrackText(AudioItem item)
  {
    String trackText = "";
    if (item != null) {
      trackText = item.getTitle();
      if ((trackText != null) && (trackText.length() > 0))
      {
        String artist = item.getArtist();
        String album = item.getAlbum();
        String year = item.getYear();
        boolean hasArtist = (artist != null) && (artist.length() > 0);
        boolean hasAlbum = (album != null) && (album.length() > 0);
        boolean hasYear = (year != null) && (year.length() > 0);

        // Only the non-empty parts go in the brackets. For example, title Song with an empty
        // artist, album LP and year 1999 gives Song (LP, 1999), and with only a year it gives Song
        // (1999).
        if (hasArtist || hasAlbum || hasYear) {
          trackText = trackText + " (";
          if (hasArtist) {
            trackText = trackText + artist;
            if (hasAlbum) {
              trackText = trackText + ", " + album;
            }
            if (hasYear)
              trackText = trackText + ", " + year;
          }
          else if (hasAlbum) {
            trackText = trackText + album;
            if (hasYear)
              trackText = trackText + ", " + year;
          }
          else if (hasYear) {
            trackText = trackText + year;
          }
          trackText = trackText + ")";
        }
        // The URI follows after a single space, for example Song (LP) followed by a space and the
        // URI.
        if (item.includesLink()) {
          if (trackText.length() > 0) {
            trackText = trackText + " ";
          }
          trackText = trackText + item.getUri();
        }
      } else {
        // With no title the URI stands alone, and with neither a title nor a URI the inner text is
        // empty.
        String url = item.getUri();
        if ((url != null) && (url.length() > 0)) {
          trackText = item.getUri();
        }
        else
          trackText = "";
      }
    }
    else {
      trackText = "";
    }

    // The inner text, even when empty, is always wrapped in the listening_to format string.
    return getString(R.string.listening_to, trackText);
  }

  /**
   * type takes the same codes as getTypeName: 1 ringtone, 2 notification, 4 alarm. The actual
   * change is done by SetRingtoneService, and its outcome comes back as a broadcast.
   */
  private void setAsSound(int trackIndex, int type) {
    // The sound change needs mounted external storage; otherwise a toast names the sound type that
    // could not be set.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      AudioItem item = null;
      if (this.playlist != null) {
        if (this.playlist.isValidIndex(trackIndex)) {
          item = this.playlist.getItem(trackIndex);
        }
        if (item != null)
        {
          // Live streams are rejected first, since they have no fixed file to use as a sound.
          if (item.getType().isLiveStream()) {
            Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getTypeName(type)), Toast.LENGTH_LONG).show();
          }
          else if ((!hasCellularService()) && (type == RingtoneManager.TYPE_RINGTONE))
          {
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
          }
          else
          {
            Intent intent = new Intent(this, SetRingtoneService.class);
            intent.putExtra(SetRingtoneService.EXTRA_AUDIO_ITEM, item);
            intent.putExtra(SetRingtoneService.EXTRA_AUDIO_FOLDER, this.playlist.getFolder());
            intent.putExtra(SetRingtoneService.EXTRA_RINGTONE_TYPE, type);
            startService(intent);
          }
        }
        else {
          Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        } } else {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getTypeName(type)), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * maxAge is in milliseconds. Callers pass DateUtils.DAY_IN_MILLIS or 0. The
   * playlist file name must match the one used by expandPlaylist and savePlaylistToService.
   */
  private void requestPlaylistLoad(long maxAge) {
    Intent intent = new Intent(Audio83291_PlaylistManager.ACTION_LOAD, null, this, Audio83291_PlaylistManager.class);
    intent.putExtra(Audio83291_PlaylistManager.EXTRA_FILENAME, "Audio83291_playlist.json");
    intent.putExtra(Audio83291_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, maxAge);
    startService(intent);
  }

  void updateList(ListView listView) {
    // A null list view makes the whole call a no-op, including the scroll restore and the
    // scrollToCurrent handling.
    if (listView == null) {
      return;
    }
    // The adapter is created only once; later calls just give it the current playlist.
    if (getListAdapter() == null) {
      PlaylistAdapter newAdapter = new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio83291);
      setListAdapter(newAdapter);
    } else {
      PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
      if (adapter != null)
        adapter.setPlaylist(this.playlist);
    }
    // Restores the position written by saveListPosition; the defaults of 0 and 0 put the first row
    // at the top.
    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
    if (preferences != null) {
      int listIndex = preferences.getInt("listIndex", 0);
      int listTop = preferences.getInt("listTop", 0);
      getListView().setSelectionFromTop(listIndex, listTop);
    }
    // When scrollToCurrent is set, track 0 starts if the service is stopped, or is paused on
    // another source. The flag is then consumed so that this happens once.
    if ((this.scrollToCurrent) && (this.playlist != null) && (this.audioService != null))
    {
      boolean sameSource = this.playlist.hasSameSource(this.audioService.getPlaylist());
      if ((this.audioService.isStopped()) || ((this.audioService.isPaused()) && (!sameSource)))
      {
        playTrack(0);
      }
      this.scrollToCurrent = false;
    }
  }

  void setTrackInfo(AudioItem item, TrackInfo2 info)
  {
    // info is compared with TrackInfo2.empty() by reference, so only that shared empty instance
    // counts as no info.
    if ((info != null) && (info != TrackInfo2.empty())) {
      String separator = System.getProperty("line.separator");
      // With a song title the dialog title becomes the item title, a blank line and the song, for
      // example Station, then an empty line, then Now Song.
      if (info.getSongTitle().length() > 0) {
        this.trackInfoTitle = item.getTitle() + separator + separator + info.getSongTitle();
      } else {
        this.trackInfoTitle = item.getTitle();
      }
      // A non-zero status counts as online; listener counts and bitrate are formatted through
      // string resources, one per line.
      this.trackInfoShoutcast = new StringBuilder()
        .append(info.getStatus() != 0
          ? getString(R.string.metadata_status_online)
          : getString(R.string.metadata_status_offline))
        .append(separator)
        .append(getString(R.string.metadata_current_listeners,
          info.getCurrentListeners(), info.getUniqueListeners()))
        .append(separator)
        .append(getString(R.string.metadata_peak_listeners, info.getPeakListeners()))
        .append(separator)
        .append(getString(R.string.metadata_max_listeners, info.getMaxListeners()))
        .append(separator)
        .append(getString(R.string.metadata_bitrate, info.getBitrate()))
        .toString();
    } else {
      this.trackInfoTitle = item.getTitle();
      this.trackInfoShoutcast = "";
    }
    // Artist, album and year are always cleared here, so onPrepareDialog hides those three
    // sections.
    this.trackInfoArtist = "";
    this.trackInfoAlbum = "";
    this.trackInfoYear = "";
    this.trackInfoDescription = item.getDescription();
  }

  void postTrackInfo(AudioItem item, TrackInfo2 info)
  {
    // Clearing both marks the fetch as finished, so a recreation after this point does not treat
    // it as pending.
    this.infoTask = null;
    this.infoItem = null;
    if (this.handler != null)
      this.handler.post(new TrackInfoRunnable(this, item, info));
  }

  boolean isCached(String uri)
  {
    // True only when the cache service is bound, the URI is non-empty and the file at its cache
    // path exists.
    return (this.cacheService != null) && (uri != null) && (uri.length() > 0)
      && (new File(this.cacheService.getCachePath(uri)).exists());
  }

  boolean differsFromLastBadStatusUrl(String url)
  {
    // A null URL never differs, so such a stream is never queried; while lastBadStatusUrl is null,
    // any non-null URL differs.
    return (url != null) && (!url.equals(this.lastBadStatusUrl));
  }

  /**
   * Needs the list adapter to exist, that is, updateList has run. It hands the playlist to the
   * service, sends a play request with the track index, and binds if not bound yet.
   */
  void playTrack(int index)
  {
    if (this.playlist != null) {
      this.playlist.setCurrentIndex(index);
    }
    AudioItem item = (AudioItem)getListAdapter().getItem(index);
    if (item != null) {
      if (this.audioService != null) {
        this.audioService.setPlaylist(this.playlist);
        this.audioService.syncState();
        this.audioService.setAutoPlay(false);

        Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
        intent.putExtra(AudioService.extraTrackIndex, index);
        startService(intent);

        // Nulling the cached title view makes updateSeekBar set the title again from the service's
        // now-playing text.
        this.trackTitle = null;

        // The play intent is reused for the bind; once bound, only the seek bar needs refreshing.
        if (!this.bound) {
          this.binding = true;
          bindService(intent, this.audioConnection, BIND_AUTO_CREATE);
        }
        else
        {
          updateSeekBar();
        }
      }
    }
  }

  // Hands the new playlist to the service, keeping the service's current track where possible.
  void applyPlaylist(Playlist newPlaylist)
  {
    if ((this.audioService != null) && (newPlaylist != null)) {
      Playlist currentServicePlaylist = this.audioService.getPlaylist();
      if (currentServicePlaylist != null)
      {
        Playlist.refreshState();
        // The service's list differs from the activity's one, so the current track has to be found
        // again in the new list: by the stored index if it still names the playing item, else by
        // item equality, else by URI.
        if (!currentServicePlaylist.matches(this.playlist)) {
          if (!currentServicePlaylist.hasSameSource(newPlaylist)) {
            // A different source means the service is playing something else, which it keeps; the
            // new list is not handed over.
            return;
          }
          int currentTrack = currentServicePlaylist.getCurrentIndex();
          // For example, if the service's index 3 no longer names its current item and that item
          // sits at index 5 in the new list, index 5 is used.
          if ((currentTrack == -1) || (!AudioItem.isSame(currentServicePlaylist.getItem(currentTrack), this.audioService.getCurrentItem())))
          {
            AudioItem item = this.audioService.getCurrentItem();
            if (item != null) {
              currentTrack = newPlaylist.indexOf(item);
              if (currentTrack == -1)
                currentTrack = newPlaylist.indexOfUri(item.getUri());
            }
            else {
              currentTrack = -1;
            }
          }
          // An index that is not found (-1) leaves the new list's current index as it was.
          if (newPlaylist.isValidIndex(currentTrack)) {
            newPlaylist.setCurrentIndex(currentTrack);
          }
        }

        // Copying the service's state keeps the new list's playing or paused marks in line with
        // actual playback.
        newPlaylist.setState(this.audioService.getState());
      }
      this.audioService.setPlaylist(newPlaylist);
      this.audioService.syncState();
    }
  }

  private void showToast(String message) {
    if ((message != null) && (message.length() > 0)) {
      if (this.toast == null) {
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }
      if (this.toast != null) {
        this.toast.setText(message);
        this.toast.show();
      }
    }
  }

  /**
   * Connection objects are kept in fields because the same instances must be passed to
   * unbindService in onStop.
   */
  private ServiceConnection audioConnection = new AudioServiceConnection(this);

  private ServiceConnection cacheConnection = new AltServiceConnection(this);

  /**
   * Drives the paused-time blink through SpinnerCallback; startTimeBlink and stopTimeBlink start
   * and stop it.
   */
  ProgressSpinner timeBlinker = new ProgressSpinner(new SpinnerCallback(this));
  /**
   * Posted on the seek bar one second after updateSeekBar runs while the service is playing.
   */
  Runnable progressRunnable = new ProgressUpdater(this);

  private String getTypeName(int type)
  {
    // Accepts only the three RingtoneManager type codes and throws for any other value.
    switch (type)
    {
    case RingtoneManager.TYPE_RINGTONE:
      return getString(R.string.ringtone);
    case RingtoneManager.TYPE_NOTIFICATION:
      return getString(R.string.notification_sound);
    case RingtoneManager.TYPE_ALARM:
      return getString(R.string.alarm_sound);
    }

    throw new IllegalArgumentException("Invalid type: " + type);
  }

  private void setTotalTime(String time)
  {
    // The view is looked up lazily and cached; a missing view makes the call do nothing.
    if (this.timeTotal == null)
      this.timeTotal = ((TextView)findViewById(R.id.time_total));
    if (this.timeTotal != null)
      this.timeTotal.setText(time);
  }

  final void setCurrentTime(String time)
  {
    if (this.timeCurrent == null)
      this.timeCurrent = ((TextView)findViewById(R.id.time_current));
    if (this.timeCurrent != null)
      this.timeCurrent.setText(time);
  }

  /**
   * Builds an empty playlist shell without track resources and stores it as the manager's current
   * playlist. It then asks the manager to fill it from the resource arrays and to save it
   * afterwards. The result comes back to PlaylistManagerReceiver.
   */
  final void expandPlaylist()
  {
    Intent intent = new Intent(Audio83291_PlaylistManager.ACTION_EXPAND, null, getApplicationContext(), Audio83291_PlaylistManager.class);

    Playlist expandedPlaylist = new PlaylistExpander(this).setPath("Audio83291/playlist_513007_530702_83291")
      .setMode(PlaylistMode.AUTOMATIC).setPlayOrder(getPlayOrder()).setRepeatMode(getRepeatMode()).setOwner(getClass().getName()).build();

    if (expandedPlaylist != null) {
      Audio83291_PlaylistManager.setCurrentPlaylist(expandedPlaylist);

      intent.putExtra(Audio83291_PlaylistManager.EXTRA_FILES_RES_ID, R.array.Audio83291_track_files);
      intent.putExtra(Audio83291_PlaylistManager.EXTRA_TITLES_RES_ID, R.array.Audio83291_track_titles);
      intent.putExtra(Audio83291_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, R.array.Audio83291_track_descriptions);
      intent.putExtra(Audio83291_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, R.array.Audio83291_track_types);
      // Same file name as in requestPlaylistLoad and savePlaylistToService, so that all three work
      // on one stored playlist.
      intent.putExtra(Audio83291_PlaylistManager.EXTRA_FILENAME, "Audio83291_playlist.json");

      intent.putExtra(Audio83291_PlaylistManager.EXTRA_SAVE_AFTER_EXPANDING, true);

      startService(intent);

      showRefreshProgress();
    } else {
      // If no shell could be built, the list is redrawn with whatever playlist is already held.
      Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();

      updateList(getListView());
    }
  }

  final void setTrackTitle(String title) {
    // statusText is updated even when the view cannot be found.
    this.statusText = title;
    if (this.trackTitle == null)
      this.trackTitle = ((TextView)findViewById(R.id.track_title));
    if (this.trackTitle != null)
      this.trackTitle.setText(title);
  }

  final RepeatMode getRepeatMode()
  {
    RepeatMode repeatMode = null;
    // Same preferences file and keys as setRepeatMode and setPlayOrder write.
    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app513007.AudioActivity", MODE_PRIVATE);
    if (sp != null) {
      // getString with a default never returns null and valueOf either returns a constant or
      // throws, so the fallbacks below run only when getSharedPreferences returns null. An unknown
      // stored name throws.
      repeatMode = RepeatMode.valueOf(sp.getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }
    if (repeatMode == null) {
      if (this.playlist != null) {
        repeatMode = this.playlist.getRepeatMode();
      } else {
        if (this.audioService != null) {
          repeatMode = this.audioService.getRepeatMode();
        }
        else
          repeatMode = RepeatMode.OFF;
      }
    }
    return repeatMode;
  }

  final PlayOrder getPlayOrder()
  {
    PlayOrder playOrder = null;
    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app513007.AudioActivity", MODE_PRIVATE);
    if (sp != null) {
      // As in getRepeatMode, a stored name that is not a PlayOrder constant makes valueOf throw.
      playOrder = PlayOrder.valueOf(sp.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
    }
    if (playOrder == null) {
      if (this.playlist != null) {
        playOrder = this.playlist.getPlayOrder();
      } else {
        if (this.audioService != null) {
          playOrder = this.audioService.getPlayOrder();
        }
        else
          playOrder = PlayOrder.SEQUENTIAL;
      }
    }
    return playOrder;
  }

  private void saveListPosition() {
    // Saves the first visible row and its pixel offset; for example, row 12 scrolled 30 pixels up
    // stores 12 and -30.
    int listIndex = getListView().getFirstVisiblePosition();
    View view = getListView().getChildAt(0);
    int listTop = view == null ? 0 : view.getTop();

    SharedPreferences sp = getPreferences(MODE_PRIVATE);
    if (sp != null) {
      SharedPreferences.Editor editor = sp.edit();
      if (editor != null) {
        editor.putInt("listIndex", listIndex);
        editor.putInt("listTop", listTop);

        // The player state and the current track index are stored next to the scroll position in
        // the activity's preferences.
        if (this.playlist != null) {
          editor.putString("playerState", this.playlist.getState().name());
          editor.putInt("currentTrack", this.playlist.getCurrentIndex());
        }

        editor.commit();
      }
    }
  }

  final boolean isServicePlayingList() {
    // The gate used across the activity and its receivers: a service with no playlist, or with a
    // playlist from another source, does not count.
    return (this.audioService != null) && (this.playlist != null) && (this.playlist.hasSameSource(this.audioService.getPlaylist()));
  }

  /**
   * Stops the blink and shows the elapsed time again. It is called on the Preparing, Playing and
   * Stopped states.
   */
  void stopTimeBlink()
  {
    if ((this.timeBlinker != null) && (this.timeCurrent != null)) {
      this.timeBlinker.stop();
      this.timeCurrent.setVisibility(View.VISIBLE);
    }
  }

  private boolean hasCellularService()
  {
    // A missing TelephonyManager counts as having service.
    TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

    return (telephonyManager == null) || (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
  }

  private Intent buildShareIntent()
  {
    String trackText = "";
    // A prepared service supplies the share text from its now-playing text, unless that is the
    // no-track string, followed by the item link if there is one.
    if ((this.audioService != null) && (this.audioService.isPrepared())) {
      String title = this.audioService.getNowPlayingText();
      if ((title != null) && (title.length() > 0) && (!title.equals(getString(R.string.no_track)))) {
        trackText = getString(R.string.listening_to, title);
      }
      AudioItem item = this.audioService.getCurrentItem();
      if ((item != null) && (item.includesLink())) {
        if (trackText.length() > 0) {
          trackText = trackText + " ";
        }
        trackText = trackText + item.getUri();
      }
    } else if ((this.playlist != null) && (this.playlist.getCurrentIndex() != -1))
    {
      AudioItem item = this.playlist.getCurrentItem();
      trackText = getTrackText(item);
    }
    // Empty text falls back to listening to the app title for the current theme.
    if (trackText.length() == 0) {
      trackText = getString(R.string.listening_to, ActivityHelper.getTitle(this, this.themeId));
    }

    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, trackText);

    return intent;
  }

  private void showRefreshProgress()
  {
    // The refresh item's icon becomes an indeterminate progress view; with no menu yet the request
    // is deferred through startProgressWhenReady.
    if (this.refreshItem != null) {
      this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
      this.startProgressWhenReady = false;
    } else {
      this.startProgressWhenReady = true;
    }
  }

  void resetProgress()
  {
    // The seek bar is looked up again when onStop has cleared it.
    if (this.seekBar == null)
      this.seekBar = ((SeekBar)findViewById(R.id.seekbar));
    if (this.seekBar != null)
    {
      this.seekBar.setProgress(0);
    }
    setCurrentTime("0:00");
  }

  final void hideRefreshProgress() {
    if (this.refreshItem != null) {
      // Restores the item's normal icon and drops any deferred progress request.
      this.refreshItem.setActionView(null);
    }

    this.startProgressWhenReady = false;
  }

  final void updateSeekBar() {
    // Always looked up again, since onStop nulls the field and the layout may have changed.
    this.seekBar = ((SeekBar)findViewById(R.id.seekbar));
    if (this.seekBar != null)
      if ((this.audioService != null) && (isServicePlayingList()))
      {
        this.seekBar.setEnabled(true);
        if (this.audioService.isPrepared()) {
          // The bar range equals the service duration, so the positions in PositionChangedAction
          // broadcasts map onto it directly.
          this.seekBar.setMax(this.audioService.getDuration());
          if (this.trackTitle == null) {
            setTrackTitle(this.audioService.getNowPlayingText());
          }

          int position = this.audioService.getPosition();
          // A position of -1 means none is known, and the bar and time are then shown as zero.
          if (position != -1) {
            this.seekBar.setProgress(position);
            setCurrentTime(FormatUtils.formatDuration(position));
          } else {
            this.seekBar.setProgress(0);
            setCurrentTime("0:00");
          }

          position = this.audioService.getDuration();
          if (position != -1)
            setTotalTime(FormatUtils.formatDuration(position));
          else {
            setTotalTime("0:00");
          }
          // Only a playing service schedules the progress updater; paused or preparing states
          // leave the bar static.
          if (this.audioService.isPlaying())
            this.seekBar.postDelayed(this.progressRunnable, 1000L);
        }
        else {
          this.seekBar.setProgress(0);
        }

        // A new seek listener is installed on every call that finds the service playing this list.
        this.seekBar.setOnSeekBarChangeListener(new TrackSeekListener(this));

        updatePlayPauseButtons(this.audioService.isPlaying());
      }
      else
      {
        this.seekBar.setEnabled(false);
      }
  }

  final void savePlaylistToService()
  {
    Intent intent = new Intent(Audio83291_PlaylistManager.ACTION_SAVE, null, this, Audio83291_PlaylistManager.class);
    intent.putExtra(Audio83291_PlaylistManager.EXTRA_FILENAME, "Audio83291_playlist.json");

    // The manager saves whatever is set as its current playlist, so this must be set before the
    // intent is sent.
    Audio83291_PlaylistManager.setCurrentPlaylist(this.playlist);

    startService(intent);
  }

  /**
   * Starts the elapsed time blinking; it is called on the Paused state.
   */
  void startTimeBlink() {
    if (this.timeBlinker != null)
      this.timeBlinker.start();
  }

  /**
   * Exactly one of play and pause is visible. Pause shows only when running
   * and the service plays this list.
   */
  void updatePlayPauseButtons(boolean running) {
    boolean serviceRunning = (running) && (isServicePlayingList());
    if (this.playButton == null) {
      this.playButton = ((ImageButton)findViewById(R.id.play));
    }
    if (this.playButton != null)
      if (serviceRunning)
        this.playButton.setVisibility(View.GONE);
      else {
        this.playButton.setVisibility(View.VISIBLE);
      }
    if (this.pauseButton == null) {
      this.pauseButton = ((ImageButton)findViewById(R.id.pause));
    }
    if (this.pauseButton != null)
      if (serviceRunning)
        this.pauseButton.setVisibility(View.VISIBLE);
      else
        this.pauseButton.setVisibility(View.GONE);
  }

  private void updateShuffleIndicator(PlayOrder playOrder)
  {
    // A missing indicator view makes the call a no-op; unexpected values show shuffle off.
    ImageView indicator = (ImageView)findViewById(R.id.indicator_shuffle);
    if (indicator != null) {
      switch (playOrder) {
      case SEQUENTIAL:
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
        break;
      case SHUFFLE:
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
        break;
      default:
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off)); break;
      }
    }
  }

  private void setPlayOrder(PlayOrder playOrder, String message)
  {
    if (this.playlist != null) {
      // The activity's list is shuffled before the service's list, so that the service can copy
      // this order.
      this.playlist.setPlayOrder(playOrder);
      if (playOrder == PlayOrder.SHUFFLE) {
        this.playlist.shuffle();
      }
    }
    Playlist servicePlaylist = null;
    if (this.audioService != null) {
      servicePlaylist = this.audioService.getPlaylist();
    }
    if (servicePlaylist != null) {
      servicePlaylist.setPlayOrder(playOrder);
      // The service's list copies the shuffle order from the activity's list; it shuffles on its
      // own only when there is no activity playlist or the copy fails.
      if ((playOrder == PlayOrder.SHUFFLE) && (this.playlist != null ? !servicePlaylist.copyShuffleOrder(this.playlist) : true))
      {
        servicePlaylist.shuffle();
      }
    }
    updateShuffleIndicator(playOrder);

    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app513007.AudioActivity", MODE_PRIVATE);
    if (sp != null) {
      SharedPreferences.Editor editor = sp.edit();
      if (editor != null) {
        // Stored under PLAYLIST_MODE, the key getPlayOrder reads.
        editor.putString("PLAYLIST_MODE", playOrder.name());
        editor.commit();
      }
    }

    if ((message != null) && (message.length() > 0))
      showToast(message);
  }

  private void updateRepeatIndicator(RepeatMode repeatMode)
  {
    ImageView indicator = (ImageView)findViewById(R.id.indicator_repeat);
    if (indicator != null) {
      switch (repeatMode) {
      case OFF:
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
        break;
      case ONE_TRACK:
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
        break;
      case ALL_TRACKS:
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
        break;
      default:
        indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
      }
    }
  }

  private void setRepeatMode(RepeatMode repeatMode, String message) {
    if (this.audioService != null) {
      // The service, the activity's list, the indicator and the preferences are all updated, so
      // that later reads through getRepeatMode agree.
      this.audioService.setRepeatMode(repeatMode);
    }
    if (this.playlist != null) {
      this.playlist.setRepeatMode(repeatMode);
    }
    updateRepeatIndicator(repeatMode);

    SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app513007.AudioActivity", MODE_PRIVATE);
    if (sp != null) {
      SharedPreferences.Editor editor = sp.edit();
      if (editor != null) {
        editor.putString("REPEAT_MODE", repeatMode.name());
        editor.commit();
      }
    }

    if ((message != null) && (message.length() > 0))
      showToast(message);
  }

  void refreshIndicators()
  {
    // Both indicators are drawn from the stored preferences, not from any playlist.
    PlayOrder playOrder = getPlayOrder();
    updateShuffleIndicator(playOrder);
    RepeatMode repeatMode = getRepeatMode();
    updateRepeatIndicator(repeatMode);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onBackPressed()
  {
    // ActivityLifecycle runs before the default back handling finishes the activity.
    ActivityLifecycle.onBackPressed(this);
    super.onBackPressed();
  }

  public void onClick(View v)
  {
    if (v != null) {
      int viewId = v.getId();
      if (viewId == R.id.play)
      {
        // Play pushes the activity's playlist to the service first, then starts its current index
        // (0 when there is no playlist) with player type 0.
        if (this.audioService != null) {
          this.audioService.setPlaylist(this.playlist);
          this.audioService.syncState();

          Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
          intent.putExtra(AudioService.extraTrackIndex, this.playlist != null ? this.playlist.getCurrentIndex() : 0);
          intent.putExtra(AudioService.extraPlayerType, 0);
          startService(intent);
        }
      } else if (viewId == R.id.pause)
      {
        if (this.audioService != null) {
          Intent intent = new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass());
          startService(intent);
        }
      } else if (viewId == R.id.stop)
      {
        if (this.audioService != null) {
          Intent intent = new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass());
          startService(intent);
        }
      } else if (viewId == R.id.prev)
      {
        // When the service plays this list, previous and next go to the service; otherwise only
        // the activity's list cursor moves and the rows are redrawn.
        if (isServicePlayingList()) {
          Intent intent = new Intent(this.audioService.getPrevAction(), null, this, this.audioService.getClass());
          startService(intent);
        }
        else if (this.playlist != null) {
          this.playlist.moveToPrevious();
          BaseAdapter adapter = (BaseAdapter)getListAdapter();
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        } else {
          Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        }
      } else if (viewId == R.id.next)
      {
        if (isServicePlayingList()) {
          Intent intent = new Intent(this.audioService.getNextAction(), null, this, this.audioService.getClass());
          startService(intent);
        }
        else if (this.playlist != null) {
          this.playlist.moveToNext(TransitionType.MANUAL);
          BaseAdapter adapter = (BaseAdapter)getListAdapter();
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        } else {
          Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        }
      } else if (viewId == R.id.indicator_shuffle_box) {
        PlayOrder playOrder = getPlayOrder();
        // Shuffle toggles between SEQUENTIAL and SHUFFLE; any other value switches to SEQUENTIAL.
        if (playOrder == PlayOrder.SEQUENTIAL) {
          setPlayOrder(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
        } else {
          setPlayOrder(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
        }
      } else if (viewId == R.id.indicator_repeat_box) {
        RepeatMode repeatMode = getRepeatMode();
        // Repeat cycles OFF, then ONE_TRACK, then ALL_TRACKS, then back to OFF, each step with its
        // own toast.
        switch (repeatMode) {
        case OFF:
          setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
          break;
        case ONE_TRACK:
          setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
          break;
        case ALL_TRACKS:
          setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
          break;
        default:
          break;
        }
      }
    }
  }

  public boolean onContextItemSelected(android.view.MenuItem item)
  {
    // The item id is the list position stored by onCreateContextMenu, and the offset is added
    // again here to get the track index; the group id selects the action.
    int trackIndex = item.getItemId();
    boolean success;

    if (trackIndex != -1) {
      trackIndex += this.playlistOffset;

      switch (item.getGroupId()) {
      // Groups 1 to 3 repeat their feature switch check; setAsSound itself checks the index and
      // storage.
      case 1:
        if (this.ringtoneEnabled)
          setAsSound(trackIndex, RingtoneManager.TYPE_RINGTONE);
        break;
      case 2:
        if (this.notificationEnabled)
          setAsSound(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
        break;
      case 3:
        if (this.alarmEnabled)
          setAsSound(trackIndex, RingtoneManager.TYPE_ALARM);
        break;
      case 4:
        // The share text is built only for the chosen track, not the one now playing, and goes out
        // as a plain-text send intent.
        if (this.shareEnabled) {
          Intent intent = null;
          if (this.playlist != null) {
            AudioItem audioItem = this.playlist.getItem(trackIndex);
            if (audioItem != null) {
              String trackText = getTrackText(audioItem);
              if (trackText.length() == 0) {
                trackText = getString(R.string.listening_to, ActivityHelper.getTitle(this, this.themeId));
              }
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("text/plain");
              intent.putExtra(Intent.EXTRA_TEXT, trackText);
            } else {
              Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            }
          } else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
          }
          if (intent != null)
            startActivity(intent);
        }
        break;
      case 6:
        if (this.playlist != null) {
          AudioItem audioItem = this.playlist.getItem(trackIndex);
          if (audioItem != null) {
            this.infoItem = audioItem;
            // Dialog 3 is the progress dialog; its onPrepareDialog starts the info fetch for
            // infoItem.
            showDialog(3);
          }
        }
        break;
      case 11:
        if (this.playlist != null) {
          AudioItem audioItem = this.playlist.getItem(trackIndex);
          // Only cacheable, non-live items are downloaded. A bound cache service is called
          // directly; otherwise the request goes out as a service intent. Group 11 sets autoplay
          // and group 12 does not.
          if ((audioItem != null) && (audioItem.isCacheable()) && (!audioItem.getType().isLiveStream())) {
            if (this.cacheService != null) {
              this.cacheService.download(audioItem.getUri(), false, true);
            } else {
              Intent serviceIntent = new Intent(AudioCacheService.DownloadAction, null, getApplicationContext(), AudioCacheService.class);
              serviceIntent.putExtra(AudioCacheService.extraFromUri, audioItem.getUri());
              serviceIntent.putExtra(AudioCacheService.extraAutoplay, true);
              startService(serviceIntent);
            }
          }
        }
        break;
      case 12:
        if (this.playlist != null) {
          AudioItem audioItem = this.playlist.getItem(trackIndex);
          if ((audioItem != null) && (audioItem.isCacheable()) && (!audioItem.getType().isLiveStream())) {
            if (this.cacheService != null) {
              this.cacheService.download(audioItem.getUri(), false, false);
            } else {
              Intent serviceIntent = new Intent(AudioCacheService.DownloadAction, null, getApplicationContext(), AudioCacheService.class);
              serviceIntent.putExtra(AudioCacheService.extraFromUri, audioItem.getUri());
              serviceIntent.putExtra(AudioCacheService.extraAutoplay, false);
              startService(serviceIntent);
            }
          }
        }
        break;
      case 13:
        // Cancelling a download needs the bound cache service; there is no intent fallback.
        if ((this.playlist != null) && (this.cacheService != null)) {
          AudioItem audioItem = this.playlist.getItem(trackIndex);
          if (audioItem != null) {
            this.cacheService.cancelDownload(audioItem.getUri());
          }
        }
        break;
      case 14:
        playTrack(trackIndex);
        break;
      case 15:
        playTrack(trackIndex);
        break;
      case 16:
        // Pause and stop act only when the service plays this list and the chosen track is its
        // current one.
        if ((this.audioService != null) && (this.playlist != null) && (this.playlist.hasSameSource(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(trackIndex)))
        {
          this.audioService.syncState();
          this.audioService.setAutoPlay(false);

          Intent startIntent = new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass());
          startService(startIntent);
        }
        break;
      case 17:
        if ((this.audioService != null) && (this.playlist != null) && (this.playlist.hasSameSource(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(trackIndex)))
        {
          this.audioService.syncState();
          this.audioService.setAutoPlay(false);

          Intent startIntent = new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass());
          startService(startIntent);
        }
        break;
      case 18:
        if ((this.audioService != null) && (this.playlist != null)) {
          boolean playlistDirty = false;

          // For the playing track, playback seeks to 0 and the saved position is reset. For any
          // other track only the saved position is reset, which needs the cache service.
          if ((this.playlist.hasSameSource(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(trackIndex))) {
            this.audioService.syncState();
            this.audioService.setAutoPlay(false);
            this.audioService.seekTo(0);
            if (this.cacheService != null) {
              this.cacheService.savePosition(this.playlist.getTrackKey(trackIndex), 0);
            }

            playlistDirty = true;
          }
          else if (this.cacheService != null) {
            this.cacheService.savePosition(this.playlist.getTrackKey(trackIndex), 0);

            playlistDirty = true;
          }

          // Rows are redrawn only when a position was actually reset.
          if (playlistDirty) {
            BaseAdapter adapter = (BaseAdapter)getListAdapter();
            if (adapter != null)
              adapter.notifyDataSetChanged();
          }
        }
        break;
      case 19:
        if (this.playlist != null) {
          AudioItem audioItem = this.playlist.getItem(trackIndex);
          if (audioItem != null) {
            if (this.cacheService != null) {
              this.cacheService.delete(audioItem.getUri());
            } else {
              Intent serviceIntent = new Intent(AudioCacheService.DeleteAction, null, getApplicationContext(), AudioCacheService.class);
              serviceIntent.putExtra(AudioCacheService.extraFromUri, audioItem.getUri());
              startService(serviceIntent);
            }
          }
        }
        break;
      // Unknown groups go to the superclass without setting success.
      default:
        return super.onContextItemSelected(item);
      }
      success = true;
    }
    else {
      success = super.onContextItemSelected(item);
    }
    return success;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.audio_list);

    ViewStub controlsStub = (ViewStub)findViewById(R.id.music_controls);
    if (controlsStub != null) {
      // The controls layout is inflated into the stub; with NO_ID the inflated root keeps its own
      // id.
      controlsStub.setLayoutResource(R.layout.music_controls);
      // With NO_ID the inflated controls keep the id from their own layout.
      controlsStub.setInflatedId(View.NO_ID);
      View controls = controlsStub.inflate();
      if (controls == null) {
        controlsStub.setVisibility(View.GONE);
      }
      else {
        TextView text = (TextView)controls.findViewById(R.id.track_title);
        if (text != null) {
          try {
            // A color that does not parse throws IllegalArgumentException, which is caught so the
            // default text color stays.
            text.setTextColor(ColorParser.parse("#bebebe"));
          }
          catch (IllegalArgumentException e)
          {
          }
        }
      }
    }

    // The buttons and indicator boxes all route to onClick, which tells them apart by view id.
    if (this.playButton == null)
      this.playButton = ((ImageButton)findViewById(R.id.play));
    if (this.playButton != null) {
      this.playButton.setOnClickListener(this);
    }
    if (this.pauseButton == null)
      this.pauseButton = ((ImageButton)findViewById(R.id.pause));
    if (this.pauseButton != null) {
      this.pauseButton.setOnClickListener(this);
    }
    ImageButton prevButton = (ImageButton)findViewById(R.id.prev);
    if (prevButton != null) {
      prevButton.setOnClickListener(this);
    }
    ImageButton nextButton = (ImageButton)findViewById(R.id.next);
    if (nextButton != null) {
      nextButton.setOnClickListener(this);
    }
    View shuffleBox = findViewById(R.id.indicator_shuffle_box);
    if (shuffleBox != null) {
      shuffleBox.setOnClickListener(this);
    }
    View repeatBox = findViewById(R.id.indicator_repeat_box);
    if (repeatBox != null) {
      repeatBox.setOnClickListener(this);
    }

    if (this.themeId == -1) {
      this.themeId = ActivityHelper.getThemeId(this);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      ActivityHelper.setHomeAsUp(actionBar, actionBarHelper.shouldUseHomeAsUp(this, "none"));
    }

    ListView listView = getListView();
    // The list registers for context menus, so long presses reach onCreateContextMenu.
    registerForContextMenu(listView);

    View frosting = findViewById(R.id.background_frosting);
    if (frosting != null) {
      frosting.setBackgroundColor(2134061875);
    }

    boolean taskRunning = false;
    // State saved by onSaveInstanceState is read back here; a saved info item means a fetch was in
    // progress.
    if (savedInstanceState != null) {
      this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
      this.lastBadStatusUrl = savedInstanceState.getString("LastBad7Html");
      this.infoItem = ((AudioItem)savedInstanceState.getParcelable("GettingTrackInfo"));
      if (this.infoItem != null) {
        taskRunning = true;
      }
      this.trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
      this.trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
      this.trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
      this.trackInfoYear = savedInstanceState.getString("TrackInfoYear");
      this.trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
      this.trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
      this.trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
      this.statusText = savedInstanceState.getString("StatusText");
      if (this.statusText != null) {
        // Shows the restored title before any service broadcast arrives.
        setTrackTitle(this.statusText);
      }
      this.startProgressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
      this.needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
      this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
    }

    this.scrollToCurrent = false;

    // If the manager is not loading, either a load is requested or the playlist is built directly.
    // If it is loading, its broadcast will supply the playlist, so only the flags and the spinner
    // are set up.
    if (!Audio83291_PlaylistManager.isLoading(this))
    {
      this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio83291_track_types, R.array.Audio83291_track_files);

      if (this.playlistExpandable) {
        this.needRefreshAction = true;
        // A max age of 0 forces a fresh load when track info was showing or pending; otherwise a
        // stored playlist up to one day old is accepted.
        requestPlaylistLoad((this.showingTrackInfo) || (taskRunning) ? 0L : DateUtils.DAY_IN_MILLIS);
      } else {
        // The non-expandable path builds the full playlist from the resource arrays at once and
        // fills the list straight away.
        this.playlist = new PlaylistExpander(this).setPath("Audio83291/playlist_513007_530702_83291")
          .setTrackResources(this, R.array.Audio83291_track_files, R.array.Audio83291_track_titles, R.array.Audio83291_track_descriptions, R.array.Audio83291_track_types)
          .setMode(PlaylistMode.AUTOMATIC).setPlayOrder(getPlayOrder()).setRepeatMode(getRepeatMode()).setOwner(getClass().getName()).build();

        updateList(listView);
      }
    }
    else {
      // On recreation these flags come from the saved state instead, so they are recomputed only
      // on a fresh create.
      if (savedInstanceState == null) {
        this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio83291_track_types, R.array.Audio83291_track_files);
        this.needRefreshAction = this.playlistExpandable;
      }
      if (Audio83291_PlaylistManager.isExpanding(this))
      {
        showRefreshProgress();
      }
    }

    // The volume keys adjust playback volume.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    ActivityLifecycle.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));
    WindowHelper.init(this);

    // The rotation is kept in lastRotation for later comparison.
    Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    if (display != null)
      this.lastRotation = display.getRotation();
  }

  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    // Menu items carry the raw list position as their id; onContextItemSelected adds the offset
    // again.
    int trackIndex = info.position + this.playlistOffset;

    if ((this.playlist != null) && (this.playlist.isValidIndex(trackIndex))) {
      AudioItem item = this.playlist.getItem(trackIndex);

      if (item != null) {
        menu.setHeaderTitle(item.getTitle());

        // Track info (group 6) is offered only when the item exists.
        menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
      } else {
        menu.setHeaderTitle(R.string.audio_context_menu_title);
      }
      // The ringtone entry also needs a phone radio, which mirrors the check in setAsSound.
      if ((this.ringtoneEnabled) && (hasCellularService())) {
        menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
      }

      if (this.notificationEnabled) {
        menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
      }

      if (this.alarmEnabled) {
        menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
      }

      if (this.shareEnabled)
        menu.add(4, info.position, 0, R.string.audio_context_menu_share);
    }
  }

  protected Dialog onCreateDialog(int id)
  {
    AlertDialog dialog = null;
    ProgressDialog progress = null;
    switch (id) {
    case 2:
      // The inflated view is kept so onPrepareDialog can fill it and onSaveInstanceState can read
      // its scroll offset.
      trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);

      dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.track_info_dialog_title)
        .setView(trackInfoView)
        .setPositiveButton(android.R.string.ok, new TrackInfoOkListener(this))
        .setOnCancelListener(new TrackInfoCancelListener(this))
        .create();
      return dialog;
    case 3:
      // Dialog 3 shows an indeterminate spinner while the info task runs; cancelling it goes to
      // TrackInfoProgressCancelListener.
      progress = new ProgressDialog(this);
      progress.setMessage(getString(R.string.getting_track_info));
      progress.setIndeterminate(true);
      progress.setOnCancelListener(new TrackInfoProgressCancelListener(this));
      return progress;
    case 0:
      return AboutDialogFactory.createAboutDialog(this);
    }
    return super.onCreateDialog(id);
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(R.menu.audio_list_options_menu, menu);

    // The share provider gets an intent built now, so it reflects the track at the time the menu
    // was created.
    if (this.shareMenuVisible) {
      MenuItem item = menu.findItem(R.id.share);
      if (item != null) {
        ShareActionProvider provider = (ShareActionProvider)item.getActionProvider();
        if (provider != null) {
          provider.setShareHistoryFileName("share_history.xml");
          Intent shareIntent = buildShareIntent();
          provider.setShareIntent(shareIntent);
        }
      }
    } else {
      menu.removeItem(R.id.share);
    }

    inflater.inflate(R.menu.default_options_menu, menu);

    // The refresh item is kept only when needRefreshAction is set, and any deferred progress is
    // replayed on it.
    if (this.needRefreshAction) {
      this.refreshItem = menu.findItem(R.id.refresh);

      if (this.startProgressWhenReady)
        showRefreshProgress();
    }
    else {
      this.refreshItem = null;
      menu.removeItem(R.id.refresh);
    }

    return super.onCreateOptionsMenu(menu);
  }

  protected void onDestroy()
  {
    ActivityLifecycle.onDestroy(this);

    super.onDestroy();

    // Cancels a running info fetch, so that its result is not delivered to a destroyed activity.
    if (this.infoTask != null) {
      this.infoTask.cancel(true);
      this.infoTask = null;
    }
    this.infoItem = null;
    this.audioService = null;

    // Releases the background image and its drawables.
    if (this.backgroundView != null) {
      this.backgroundView.setImageDrawable(null);
      this.backgroundView.setBackgroundDrawable(null);
      this.backgroundView = null;
    }
  }

  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    // List positions map to playlist indexes through playlistOffset; a negative result starts
    // nothing.
    int trackIndex = position + this.playlistOffset;

    if (trackIndex >= 0) {
      playTrack(trackIndex);
    }
    super.onListItemClick(l, v, position, id);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = false;
    switch (item.getItemId())
    {
    case R.id.refresh:
      handled = true;

      // The scroll position is saved before the refresh, so updateList can restore it after the
      // new list arrives.
      saveListPosition();
      expandPlaylist();
      break;
    case R.id.share:
      handled = true;

      Intent shareIntent = buildShareIntent();
      startActivity(shareIntent);
      break;
    case R.id.stop:
      handled = true;

      if (this.audioService != null) {
        Intent intent = new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass());
        startService(intent);
      }
      break;
    case R.id.shuffle_mode_on:
      setPlayOrder(PlayOrder.SHUFFLE, null);
      break;
    case R.id.shuffle_mode_off:
      setPlayOrder(PlayOrder.SEQUENTIAL, null);
      break;
    case R.id.repeat_mode_off:
      // Repeat choices count as handled only when a playlist exists; otherwise the item falls
      // through to ActivityHelper and the superclass.
      if (this.playlist != null) {
        handled = true;

        setRepeatMode(RepeatMode.OFF, null);
      }
      break;
    case R.id.repeat_mode_single:
      if (this.playlist != null) {
        handled = true;

        setRepeatMode(RepeatMode.ONE_TRACK, null);
      }
      break;
    case R.id.repeat_mode_all:
      if (this.playlist != null) {
        handled = true;

        setRepeatMode(RepeatMode.ALL_TRACKS, null);
      }
      break;
    case R.id.goto_current_track:
      Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();

      handled = true;
      break;
    }

    return handled || ActivityHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
  }

  protected void onPause() {
    ActivityLifecycle.onPause(this);

    super.onPause();

    // Saving on every pause keeps the position that updateList later restores.
    saveListPosition();
    this.retainingInstance = false;
  }

  protected void onPrepareDialog(int id, Dialog dialog)
  {
    super.onPrepareDialog(id, dialog);

    if (id == 2) {
      // Dialog 2 is filled only while track info is showing and its view exists.
      if ((!this.showingTrackInfo) || (this.trackInfoView == null)) {
        return;
      }
      TextView titleText = (TextView)this.trackInfoView.findViewById(R.id.title_text);
      if (titleText != null) {
        // A missing title shows the track_has_no_title text instead.
        if ((this.trackInfoTitle != null) && (this.trackInfoTitle.length() > 0)) {
          titleText.setText(this.trackInfoTitle);
        } else
          titleText.setText(getString(R.string.track_has_no_title));
      }
      View heading = this.trackInfoView.findViewById(R.id.artist_heading);
      View line = this.trackInfoView.findViewById(R.id.artist_line);
      TextView text = (TextView)this.trackInfoView.findViewById(R.id.artist_text);
      // Each section's heading, divider line and text are shown or hidden together, depending on
      // whether its text is non-empty.
      if ((this.trackInfoArtist != null) && (this.trackInfoArtist.length() > 0)) {
        if (heading != null) {
          heading.setVisibility(View.VISIBLE);
        }
        if (line != null) {
          line.setVisibility(View.VISIBLE);
        }
        if (text != null) {
          text.setText(this.trackInfoArtist);
          text.setVisibility(View.VISIBLE);
        }
      } else {
        if (heading != null) {
          heading.setVisibility(View.GONE);
        }
        if (line != null) {
          line.setVisibility(View.GONE);
        }
        if (text != null) {
          text.setVisibility(View.GONE);
        }
      }
      heading = this.trackInfoView.findViewById(R.id.album_heading);
      line = this.trackInfoView.findViewById(R.id.album_line);
      text = (TextView)this.trackInfoView.findViewById(R.id.album_text);
      if ((this.trackInfoAlbum != null) && (this.trackInfoAlbum.length() > 0)) {
        if (heading != null) {
          heading.setVisibility(View.VISIBLE);
        }
        if (line != null) {
          line.setVisibility(View.VISIBLE);
        }
        if (text != null) {
          text.setText(this.trackInfoAlbum);
          text.setVisibility(View.VISIBLE);
        }
      } else {
        if (heading != null) {
          heading.setVisibility(View.GONE);
        }
        if (line != null) {
          line.setVisibility(View.GONE);
        }
        if (text != null) {
          text.setVisibility(View.GONE);
        }
      }
      heading = this.trackInfoView.findViewById(R.id.year_heading);
      line = this.trackInfoView.findViewById(R.id.year_line);
      text = (TextView)this.trackInfoView.findViewById(R.id.year_text);
      if ((this.trackInfoYear != null) && (this.trackInfoYear.length() > 0)) {
        if (heading != null) {
          heading.setVisibility(View.VISIBLE);
        }
        if (line != null) {
          line.setVisibility(View.VISIBLE);
        }
        if (text != null) {
          text.setText(this.trackInfoYear);
          text.setVisibility(View.VISIBLE);
        }
      } else {
        if (heading != null) {
          heading.setVisibility(View.GONE);
        }
        if (line != null) {
          line.setVisibility(View.GONE);
        }
        if (text != null) {
          text.setVisibility(View.GONE);
        }
      }
      heading = this.trackInfoView.findViewById(R.id.shoutcast_heading);
      line = this.trackInfoView.findViewById(R.id.shoutcast_line);
      text = (TextView)this.trackInfoView.findViewById(R.id.shoutcast_text);
      if ((this.trackInfoShoutcast != null) && (this.trackInfoShoutcast.length() > 0)) {
        if (heading != null) {
          heading.setVisibility(View.VISIBLE);
        }
        if (line != null) {
          line.setVisibility(View.VISIBLE);
        }
        if (text != null) {
          text.setText(this.trackInfoShoutcast);
          text.setVisibility(View.VISIBLE);
        }
      } else {
        if (heading != null) {
          heading.setVisibility(View.GONE);
        }
        if (line != null) {
          line.setVisibility(View.GONE);
        }
        if (text != null) {
          text.setVisibility(View.GONE);
        }
      }
      heading = this.trackInfoView.findViewById(R.id.description_heading);
      line = this.trackInfoView.findViewById(R.id.description_line);
      text = (TextView)this.trackInfoView.findViewById(R.id.description_text);
      if ((this.trackInfoDescription != null) && (this.trackInfoDescription.length() > 0)) {
        if (heading != null) {
          heading.setVisibility(View.VISIBLE);
        }
        if (line != null) {
          line.setVisibility(View.VISIBLE);
        }
        if (text != null) {
          text.setText(this.trackInfoDescription);
          text.setVisibility(View.VISIBLE);
          final ScrollView scrollView = (ScrollView)this.trackInfoView.findViewById(R.id.scrollview);
          // The scroll position is restored by a runnable posted to the scroll view, so it runs
          // after layout.
          if (scrollView != null)
            scrollView.post(new ScrollRestoreRunnable(this, scrollView));
        }
      }
      else
      {
        if (heading != null) {
          heading.setVisibility(View.GONE);
        }
        if (line != null) {
          line.setVisibility(View.GONE);
        }
        if (text != null)
          text.setVisibility(View.GONE);
      } } else if (id == 3)
    {
      if (this.infoItem != null) {
        AudioItem item = this.infoItem;
        // Live streams are queried through InfoTaskExoPlayer, assets through an asset descriptor,
        // and any other item through MetadataTask; each result comes back through its listener.
        if (item.getType().isLiveStream()) {
          // A live stream is queried only when its URI differs from lastBadStatusUrl; otherwise empty
          // info is posted at once.
          if (differsFromLastBadStatusUrl(item.getUri())) {
            StreamInfoListener listener = new StreamInfoListener(this, item);
            InfoTaskExoPlayer task = new InfoTaskExoPlayer(listener);
            this.infoTask = task;
            task.execute(item.getUri());
          } else {
            postTrackInfo(item, TrackInfo2.empty());
          }
        } else {
          FileInfoListener listener = new FileInfoListener(this, item);
          if (item.isAsset()) {
            AssetInfoTask task = new AssetInfoTask(listener);
            this.infoTask = task;
            try {
              String assetFile = item.getUri();
              String folder = this.playlist != null ? this.playlist.getFolder() : null;
              // The asset path gets the playlist folder as a prefix; for example, folder music and
              // URI a.mp3 open music/a.mp3.
              if ((folder != null) && (!"".equals(folder))) {
                assetFile = folder + "/" + assetFile;
              }

              AssetFileDescriptor fd = getAssets().openFd(assetFile);

              task.execute(fd);
            } catch (IOException e) {
              e.printStackTrace();
              this.infoTask = null;
              this.infoItem = null;
              if (this.handler != null)
                this.handler.post(new TrackInfoFailedRunnable(this, item));
            }
          } else {
            MetadataTask task = new MetadataTask(listener);
            this.infoTask = task;
            task.execute(item.getUri());
          }
        }
      } else if (this.handler != null)
        this.handler.post(new NoTrackInfoRunnable(this));
    }
  }

  public boolean onPrepareOptionsMenu(Menu menu)
  {
    MenuItem item = menu.findItem(R.id.shuffle_mode);
    if (item != null) {
      SubMenu subMenu = item.getSubMenu();
      if (subMenu != null) {
        PlayOrder playOrder = getPlayOrder();
        // Each submenu gets a check mark that matches the stored setting.
        int id = playOrder == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;
        MenuItem menuItem = subMenu.findItem(id);
        if (menuItem != null) {
          menuItem.setChecked(true);
        }
      }
    }
    item = menu.findItem(R.id.repeat_mode);
    if (item != null) {
      SubMenu subMenu = item.getSubMenu();
      if (subMenu != null) {
        RepeatMode repeatMode = getRepeatMode();
        int id;
        switch (repeatMode) {
        case OFF:
          id = R.id.repeat_mode_off;
          break;
        case ONE_TRACK:
          id = R.id.repeat_mode_single;
          break;
        case ALL_TRACKS:
          id = R.id.repeat_mode_all;
          break;
        default:
          id = R.id.repeat_mode_off;
          break;
        }

        MenuItem menuItem = subMenu.findItem(id);
        if (menuItem != null) {
          menuItem.setChecked(true);
        }
      }
    }

    return super.onPrepareOptionsMenu(menu);
  }

  protected void onRestart() {
    super.onRestart();

    // Only expandable playlists are refreshed. After an expansion the list is expanded again, and
    // after a save the stored file is loaded with a one-day max age.
    if (this.playlistExpandable) {
      ActivityLifecycle.onRestart();
      PlaylistStatus status = Audio83291_PlaylistManager.getStatus(this);
      if (status == PlaylistStatus.EXPANDED) {
        expandPlaylist();
      } else if (status == PlaylistStatus.SAVED) {
        requestPlaylistLoad(DateUtils.DAY_IN_MILLIS);
      }
    }
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    // Kept until onResume, when the list view is ready for it.
    this.listState = savedInstanceState.getParcelable("listState");
  }

  protected void onResume()
  {
    super.onResume();

    if (this.listState != null) {
      getListView().onRestoreInstanceState(this.listState);

      this.listState = null;
    }

    ActivityLifecycle.onResume(this);
  }

  public Object onRetainNonConfigurationInstance()
  {
    // Only marks that a configuration change is in progress; onPause resets the flag.
    this.retainingInstance = true;

    return super.onRetainNonConfigurationInstance();
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    // The list state is stored both in the field and in the bundle for onRestoreInstanceState.
    this.listState = getListView().onSaveInstanceState();

    outState.putParcelable("listState", this.listState);

    if (this.infoItem != null) {
      outState.putParcelable("GettingTrackInfo", this.infoItem);
    }
    outState.putString("LastBad7Html", this.lastBadStatusUrl);

    outState.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
    // The scroll offset is read from the live dialog only while track info is showing; otherwise
    // the last stored value is not written.
    if ((this.showingTrackInfo) && (this.trackInfoView != null)) {
      View scrollView = this.trackInfoView.findViewById(R.id.scrollview);
      if (scrollView != null) {
        this.trackInfoScrollY = scrollView.getScrollY();
        outState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
      }
    }
    outState.putString("TrackInfoTitle", this.trackInfoTitle);
    outState.putString("TrackInfoAlbum", this.trackInfoAlbum);
    outState.putString("TrackInfoArtist", this.trackInfoArtist);
    outState.putString("TrackInfoYear", this.trackInfoYear);
    outState.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
    outState.putString("TrackInfoDescription", this.trackInfoDescription);

    outState.putBoolean("StartProgressWhenActionReady", this.startProgressWhenReady);
    outState.putBoolean("NeedRefreshAction", this.needRefreshAction);
    outState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
    outState.putString("StatusText", this.statusText);
  }

  protected void onStart()
  {
    super.onStart();

    ActivityLifecycle.onStart(this);

    getSupportActionBar();

    this.playerType = PodcastPreferences.getPlayerType(this);

    // The audio service is bound only when neither bound nor binding, while the cache service is
    // bound on every start, matching the unconditional unbind in onStop.
    if ((!this.bound) && (!this.binding)) {
      this.binding = true;
      Intent intent = new Intent("com.mivorio.dev530702.app513007.audio.action.START", null, this, AudioService.class);
      intent.putExtra(AudioService.extraPlayerType, 0);
      bindService(intent, this.audioConnection, BIND_AUTO_CREATE);
    }
    bindService(new Intent(AudioCacheService.StartAction, null, this, AudioCacheService.class), this.cacheConnection, BIND_AUTO_CREATE);

    // Receivers are created and registered once per start; onStop nulls the fields, so the next
    // start registers them again.
    if (this.audioServiceReceiver == null) {
      IntentFilter filter = new IntentFilter(AudioService.StateChangedAction);
      filter.addAction(AudioService.NowPlayingTextChangedAction);
      filter.addAction(AudioService.PositionChangedAction);
      filter.addAction(AudioService.TrackChangedAction);
      filter.addAction(AudioService.ErrorAction);
      filter.addCategory(Intent.CATEGORY_DEFAULT);

      this.audioServiceReceiver = new Audio83291$AudioServiceReceiver(this);
      if (this.audioServiceReceiver != null)
        registerReceiver(this.audioServiceReceiver, filter);
    }
    if (this.setRingtoneReceiver == null) {
      IntentFilter filter = new IntentFilter(SetRingtoneService.BROADCAST_RINGTONE_SET);
      filter.addAction(SetRingtoneService.BROADCAST_ERROR);
      filter.addCategory(Intent.CATEGORY_DEFAULT);

      this.setRingtoneReceiver = new Audio83291$SetRingtoneReceiver(this);
      if (this.setRingtoneReceiver != null)
        registerReceiver(this.setRingtoneReceiver, filter);
    }
    if (this.playlistManagerReceiver == null) {
      IntentFilter filter = new IntentFilter(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
      filter.addAction(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
      filter.addAction(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
      filter.addAction(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
      filter.addAction(Audio83291_PlaylistManager.BROADCAST_ERROR);
      filter.addCategory(Intent.CATEGORY_DEFAULT);

      this.playlistManagerReceiver = new Audio83291$PlaylistManagerReceiver(this);
      if (this.playlistManagerReceiver != null) {
        registerReceiver(this.playlistManagerReceiver, filter);
      }
    }
    // The seek bar is set up last, after the bindings and the receivers.
    updateSeekBar();
  }

  protected void onStop()
  {
    super.onStop();

    // The playlist is saved unless the manager is already saving it.
    if ((this.playlistExpandable) && (!Audio83291_PlaylistManager.isSaving(this))) {
      savePlaylistToService();
    }
    if (this.loadTask != null) {
      this.loadTask.cancel(true);
      this.loadTask = null;
    }

    if (this.bound) {
      unbindService(this.audioConnection);
      this.bound = false;
      this.binding = false;
    }
    // The cache connection is always unbound, since onStart always binds it.
    unbindService(this.cacheConnection);
    this.serviceReady = false;
    this.cacheService = null;
    if (this.audioServiceReceiver != null) {
      unregisterReceiver(this.audioServiceReceiver);
      this.audioServiceReceiver = null;
    }

    if (this.setRingtoneReceiver != null) {
      unregisterReceiver(this.setRingtoneReceiver);
      this.setRingtoneReceiver = null;
    }

    if (this.playlistManagerReceiver != null) {
      unregisterReceiver(this.playlistManagerReceiver);
      this.playlistManagerReceiver = null;
    }

    // Cached views are dropped so that the next start looks them up again.
    this.trackTitle = null;
    this.seekBar = null;

    hideRefreshProgress();

    ActivityLifecycle.onStop(this);
  }

  protected void onUserLeaveHint()
  {
  }
}

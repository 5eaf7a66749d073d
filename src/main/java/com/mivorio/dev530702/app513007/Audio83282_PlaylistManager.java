/*
 * Handles playlist load, expand and save requests one at a time on an IntentService worker thread,
 * announcing each result with a broadcast. A load reads a file through PlaylistFileStore, keeps it
 * only if its timestamp is within a maximum age, and installs it as the shared current playlist.
 * An expand copies the current playlist into PlaylistExpander, appends tracks from four
 * string-array resources, installs the result, and may save it. Every step stores a PlaylistStatus
 * in a field and in SharedPreferences, which the static checks read. Cancel intents are handled in
 * onStartCommand on the main thread, and the worker notices them after each step.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audio83282_PlaylistManager extends IntentService  {
    /**
     * Store for the latest load or save. It is volatile so the main-thread callbacks
     * onStartCommand and onDestroy can mark it cancelled while the worker thread uses it.
     */
    private volatile PlaylistFileStore cache;
    /**
     * Builder left by the latest expand. Since it is never reset, its cancelled state also affects
     * later loads.
     */
    private volatile PlaylistExpander expander;
    /**
     * Set only by a cancel intent and never reset here, so after a cancel every later load and
     * expand in this service instance reports a cancel.
     */
    private volatile boolean cancelled;
    /**
     * Status last passed to setStatus. Broadcasts copy its name, and onDestroy checks it to avoid
     * cancelling a save.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Current playlist shared by all instances of this class. It is written only by the static
     * setter and by successful loads and expands, and it is read by expand and save.
     */
    private static Playlist currentPlaylist = null;

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Returns the status stored by setStatus, or UNKNOWN if none has been stored. It works from
     * any context, so callers need not hold the service. A stored name that is not a
     * PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus loadStatus(ContextWrapper contextWrapper) {
        PlaylistStatus theStatus = PlaylistStatus.UNKNOWN;
        // The preferences file name has to equal the one in setStatus, or the STATUS key is never
        // found and the result stays UNKNOWN; mode 0 is private mode.
        SharedPreferences prefs = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83282.PlaylistManager", 0);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                theStatus = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }
        return theStatus;
    }

    /**
     * Keeps the field and the persisted value in step. commit is synchronous, so once this
     * returns, loadStatus reports the new status.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83282.PlaylistManager", 0);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Builds the ERROR broadcast from the status field, so callers set the status before calling
     * this. Filename and playlist id extras are included only when they are non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(Audio83282_PlaylistManager.ACTION_BROADCAST_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_STATUS, this.status.name());
        if (filename != null)
            broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_FILENAME, filename);
        if (playlistId != null)
            broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_PLAYLIST_ID, playlistId);
        this.sendBroadcast(broadcastIntent);
    }

    /**
     * Reads the persisted status on each call, as the checks below do, rather than the status
     * field of any instance.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return loadStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus theStatus = loadStatus(contextWrapper);
        return theStatus == PlaylistStatus.LOADING || theStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus theStatus = loadStatus(contextWrapper);
        return theStatus == PlaylistStatus.SAVING || theStatus == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns the loaded playlist only when it is fresh, setting FRESH; otherwise it returns null
     * with STALE, NOT_FOUND or ERROR_LOADING. For a limit of 86,400,000 ms, an age of 3,600,000 ms
     * is FRESH and an age of 90,000,000 ms is STALE. A limit of 0 or less accepts any age, while a
     * timestamp later than now gives a negative age, which counts as STALE under a positive limit.
     */
    private Playlist loadPlaylist(String filename, long freshMaxAgeMillisecs) {
        Playlist new_playlist = null;

        this.cache = new PlaylistFileStore();   // To allow checking if any work is being done asynchronously inside cache object and if so, to attempt to stop that
        if (this.cache != null) {
            try {
                // Captured before reading, so the time spent loading does not count toward the
                // file's age.
                long now = System.currentTimeMillis();
                this.cache.load(this, filename);
                if (!this.cache.isCancelled() && !this.cache.hasFailed()) {   // Only a file that was loaded without being cancelled or failing is checked for freshness
                    long age_in_millisecs = now - this.cache.timestamp;
                    if (freshMaxAgeMillisecs <= 0 || (age_in_millisecs >= 0 && age_in_millisecs <= freshMaxAgeMillisecs)) {
                        new_playlist = this.cache.getPlaylist(this);
                        this.setStatus(PlaylistStatus.FRESH);
                    } else {
                        this.setStatus(PlaylistStatus.STALE);
                    }
                } else if (this.cache.hasFailed()) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e){
                this.setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                this.setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        // A load that is cancelled leaves status at LOADING and returns null; one that fails
        // without throwing ends in ERROR_LOADING.
        return new_playlist;
    }

    /**
     * Saves playlist to filename and broadcasts SAVED with the filename. A null playlist, a null
     * or empty filename, or an IOException leads to ERROR_SAVING and an ERROR broadcast with the
     * filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            // Also needed when called after an expand, so SAVING is visible to loadStatus and
            // keeps onDestroy from marking the store cancelled.
            this.setStatus(PlaylistStatus.SAVING);
            this.cache = new PlaylistFileStore(playlist);   // To allow checking if any work is being done asynchronously inside cache object and if so, to attempt to stop that
            if (this.cache != null) {
                try {
                    this.cache.save(this, filename);
                    this.setStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(Audio83282_PlaylistManager.ACTION_BROADCAST_PLAYLIST_SAVED);
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_FILENAME, filename);
                    this.sendBroadcast(broadcastIntent);
                    return; // Return here if all successful
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.setStatus(PlaylistStatus.ERROR_SAVING);
        this.broadcastError(filename, null);
    }

    /**
     * The name passed to super names the IntentService worker thread, and the system needs this
     * public no-argument constructor to instantiate the service.
     */
    public Audio83282_PlaylistManager() {
        super("Audio83282_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * On teardown, marks a pending or running store cancelled unless a save is in progress, and
     * cancels a pending or running expander. The fields are left set.
     */
    @Override
    public void onDestroy() {
        if (this.status != PlaylistStatus.SAVING && this.cache != null && (this.cache.isPending() || this.cache.isRunning())) {
            this.cache.state = TaskState.CANCELLED;
            // But not making cache null so to retain ability to load playlist file and know status of last interaction (e.g load / save) of a playlist file
        }
        if (this.expander != null && (this.expander.isPending() || this.expander.isRunning())) {
            this.expander.cancel();
            // But not making expander null
        }
        super.onDestroy();
    }

    /**
     * Called on the worker thread for each queued intent in turn. The load, expand and save
     * branches each first set a starting status so loadStatus shows the work under way, then send
     * one outcome broadcast: LOADED, NOT_LOADED, EXPANDED (optionally followed by SAVED or ERROR),
     * SAVED or ERROR. Unknown actions are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                this.setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra(Audio83282_PlaylistManager.EXTRA_FILENAME);
                // The default is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, computed in int
                // without overflow and widened to long.
                long freshMaxAgeMillisecs = intent.getLongExtra(Audio83282_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);
                Playlist new_playlist = null;

                if (filename != null && !"".equals(filename)) {
                    new_playlist = this.loadPlaylist(filename, freshMaxAgeMillisecs);

                    // Done after loading because cancels are set from the main thread. A cancel
                    // flag, a cancelled store, or an expander still cancelled from an earlier
                    // expand each turn the outcome into CANCELLED_LOADING, even if a playlist was
                    // read.
                    if (!this.cancelled
                            && (this.cache == null || !this.cache.isCancelled())
                            && (this.expander == null || !this.expander.isCancelled())) {
                        if (new_playlist != null) {
                            if (new_playlist != null) {
                                // Broadcast success
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(Audio83282_PlaylistManager.ACTION_BROADCAST_PLAYLIST_LOADED);
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Only a successful load replaces the current playlist; stale,
                                // missing and failed loads leave the previous one in place.
                                currentPlaylist = new_playlist;
                                broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_FILENAME, filename);
                                this.sendBroadcast(broadcastIntent);
                            }
                        } else {
                            // Broadcast failed
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(Audio83282_PlaylistManager.ACTION_BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status tells why nothing was returned: STALE, NOT_FOUND or
                            // ERROR_LOADING.
                            broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_STATUS, this.status.name());
                            broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_FILENAME, filename);
                            this.sendBroadcast(broadcastIntent);
                        }
                    } else {
                        this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                        this.broadcastError(filename, null);
                    }
                } else {
                    // Null or empty filenames fail before a store is made; a null filename means
                    // the ERROR broadcast has no filename extra.
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                    this.broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                this.setStatus(PlaylistStatus.EXPANDING);

                Playlist expanded_playlist = null;

                int files_res_id = 0;
                int titles_res_id = 0;
                int descriptions_res_id = 0;
                int track_types_res_id = 0;
                String filename_if_not_null_and_not_empty_then_it_will_be_stored = null;
                boolean save_after_expanding = false;
                String unexpanded_playlist_id = null;

                // The input is the shared current playlist, so one must already be loaded or set.
                // If there is none, ERROR_EXPANDING is broadcast with no filename or id.
                Playlist unexpanded_playlist = currentPlaylist;
                if (unexpanded_playlist != null) {
                    unexpanded_playlist_id = unexpanded_playlist.getId();
                    // Absent resource extras read as 0, which makes getStringArray throw
                    // Resources.NotFoundException and the expand end in ERROR_EXPANDING.
                    files_res_id = intent.getIntExtra(Audio83282_PlaylistManager.EXTRA_FILES_RES_ID, 0);
                    titles_res_id = intent.getIntExtra(Audio83282_PlaylistManager.EXTRA_TITLES_RES_ID, 0);
                    descriptions_res_id = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    track_types_res_id = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    filename_if_not_null_and_not_empty_then_it_will_be_stored = intent.getStringExtra(Audio83282_PlaylistManager.EXTRA_FILENAME);
                    // Needs the flag extra true and a filename other than the empty string. An
                    // absent filename is null, which passes this test, and savePlaylist then
                    // reports ERROR_SAVING.
                    save_after_expanding = !"".equals(filename_if_not_null_and_not_empty_then_it_will_be_stored) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    if (this.cancelled) {
                        // Expanding was cancelled before it even started; reported below
                    } else if (unexpanded_playlist != null) {
                        Resources resources = this.getResources();
                        if (resources != null) {
                            // Takes the id and title of the current playlist, copies its
                            // description, image, author and existing tracks, then appends tracks
                            // from the four arrays.
                            this.expander = new PlaylistExpander(unexpanded_playlist.getId(), unexpanded_playlist.getTitle());
                            if (this.expander != null) {
                                try {
                                    // The four arrays are all fetched before build is called, so
                                    // one unknown resource id stops the whole expand.
                                    String[] files = resources.getStringArray(files_res_id);
                                    String[]  titles = resources.getStringArray(titles_res_id);
                                    String[] descriptions = resources.getStringArray(descriptions_res_id);
                                    String[] track_types = resources.getStringArray(track_types_res_id);
                                    expanded_playlist = this.expander.setDescription(unexpanded_playlist.getDescription()).setImage(unexpanded_playlist.getImage()).setAuthor(unexpanded_playlist.getAuthor()).setTracks(unexpanded_playlist.getTracks()).addTracks(files, titles, descriptions, track_types).build();
                                } catch (Resources.NotFoundException e) {
                                    // expanded_playlist stays null, so the result is
                                    // ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // A single check covers a cancel before the build and one during it, so one
                    // CANCELLED_EXPANDING broadcast is sent either way. Placing it before the
                    // success check discards a playlist built before the cancel was seen.
                    if (this.cancelled || (this.expander != null && this.expander.isCancelled())) {
                        // Expanding was cancelled before it started or while it was in progress
                        this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        this.broadcastError(null, unexpanded_playlist_id);
                    } else if (expanded_playlist != null) {
                        this.setStatus(PlaylistStatus.EXPANDED);
                        // Broadcast success
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(Audio83282_PlaylistManager.ACTION_BROADCAST_PLAYLIST_EXPANDED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Installed before the optional save, so a failed save still leaves the
                        // expanded playlist current.
                        currentPlaylist = expanded_playlist;
                        broadcastIntent.putExtra(Audio83282_PlaylistManager.EXTRA_PLAYLIST_ID, expanded_playlist.getId());
                        this.sendBroadcast(broadcastIntent);
                        if (save_after_expanding) {
                            this.savePlaylist(expanded_playlist, filename_if_not_null_and_not_empty_then_it_will_be_stored);    // Will broadcast error if problem saving
                        }
                    } else {
                        this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                        this.broadcastError(null, unexpanded_playlist_id);
                    }
                } else {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // savePlaylist uses the shared current playlist; if there is none, it sets
                // ERROR_SAVING and broadcasts ERROR.
                this.setStatus(PlaylistStatus.SAVING);
                this.savePlaylist(currentPlaylist, intent.getStringExtra(Audio83282_PlaylistManager.EXTRA_FILENAME));
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancelling is handled in onStartCommand
            }
        }
    }


    /**
     * Called on the main thread as each intent arrives and before IntentService queues it, so a
     * cancel reaches running work instead of waiting behind it. It raises the flag, marks the
     * store and expander cancelled, and calls stopSelf. The cancel intent still goes to super, is
     * queued, and is then ignored by onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CANCEL.equals(intent.getAction())) {
                this.cancelled = true;
                if (this.cache != null) {   // To allow checking if any work is being done asynchronously inside cache object and if so, to attempt to stop that
                    this.cache.state = TaskState.CANCELLED;
                }
                if (this.expander != null) {
                    this.expander.cancel();
                }
                this.stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Actions
     */
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.action.LOAD";
    /**
     * Compared with equals in onStartCommand and onHandleIntent; a request with an action not
     * listed here does nothing.
     */
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.action.SAVE";
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.action.CANCEL";

    /**
     * Broadcasts
     */
    private static final String ACTION_BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String ACTION_BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String ACTION_BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String ACTION_BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.broadcast.PLAYLIST_SAVED";
    /**
     * Used for every failure and cancel; its STATUS extra distinguishes them, with a filename or
     * playlist id added when one is available.
     */
    private static final String ACTION_BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83282.PlaylistManager.broadcast.ERROR";

    /**
     * Parameters
     */
    // Extras
    private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    /**
     * Extra keys have no class-specific segment, whereas the action and broadcast names above do.
     */
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * Carries a PlaylistStatus constant name, as stored by setStatus, on ERROR and NOT_LOADED
     * broadcasts.
     */
    private static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
}

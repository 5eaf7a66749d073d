/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome as a broadcast. onHandleIntent dispatches on the action: a load reads a
 * PlaylistFileStore and checks its age, an expand adds string-array resources to the current
 * playlist through a PlaylistExpander and may then save, and a save writes the current playlist to
 * a file. Progress is kept as a PlaylistStatus in a volatile field and in private
 * SharedPreferences, so the static helpers can read it from other threads. The resulting playlist
 * sits in a static field, and cancel requests are caught in onStartCommand.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83279_PlaylistManager extends IntentService {

    // Actions the IntentService can perform, e.g. ACTION_LOAD
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.action.SAVE";
    /**
     * Cancel is acted on in onStartCommand, on the main thread, instead of waiting in the worker
     * queue behind the work it is meant to stop.
     */
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.action.CANCEL";

    // Parameters for an intent
    private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    /**
     * Read as a long; loadPlaylist treats zero or less as no age limit.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     * Holds a PlaylistStatus name, which a receiver can turn back into the enum with valueOf.
     */
    private static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Each of the four resource-id extras must name a string array; they are read with a default
     * of 0.
     */
    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Honoured only when EXTRA_FILENAME is not the empty string; a null filename still passes that
     * test, and savePlaylist then reports ERROR_SAVING.
     */
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    // Broadcasts
    private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.broadcast.PLAYLIST_LOADED";
    /**
     * Sent when a load ends without a playlist and without a cancel; cancels, bad requests,
     * expansion errors and failed saves use BROADCAST_ERROR instead.
     */
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager.broadcast.ERROR";

    // Preferences file name for retrieving current status from preferences
    private static final String PREFS_FILE_NAME = "com.mivorio.dev530702.app513007.Audio83279.PlaylistManager";
    /**
     * Key under which setStatus writes the enum name and getStatus reads it back.
     */
    private static final String PREFS_STATUS = "STATUS";

    /**
     * Worker-thread copy of the status; broadcastError reads it, so setStatus has to run before
     * each error broadcast.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Static, so the playlist outlives a single request and can be read through getPlaylist;
     * onHandleIntent replaces it only after a successful load or expansion.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Set on the main thread by a cancel request and read on the worker thread; nothing in this
     * class sets it back to false, so it stays true for the rest of this service instance.
     */
    private volatile boolean cancelled = false;
    /**
     * Holds the store of the latest load or save, so onStartCommand and onDestroy can reach it
     * from the main thread.
     */
    private volatile PlaylistFileStore playlistFile;
    /**
     * Keeps the most recent expander; a later load also checks whether it was cancelled.
     */
    private volatile PlaylistExpander playlistExpander;

    /**
     * The name is given to the worker thread that IntentService creates.
     */
    public Audio83279_PlaylistManager() {
        super("Audio83279_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Stops work that is still pending or running when the service is torn down, for example after
     * the stopSelf call made by a cancel.
     */
    @Override
    public void onDestroy() {
        // If we're in the middle of loading the playlist
        if ((status != PlaylistStatus.SAVING) && (playlistFile != null) && (playlistFile.isPending() || playlistFile.isRunning())) {
            playlistFile.state = FileStoreState.CANCELLED;
        }

        // If we're in the middle of expanding the playlist
        if ((playlistExpander != null) && (playlistExpander.isPending() || playlistExpander.isRunning())) {
            playlistExpander.cancel();
        }

        super.onDestroy();
    }

    // Check if this manager is currently expanding (can only expand in this thread)
    static boolean isExpanding(ContextWrapper context) {
        boolean isExpanding = false;

        PlaylistStatus current = getStatus(context);
        if (current == PlaylistStatus.EXPANDING) {
            isExpanding = true;
        }

        return isExpanding;
    }

    // Check if this manager is loading or expanding (can only load/expand in this thread)
    static boolean isLoading(ContextWrapper context) {
        boolean isLoading = false;

        PlaylistStatus current = getStatus(context);
        // EXPANDING counts as loading because an expansion replaces the current playlist through
        // setPlaylist.
        if ((current == PlaylistStatus.LOADING) || (current == PlaylistStatus.EXPANDING)) {
            isLoading = true;
        }

        return isLoading;
    }

    // Check if this manager is saving or expanding
    static boolean isSaving(ContextWrapper context) {
        boolean isSaving = false;

        PlaylistStatus current = getStatus(context);
        // EXPANDING counts as saving too, since an expand request can end in savePlaylist when
        // EXTRA_SAVE_AFTER_EXPANDING is set.
        if ((current == PlaylistStatus.SAVING) || (current == PlaylistStatus.EXPANDING)) {
            isSaving = true;
        }

        return isSaving;
    }

    // Set the current playlist
    static void setPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    // Return the current static playlist
    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    // Get the current status from the preferences, so it can be read from any thread
    static PlaylistStatus getStatus(ContextWrapper context) {
        // UNKNOWN is returned when the key has never been written for this preferences file.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains(PREFS_STATUS)) {
                String statusStr = prefs.getString(PREFS_STATUS, PlaylistStatus.UNKNOWN.name());
                // valueOf throws IllegalArgumentException for text that is not an enum name;
                // setStatus writes only status.name(), so values it stored come back unchanged.
                status = PlaylistStatus.valueOf(statusStr);
            }
        }

        return status;
    }

    // Set the status (in memory and in the status file)
    private void setStatus(PlaylistStatus status) {
        // The field is set first, so broadcastError sees the new value even when the preferences
        // cannot be opened.
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREFS_STATUS, status.name());
                // commit writes synchronously, so once setStatus returns, getStatus on any other
                // thread reads the new value.
                editor.commit();
            }
        }
    }

    /**
     * Sets exactly one of FRESH, STALE, NOT_FOUND or ERROR_LOADING and returns a playlist only in
     * the FRESH case; the caller decides whether a cancel overrides that.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {

        // A new store for each load replaces the earlier one, so a cancel arriving now reaches
        // this load.
        playlistFile = new PlaylistFileStore();

        Playlist playlist = null;
        if (playlistFile != null) {
            try {
                long fileStoreAgeMillis = 0;
                // now is taken before load, so the time spent reading the file does not count
                // toward its age.
                long now = System.currentTimeMillis();
                playlistFile.load(this, filename);
                // If the load was cancelled or failed, ERROR_LOADING is set here and null is
                // returned. The caller replaces it with CANCELLED_LOADING after a cancel.
                if (!playlistFile.isCancelled() && !playlistFile.hasFailed()) {
                    // With the default limit of 86,400,000 ms, a file stamped two hours before now
                    // gives an age of 7,200,000 and is FRESH; a timestamp later than now gives a
                    // negative age and is STALE.
                    fileStoreAgeMillis = now - playlistFile.timestamp;

                    // A maxAgeMillis of zero or less accepts a file of any age.
                    if (maxAgeMillis <= 0 || (fileStoreAgeMillis >= 0 && fileStoreAgeMillis <= maxAgeMillis)) {
                        playlist = playlistFile.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }

            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so it has to be caught first
                // to report NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Writes the playlist through a new store and broadcasts PLAYLIST_SAVED with the filename; a
     * null playlist, a null or empty filename, or an IOException all end in ERROR_SAVING and an
     * error broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {

        if ((playlist != null) && (filename != null) && !"".equals(filename)) {

            setStatus(PlaylistStatus.SAVING);

            playlistFile = new PlaylistFileStore(playlist);
            if (playlistFile == null ) {
                return;
            }

            try {
                playlistFile.save(this, filename);

                setStatus(PlaylistStatus.SAVED);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcastIntent);
                // Returning here skips the failure handling below.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only getting here if saving failed
        setStatus(PlaylistStatus.ERROR_SAVING);
        // filename may be null here, and broadcastError then leaves it out.
        broadcastError(filename, null);

    }

    /**
     * Builds a BROADCAST_ERROR that carries the current status, plus the filename and playlist id
     * only when they are non-null; callers set the status first so the extra names the cause.
     */
    private void broadcastError(String filename, String playlistId) {

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());

        if (filename != null) {
            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }

        sendBroadcast(broadcastIntent);
    }

    /**
     * Runs on the worker thread, one intent at a time, so load, expand and save never overlap
     * within this service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // STATUS_LOADING means playlist is currently being loaded from a file
            if (ACTION_LOAD.equals(action)) {
                // LOADING is written before the filename is checked, so isLoading reports busy for
                // the whole request, including one that is rejected.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // The int product is 86,400,000, well below the int limit, and is widened to long
                // for the default.
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);  // Default to one day
                if ((filename != null) && !"".equals(filename)) {
                    // Returns the loaded playlist, and sets the status
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // The load may have been cancelled
                    if (cancelled || ((playlistFile != null) && playlistFile.isCancelled()) || ((playlistExpander != null) && playlistExpander.isCancelled())) {
                        // If anything was cancelled, the status is CANCELLED_LOADING
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        // The filename is included so receivers can match the cancel to the
                        // request they sent.
                        broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist is replaced before the broadcast goes out, so a
                            // receiver that calls getPlaylist gets the new one.
                            setPlaylist(playlist);
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        } else {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status here is NOT_FOUND, STALE or ERROR_LOADING, including
                            // when the file store reported a failure without throwing.
                            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                } else {
                    // A null or empty filename never reaches loadPlaylist; this reports it as
                    // ERROR_LOADING.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
                // STATUS_EXPANDING means playlist is currently being expanded, or being expanded and then saved
            } else if (ACTION_EXPAND.equals(action)) {
                // EXPANDING is set before the playlist is checked, so isLoading and isSaving both
                // report busy until this request ends.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist expandedPlaylist = null;
                // Expansion starts from the playlist left by an earlier load or expansion; with
                // none, the request ends in ERROR_EXPANDING with neither a filename nor an id.
                Playlist playlist = getPlaylist();
                if (playlist != null) {
                    String playlistId = playlist.getId();
                    // Each id must name a string array resource. A missing extra gives 0, and
                    // getStringArray then throws Resources.NotFoundException: ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    boolean saveAfterExpanding = false;
                    // The empty-string test alone lets a null filename through, so
                    // saveAfterExpanding can be true without a name.
                    if (!"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)) {
                        saveAfterExpanding = true;
                    }

                    // A cancel that came in before this point skips the expansion entirely; the
                    // check after the expansion sees CANCELLED_EXPANDING and broadcasts nothing
                    // more.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                    } else {
                        if (playlist != null) {
                            // Expand the playlist
                            Resources resources = getResources();
                            if (resources != null) {
                                // The expander is given the id and title here, then the chain
                                // copies the description, image, category and existing tracks
                                // before the resource arrays are added.
                                playlistExpander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                                if (playlistExpander != null) {
                                    try {
                                        // All four arrays are fetched before building, so one
                                        // missing resource stops the whole expansion.
                                        final String[] files = resources.getStringArray(filesResId);
                                        final String[] titles = resources.getStringArray(titlesResId);
                                        final String[] descriptions = resources.getStringArray(descriptionsResId);
                                        final String[] trackTypes = resources.getStringArray(trackTypesResId);
                                        expandedPlaylist = playlistExpander.setDescription(playlist.getDescription())
                                                .setImage(playlist.getImage())
                                                .setCategory(playlist.getCategory())
                                                .setTracks(playlist.getTracks())
                                                .addTracks(files, titles, descriptions, trackTypes)
                                                .build();
                                    } catch (Resources.NotFoundException e) {
                                        // expandedPlaylist stays null, so the result is
                                        // ERROR_EXPANDING
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // The expansion may have been cancelled
                    if (status == PlaylistStatus.CANCELLED_EXPANDING) {
                        // Already reported above
                    } else if (cancelled || (playlistExpander != null) && playlistExpander.isCancelled()) {
                        // If anything was cancelled, the status is CANCELLED_EXPANDING
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        // The status moves to EXPANDED before the broadcast and the optional save,
                        // which then moves it on to SAVING and then SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // As with a load, the shared playlist is updated before receivers are
                            // told.
                            setPlaylist(expandedPlaylist);
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        if (saveAfterExpanding) {
                            // The save runs on the same worker thread after the expanded
                            // broadcast, so receivers get PLAYLIST_EXPANDED first and then
                            // PLAYLIST_SAVED or an error.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        // Reached when the resources were missing, when getResources returned
                        // null, or when build returned null.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // savePlaylist sets SAVING again when its inputs are valid; with no current
                // playlist it goes straight to ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);

                Playlist playlist = getPlaylist();
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playlist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancelling is handled in onStartCommand
            }
        }
    }

    /**
     * Runs on the main thread before the intent is queued, so a cancel takes effect while the
     * worker is still busy with an earlier request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                // The flag also catches a cancel that arrives between steps, when no store or
                // expander is running yet.
                cancelled = true;
                // Cancel the file loading and any expansion in progress
                if (playlistFile != null) {
                    playlistFile.state = FileStoreState.CANCELLED;
                }
                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }
                // stopSelf leads to onDestroy, which repeats the cancellation for anything still
                // pending or running.
                this.stopSelf();
            }
        }
        // The cancel intent is still passed on to IntentService, so it is queued too and later
        // reaches onHandleIntent, where it does nothing.
        return super.onStartCommand(intent, flags, startId);
    }

}

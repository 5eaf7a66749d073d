/*
 * Handles playlist load, expand and save requests in order on the IntentService worker thread and
 * announces each result with a broadcast. onHandleIntent picks the work by action: loading checks
 * a PlaylistFileStore against a maximum age, expanding adds tracks from string-array resources to
 * the current playlist with a PlaylistExpander and may save afterwards, and saving writes the
 * current playlist out. Each step writes a PlaylistStatus to a volatile field and to private
 * SharedPreferences, which the static query methods read from any thread. The playlist itself is
 * held statically, and cancel requests are handled early in onStartCommand.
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

public class Audio83280_PlaylistManager extends IntentService {

    // Actions the IntentService can perform, e.g. ACTION_LOAD
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.action.SAVE";
    /**
     * Cancel is handled in onStartCommand on the main thread, so it does not have to wait behind
     * queued work.
     */
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.action.CANCEL";

    // Parameters for an intent
    private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    /**
     * Read as a long; a value of zero or less turns off the age check in loadPlaylist.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     * Holds a PlaylistStatus name, which can be turned back into the enum with valueOf.
     */
    private static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Like the three extras after it, this must name a string array resource; a missing extra
     * reads as 0.
     */
    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Takes effect only when EXTRA_FILENAME is not the empty string; a null filename still gets
     * through, and savePlaylist then reports ERROR_SAVING.
     */
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    // Broadcasts
    private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.broadcast.PLAYLIST_LOADED";
    /**
     * Used when a load returns no playlist without being cancelled; every other failure goes out
     * as BROADCAST_ERROR.
     */
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager.broadcast.ERROR";

    // Preferences file name for retrieving current status from preferences
    private static final String PREFS_FILE_NAME = "com.mivorio.dev530702.app513007.Audio83280.PlaylistManager";
    /**
     * setStatus stores the enum name under this key, and getStatus reads it back.
     */
    private static final String PREFS_STATUS = "STATUS";

    /**
     * broadcastError reads this field, so each failure path calls setStatus before broadcasting.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Shared across requests and readable through getPlaylist; onHandleIntent replaces it only
     * after a successful load or expansion.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Written by a cancel on the main thread and read by the worker; no code in this class clears
     * it, so once set it holds for the life of this service instance.
     */
    private volatile boolean cancelled = false;
    /**
     * The store of the most recent load or save, kept so onStartCommand and onDestroy can mark it
     * cancelled.
     */
    private volatile PlaylistFileStore playlistFile;
    /**
     * The most recent expander; a later load also treats it being cancelled as a cancel.
     */
    private volatile PlaylistExpander playlistExpander;

    /**
     * IntentService uses this name for its worker thread.
     */
    public Audio83280_PlaylistManager() {
        super("Audio83280_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels work that is still pending or running when the service is destroyed, as happens
     * after a cancel calls stopSelf.
     */
    @Override
    public void onDestroy() {
        // If we're in the middle of loading the playlist
        if ((status != PlaylistStatus.SAVING) && (playlistFile != null) && (playlistFile.isPending() || playlistFile.isRunning())) {
            // Reached only when the status is not SAVING, so a save in progress is left to finish.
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
        // Expanding also counts, because an expansion replaces the current playlist.
        if ((current == PlaylistStatus.LOADING) || (current == PlaylistStatus.EXPANDING)) {
            isLoading = true;
        }

        return isLoading;
    }

    // Check if this manager is saving or expanding
    static boolean isSaving(ContextWrapper context) {
        boolean isSaving = false;

        PlaylistStatus current = getStatus(context);
        // Expanding also counts, since an expand request may finish by calling savePlaylist.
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
        // A key that was never written yields UNKNOWN.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains(PREFS_STATUS)) {
                String statusStr = prefs.getString(PREFS_STATUS, PlaylistStatus.UNKNOWN.name());
                // valueOf throws IllegalArgumentException for a string that is not an enum name;
                // everything setStatus stores comes from status.name().
                status = PlaylistStatus.valueOf(statusStr);
            }
        }

        return status;
    }

    // Set the status (in memory and in the status file)
    private void setStatus(PlaylistStatus status) {
        // Setting the field first keeps broadcastError accurate even if the preferences are
        // unavailable.
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREFS_STATUS, status.name());
                // commit is synchronous, so getStatus on another thread sees the value as soon as
                // this returns.
                editor.commit();
            }
        }
    }

    /**
     * Returns a playlist only when the file loads and is young enough (FRESH); otherwise it
     * returns null with STALE, NOT_FOUND or ERROR_LOADING set, or with LOADING left in place after
     * a cancel.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {

        // Each load gets its own store, so a cancel from onStartCommand reaches this one.
        playlistFile = new PlaylistFileStore();

        Playlist playlist = null;
        if (playlistFile != null) {
            try {
                long fileStoreAgeMillis = 0;
                // The clock is read before load, so reading time is not added to the age.
                long now = System.currentTimeMillis();
                playlistFile.load(this, filename);
                // A cancelled load leaves the status at LOADING and returns null; a failed load
                // sets ERROR_LOADING and returns null.
                if (!playlistFile.isCancelled() && !playlistFile.hasFailed()) {
                    // For example, a file written 30 minutes earlier has an age of 1,800,000 ms,
                    // under the default 86,400,000, so it is FRESH; a timestamp ahead of now gives
                    // a negative age and is STALE.
                    fileStoreAgeMillis = now - playlistFile.timestamp;

                    // With maxAgeMillis of zero or less, any age is accepted.
                    if (maxAgeMillis <= 0 || (fileStoreAgeMillis >= 0 && fileStoreAgeMillis <= maxAgeMillis)) {
                        playlist = playlistFile.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (!playlistFile.isCancelled()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }

            } catch (FileNotFoundException e) {
                // Caught before IOException, its superclass, so a missing file is reported as
                // NOT_FOUND.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Saves through a new store and announces PLAYLIST_SAVED with the filename; a null playlist, a
     * null or empty filename, or an IOException all lead to ERROR_SAVING and an error broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {

        if ((playlist != null) && (filename != null) && !"".equals(filename)) {

            setStatus(PlaylistStatus.SAVING);

            // From here on, onDestroy sees SAVING and does not cancel this store.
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
                // The early return keeps a successful save out of the failure handling below.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only getting here if saving failed
        setStatus(PlaylistStatus.ERROR_SAVING);
        // A null filename is left out of the broadcast.
        broadcastError(filename, null);

    }

    /**
     * Broadcasts BROADCAST_ERROR with the current status, adding the filename and playlist id only
     * when each is non-null; callers set the status before calling it.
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
     * Runs on the worker thread one intent at a time, so a save never overlaps a load or an
     * expansion within this service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // STATUS_LOADING means playlist is currently being loaded from a file
            if (ACTION_LOAD.equals(action)) {
                // Writing LOADING before validating the filename keeps isLoading true for the
                // whole request.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // The default one day is 86,400,000 ms, which fits in an int before being widened
                // to long.
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);  // Default to one day
                if ((filename != null) && !"".equals(filename)) {
                    // Returns the loaded playlist, and sets the status
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // The load may have been cancelled
                    if (cancelled || ((playlistFile != null) && playlistFile.isCancelled()) || ((playlistExpander != null) && playlistExpander.isCancelled())) {
                        // If anything was cancelled, the status is CANCELLED_LOADING
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        // The filename is included so receivers can match the cancel to the
                        // request they made.
                        broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Updating the shared playlist before sending means receivers can call
                            // getPlaylist straight away.
                            setPlaylist(playlist);
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        } else {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // This is NOT_FOUND, STALE or ERROR_LOADING.
                            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                } else {
                    // A null or empty filename is reported as ERROR_LOADING without touching any
                    // file.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
                // STATUS_EXPANDING means playlist is currently being expanded, or being expanded and then saved
            } else if (ACTION_EXPAND.equals(action)) {
                // Set before the playlist is checked, so both isLoading and isSaving report busy
                // for the whole request.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist expandedPlaylist = null;
                // Expansion needs a playlist from an earlier load or expansion; without one the
                // error broadcast carries neither a filename nor an id.
                Playlist playlist = getPlaylist();
                if (playlist != null) {
                    String playlistId = playlist.getId();
                    // getStringArray throws Resources.NotFoundException for an id that names no
                    // string array, including 0 from a missing extra; that is caught below and
                    // ends in ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    boolean saveAfterExpanding = false;
                    // A null filename passes the empty-string test, so a save can be requested
                    // without a name.
                    if (!"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)) {
                        saveAfterExpanding = true;
                    }

                    // A cancel received before this point skips expansion, and the later status
                    // check sees CANCELLED_EXPANDING and sends nothing more.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                    } else {
                        if (playlist != null) {
                            // Expand the playlist
                            Resources resources = getResources();
                            if (resources != null) {
                                // The builder starts from the id and title, then takes the
                                // description, image, category and existing tracks before the
                                // resource arrays are added.
                                playlistExpander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                                if (playlistExpander != null) {
                                    try {
                                        // The four arrays are all fetched before building, so any
                                        // one missing resource stops the expansion.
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
                        // The playlist id taken before expansion identifies which playlist was
                        // cancelled.
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        // EXPANDED is written before the broadcast; an optional save then moves
                        // the status through SAVING to SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist changes before receivers hear about it.
                            setPlaylist(expandedPlaylist);
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        if (saveAfterExpanding) {
                            // Runs after the expanded broadcast on the same thread, so
                            // PLAYLIST_EXPANDED always comes before the save result.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        // Reached when a resource was missing, when getResources returned null, or
                        // when build returned null.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // savePlaylist sets SAVING again for valid input and goes straight to ERROR_SAVING
                // when there is no current playlist.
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
     * Runs on the main thread as each intent arrives, so a cancel reaches work that the worker
     * thread is still doing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                // The flag covers a cancel that lands between steps, before any store or expander
                // exists.
                cancelled = true;
                // Cancel the file loading and any expansion in progress
                if (playlistFile != null) {
                    playlistFile.state = FileStoreState.CANCELLED;
                }
                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }
                // stopSelf triggers onDestroy, which cancels again anything still pending or
                // running.
                this.stopSelf();
            }
        }
        // The cancel intent is also passed on and queued, so it later reaches onHandleIntent,
        // which ignores it.
        return super.onStartCommand(intent, flags, startId);
    }

}

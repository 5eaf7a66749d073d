/*
 * Runs playlist load, expand and save jobs one at a time on the IntentService worker thread,
 * choosing the job by intent action, and reports each outcome by broadcast with a filename,
 * playlist ID or status name. The playlist being worked on is held in a static field that LOAD and
 * a successful EXPAND replace and that EXPAND and SAVE read, so a LOAD or setCurrentPlaylist call
 * must come before those two. Each step records its PlaylistStatus in a field and in private
 * SharedPreferences, so other components can poll progress through the static status helpers.
 * CANCEL is acted on in onStartCommand on the main thread, which sets volatile flags that the
 * worker checks after its long steps.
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

public class Audio83293_PlaylistManager extends IntentService {


    /**
     * Written on the worker thread by loadPlaylist and savePlaylist and read on the main thread by
     * onStartCommand and onDestroy, hence volatile; each load or save replaces it, so cancellation
     * only reaches the latest store.
     */
    private volatile PlaylistFileStore store;
    /**
     * Set by the EXPAND branch and kept afterwards, so the LOAD branch's cancel check can also see
     * an expander cancelled earlier in this service instance.
     */
    private volatile PlaylistExpander expander;

    /**
     * Static so the playlist outlives a single service instance within the process; it is only
     * replaced by a successful load or expansion or by setCurrentPlaylist.
     */
    private static Playlist currentPlaylist;

    /**
     * Name of the private preferences file holding the last status under KEY_STATUS.
     */
    public static final String SHARED_PREFS_NAME = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager";
    /**
     * Intent actions handled by onHandleIntent; ACTION_CANCEL is handled in onStartCommand
     * instead.
     */
    public static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.action.CANCEL";
    /**
     * Broadcast actions sent with Intent.CATEGORY_DEFAULT; MANAGER_ERROR covers every failure and
     * cancellation and carries the status name in EXTRA_STATUS.
     */
    public static final String PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String MANAGER_ERROR = "com.mivorio.dev530702.app513007.Audio83293.PlaylistManager.broadcast.ERROR";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; this product fits in an int, so no overflow
     * occurs before widening to long.
     */
    private static final long DEFAULT_MAX_AGE_MILLISECS = 1000 * 60 * 60 * 24;

    private static final String KEY_STATUS  = "STATUS";

    /**
     * Mirrors the last value passed to updateStatus; broadcasts read this field, not the stored
     * preference.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set on the main thread by a CANCEL intent and checked by the worker; volatile so the worker
     * sees the change mid-job.
     */
    private volatile boolean cancelled;

    public Audio83293_PlaylistManager() {
        super("Audio83293_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist newCurrentPlaylist) {
        currentPlaylist = newCurrentPlaylist;
    }

    /**
     * Reads the status persisted by updateStatus, giving UNKNOWN when nothing has been stored yet;
     * Enum.valueOf throws IllegalArgumentException if the stored text is not a PlaylistStatus
     * constant name.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains(KEY_STATUS)) {
            status = PlaylistStatus.valueOf(preferences.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /* Lifecycle methods. */

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store that is saving is left alone while status is SAVING, so stopping the service
        // does not mark a save cancelled; a pending or running load store is marked cancelled.
        if (status != PlaylistStatus.SAVING) {
            if (store != null) {
                if (store.isPending() || store.isRunning()) {
                    store.state = TaskState.CANCELLED;
                }
            }
        }
        // The expander is cancelled whatever the status.
        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {
                expander.cancel();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Published before any work so pollers of isLoadingOrExpanding see the load as in
                // progress.
                updateStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Without the extra the default of one day applies; zero or a negative value turns
                // off the staleness check in loadPlaylist.
                long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                if (filename != null && !"".equals(filename)) {
                    Playlist newPlaylist = loadPlaylist(filename, maxAge);
                    // Checked after the load returns, so a cancel that arrives mid-load overrides
                    // whatever status loadPlaylist set with CANCELLED_LOADING.
                    if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
                        updateStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {
                        if (newPlaylist != null) {
                            if (newPlaylist != null) {
                                // Broadcast that playlist is loaded.
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(PLAYLIST_LOADED);
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                                // The loaded playlist becomes the base for later EXPAND and SAVE
                                // intents.
                                currentPlaylist = newPlaylist;
                                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                                sendBroadcast(broadcastIntent);
                            }
                        } else {
                            // Broadcast that playlist is not loaded.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Status here is the one loadPlaylist left, such as STALE, NOT_FOUND
                            // or ERROR_LOADING, telling receivers why no playlist came back.
                            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                } else {
                    // A null or empty filename never reaches loadPlaylist, so no store is created
                    // for it.
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                updateStatus(PlaylistStatus.EXPANDING);
                Playlist newPlaylist = null;
                // Taken once into a local so the whole expansion works from one snapshot of the
                // static field.
                Playlist basePlaylist = currentPlaylist;
                String playlistID = null;
                if (basePlaylist != null) {
                    playlistID = basePlaylist.getId();
                    // Missing resource IDs default to 0; getStringArray(0) throws
                    // Resources.NotFoundException, which the catch below turns into
                    // ERROR_EXPANDING.
                    int filesResID = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResID = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResID = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResID = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // Only an empty filename turns saving off here; a null filename keeps doSave
                    // dependent on the extra, and savePlaylist then rejects it with ERROR_SAVING.
                    boolean doSave = !"".equals(filename);
                    if (doSave) {
                        doSave = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    }

                    // A cancel already received before expansion starts ends the job here, before
                    // any expander or resources are touched.
                    if (cancelled) {
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, basePlaylist.getId());
                        return;
                    } else {

                        if (basePlaylist != null) {
                            Resources resources = getResources();
                            if (resources != null) {
                                // The expander starts from the base playlist's ID and title, and
                                // the chain below copies its tracks, description, author and
                                // artwork before adding the tracks from the four resource arrays.
                                expander = new PlaylistExpander(basePlaylist.getId(), basePlaylist.getTitle());
                                if (expander != null) {
                                    try {
                                        final String[] fileNames = resources.getStringArray(filesResID);
                                        final String[] titles = resources.getStringArray(titlesResID);
                                        final String[] descriptions = resources.getStringArray(descriptionsResID);
                                        final String[] trackTypes = resources.getStringArray(trackTypesResID);
                                        newPlaylist = expander.withTracks(
                                                basePlaylist.getTracks())
                                                .withDescription(basePlaylist.getDescription())
                                                .withAuthor(basePlaylist.getAuthor())
                                                .withArtwork(basePlaylist.getArtwork())
                                                .addTracks(fileNames, titles, descriptions, trackTypes)
                                                .build();
                                    } catch (Resources.NotFoundException e) {
                                        // newPlaylist stays null, so the result is ERROR_EXPANDING
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Checked again after building, so a cancel that arrived during expansion wins
                    // over a successful result and currentPlaylist stays unchanged.
                    if (cancelled || expander != null && expander.isCancelled()) {
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistID);
                    } else {
                        if (newPlaylist != null) {
                            updateStatus(PlaylistStatus.EXPANDED);
                            if (newPlaylist != null) {
                                // Broadcast that playlist is expanded.
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(PLAYLIST_EXPANDED);
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                                // Replaced only on success, after the EXPANDED status is stored
                                // and before the broadcast is sent.
                                currentPlaylist = newPlaylist;
                                broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, newPlaylist.getId());
                                sendBroadcast(broadcastIntent);
                            }

                            // The save runs after PLAYLIST_EXPANDED is sent, so status moves on
                            // from EXPANDED to SAVING and then SAVED or ERROR_SAVING.
                            if (doSave) {
                                savePlaylist(newPlaylist, filename);
                            }
                        } else {
                            updateStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistID);
                        }
                    }
                } else {
                    // No base playlist, so there is no ID or filename to attach to the error
                    // broadcast.
                    updateStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // With no current playlist or a null or empty filename, savePlaylist goes straight
                // to ERROR_SAVING and sends an error broadcast with the filename.
                updateStatus(PlaylistStatus.SAVING);
                Playlist basePlaylist = currentPlaylist;
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(basePlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on the main thread before super queues the intent, so a CANCEL takes effect while
        // the worker is still busy with an earlier intent.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (store != null) {
                    store.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // Asks the service to stop, which leads to onDestroy; the CANCEL intent is still
                // queued by super below and matches no work in onHandleIntent.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Updates the field first, then persists the name; commit writes synchronously, so a later
     * getStatus from another component reads the new value.
     */
    private void updateStatus(PlaylistStatus newStatus) {
        status = newStatus;
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString(KEY_STATUS, newStatus.name());
                editor.commit();
            }
        }
    }


    /**
     * Returns the playlist only if it loaded, was neither cancelled nor failed, and is fresh.
     * Otherwise it returns null. A cancelled load leaves status at LOADING; a failed one sets
     * ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist result = null;
        store = new PlaylistFileStore();
        if (store != null) {
            try {
                // Time is taken before the load, so the age compares the store's timestamp against
                // the moment the load began.
                long now = System.currentTimeMillis();
                store.load(this, filename);
                if (!store.isCancelled() && !store.isFailed()) {
                    long ageMillis = now - store.timestamp;
                    // Example: now 10,000, timestamp 2,000 gives age 8,000; with maxAge 5,000 the
                    // file is STALE and null is returned, and a timestamp later than now (negative
                    // age) also counts as STALE.
                    if (maxAgeMillis > 0 && (ageMillis < 0 || ageMillis > maxAgeMillis)) {
                        updateStatus(PlaylistStatus.STALE);
                    } else {
                        result = store.getPlaylist(this);
                        updateStatus(PlaylistStatus.FRESH);
                    }
                } else if (store.isFailed()) {
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                updateStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                updateStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    /**
     * Saves the given playlist to the file and sends PLAYLIST_SAVED; invalid arguments or an
     * IOException both end at ERROR_SAVING with an error broadcast carrying the filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            updateStatus(PlaylistStatus.SAVING);
            // A new store wraps the playlist and replaces the field, so a CANCEL or onDestroy
            // during the save targets this store.
            store = new PlaylistFileStore(playlist);
            if (store == null) {
                return;
            }
            try {
                store.save(this, filename);
                updateStatus(PlaylistStatus.SAVED);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(PLAYLIST_SAVED);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcastIntent);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached both when the arguments are rejected and when save throws, since only the
        // success path returns early.
        updateStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    private void broadcastError(String filename, String playlistID) {
        // Broadcast that an error occurred.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(MANAGER_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The status comes from the field, so callers must call updateStatus before this to send
        // the right reason.
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistID != null) {
            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistID);
        }
        sendBroadcast(broadcastIntent);

    }

}

/*
 * Carries out playlist loading, expansion and saving as queued IntentService work chosen by the
 * intent action, telling other components the result through broadcasts with a filename, playlist
 * ID or status name. A static field holds the working playlist: LOAD and a successful EXPAND set
 * it, while EXPAND and SAVE use it, so one of those setters or setCurrentPlaylist must run first.
 * Every status change is kept both in a volatile field and in private SharedPreferences, letting
 * callers poll it through the static helpers. Cancellation arrives through onStartCommand on the
 * main thread and flips flags that the worker reads after its long-running steps.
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

public class Audio83294_PlaylistManager extends IntentService {


    /**
     * Volatile because the worker thread assigns it during loads and saves while onStartCommand
     * and onDestroy read it on the main thread; only the most recent store can be cancelled.
     */
    private volatile PlaylistFileStore store;
    /**
     * Remains set after an EXPAND finishes, so a later LOAD in the same instance also treats a
     * cancelled expander as a cancelled load.
     */
    private volatile PlaylistExpander expander;

    /**
     * Static, so the playlist survives the service being destroyed and recreated in the same
     * process; changed only by successful loads or expansions or by setCurrentPlaylist.
     */
    private static Playlist currentPlaylist;

    /**
     * Preferences file in which updateStatus stores the status name under KEY_STATUS.
     */
    public static final String SHARED_PREFS_NAME = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager";
    /**
     * Actions processed by onHandleIntent on the worker thread; ACTION_CANCEL is acted on in
     * onStartCommand.
     */
    public static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.action.CANCEL";
    /**
     * Result broadcasts, each with Intent.CATEGORY_DEFAULT; MANAGER_ERROR reports failures and
     * cancellations alike, with the status name in EXTRA_STATUS.
     */
    public static final String PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String MANAGER_ERROR = "com.mivorio.dev530702.app513007.Audio83294.PlaylistManager.broadcast.ERROR";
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
     * 86,400,000 ms, that is 24 hours; the int product stays below Integer.MAX_VALUE, so it widens
     * to long intact.
     */
    private static final long DEFAULT_MAX_AGE_MILLISECS = 1000 * 60 * 60 * 24;

    private static final String KEY_STATUS  = "STATUS";

    /**
     * Last value given to updateStatus; the NOT_LOADED and error broadcasts take their status from
     * here.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Written on the main thread and read by the worker mid-job, which is why it is volatile.
     */
    private volatile boolean cancelled;

    public Audio83294_PlaylistManager() {
        super("Audio83294_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist newCurrentPlaylist) {
        currentPlaylist = newCurrentPlaylist;
    }

    /**
     * Returns UNKNOWN until updateStatus has stored a value; Enum.valueOf throws
     * IllegalArgumentException for stored text that names no PlaylistStatus constant.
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
        // While status is SAVING the store is not marked cancelled, so destruction does not
        // disturb a save; otherwise a pending or running store is.
        if (status != PlaylistStatus.SAVING) {
            if (store != null) {
                if (store.isPending() || store.isRunning()) {
                    store.state = TaskState.CANCELLED;
                }
            }
        }
        // Any pending or running expander is cancelled regardless of status.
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
                // Stored before loading begins so isLoadingOrExpanding reports true for the whole
                // load.
                updateStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Defaults to one day; a value of zero or less means loadPlaylist never judges the
                // file stale.
                long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                if (filename != null && !"".equals(filename)) {
                    Playlist newPlaylist = loadPlaylist(filename, maxAge);
                    // A cancel seen after loadPlaylist returns replaces its status with
                    // CANCELLED_LOADING even if a playlist was read.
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

                                // From here on EXPAND and SAVE intents work on this playlist.
                                currentPlaylist = newPlaylist;
                                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                                sendBroadcast(broadcastIntent);
                            }
                        } else {
                            // Broadcast that playlist is not loaded.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Carries the reason left by loadPlaylist, for example STALE,
                            // NOT_FOUND or ERROR_LOADING.
                            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                } else {
                    // Rejects a null or empty filename without creating a store.
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                updateStatus(PlaylistStatus.EXPANDING);
                Playlist newPlaylist = null;
                // Local copy so the expansion uses one consistent base playlist throughout.
                Playlist basePlaylist = currentPlaylist;
                String playlistID = null;
                if (basePlaylist != null) {
                    playlistID = basePlaylist.getId();
                    // Each ID defaults to 0 if absent, and getStringArray(0) throws
                    // Resources.NotFoundException, caught below so the result is ERROR_EXPANDING.
                    int filesResID = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResID = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResID = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResID = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // An empty filename disables saving; a null one leaves it to the extra, and
                    // savePlaylist then fails with ERROR_SAVING.
                    boolean doSave = !"".equals(filename);
                    if (doSave) {
                        doSave = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    }

                    // Stops early, before creating an expander, when a cancel has already been
                    // received.
                    if (cancelled) {
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, basePlaylist.getId());
                        return;
                    } else {

                        if (basePlaylist != null) {
                            Resources resources = getResources();
                            if (resources != null) {
                                // Built from the base playlist's ID and title; the chain then
                                // carries over its tracks, description, author and artwork and
                                // adds tracks from the four resource arrays.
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

                    // Rechecked after the build, so a cancel received during expansion discards
                    // the result and leaves currentPlaylist unchanged.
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

                                // Set only on success, after EXPANDED is stored and before
                                // PLAYLIST_EXPANDED goes out.
                                currentPlaylist = newPlaylist;
                                broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, newPlaylist.getId());
                                sendBroadcast(broadcastIntent);
                            }

                            // Saving follows the expanded broadcast, so status continues from
                            // EXPANDED to SAVING and then to SAVED or ERROR_SAVING.
                            if (doSave) {
                                savePlaylist(newPlaylist, filename);
                            }
                        } else {
                            updateStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistID);
                        }
                    }
                } else {
                    // With no base playlist the error broadcast carries neither filename nor ID.
                    updateStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // If currentPlaylist is null or the filename is null or empty, savePlaylist sets
                // ERROR_SAVING and broadcasts an error with the filename.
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

        // Invoked on the main thread before the intent is queued, so cancellation can reach a job
        // the worker is already running.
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
                // Requests the service to stop, which triggers onDestroy; super still queues this
                // CANCEL intent, and onHandleIntent does no work for it.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets the field and then stores the name with commit, which writes synchronously, so
     * getStatus called elsewhere right after sees the new status.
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
     * Yields the playlist only when the load completed uncancelled and unfailed and the file is
     * fresh; otherwise it returns null. Cancelled loads leave status at LOADING; failed loads set
     * ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist result = null;
        store = new PlaylistFileStore();
        if (store != null) {
            try {
                // Captured before the load starts, so age is measured from the start of the load
                // to the store's timestamp.
                long now = System.currentTimeMillis();
                store.load(this, filename);
                if (!store.isCancelled() && !store.isFailed()) {
                    long ageMillis = now - store.timestamp;
                    // Example: with now 50,000, timestamp 20,000 and maxAge 10,000, age is 30,000,
                    // so the result is STALE and null; a timestamp after now gives a negative age
                    // and is also STALE.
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
                // Must precede the IOException catch because FileNotFoundException extends it;
                // this keeps a missing file reported as NOT_FOUND.
                updateStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                updateStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    /**
     * Writes the playlist through a new store and broadcasts PLAYLIST_SAVED on success; bad
     * arguments and IOException both fall through to ERROR_SAVING and an error broadcast with the
     * filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            updateStatus(PlaylistStatus.SAVING);
            // Replacing the field points CANCEL handling and onDestroy at this save's store.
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
        // Shared end of the rejected-argument and IOException paths; success returns before
        // reaching it.
        updateStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    private void broadcastError(String filename, String playlistID) {
        // Broadcast that an error occurred.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(MANAGER_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Uses the status field, so each caller sets the status with updateStatus before calling
        // this.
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

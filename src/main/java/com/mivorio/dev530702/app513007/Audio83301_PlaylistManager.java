package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This Service exists to manage loading and expanding/saving playlists using background threads so that the UI
 * remains responsive.
 */
public class Audio83301_PlaylistManager
        extends IntentService {
    /**
     * Action and broadcast names carry the Audio83301 segment, so this manager's intents and
     * broadcasts differ from any other manager's. The extra keys from EXTRA_FILENAME down have no
     * such segment.
     */
    public static final String ACTION_LOAD =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.action.CANCEL";
    public static final String PLAYLIST_LOADED_BROADCAST =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_NOT_LOADED_BROADCAST =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String PLAYLIST_EXPANDED_BROADCAST =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String PLAYLIST_SAVED_BROADCAST =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String ERROR_BROADCAST =
            "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager.broadcast.ERROR";
    public static final String EXTRA_FILENAME =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_FILES_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String STATUS =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    public static final String PLAYLIST_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * The status is kept under the key "STATUS" in this preferences file as a PlaylistStatus name,
     * so getStatus can read it without a service instance.
     */
    public static final String SHARED_PREFS_NAME = "com.mivorio.dev530702.app513007.Audio83301.PlaylistManager";

    /**
     * This field is static, so it outlives each service instance. It is replaced only after a
     * successful load or expansion, or through setCurrentPlaylist, and EXPAND and SAVE read from
     * it.
     */
    private static Playlist currentPlaylist;

    /**
     * These fields are volatile because onStartCommand writes them on the main thread while
     * onHandleIntent reads them on the worker thread.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile PlaylistFileStore store;
    private volatile PlaylistExpander expander;
    /**
     * This flag is only ever set to true. Once CANCEL arrives, every later LOAD on this instance
     * reports CANCELLED_LOADING, and every later EXPAND with a current playlist is skipped.
     */
    private volatile boolean cancelRequested;

    /**
     * Creates the service and names its worker thread.
     */
    public Audio83301_PlaylistManager() {
        super("Audio83301_PlaylistManager");
    }

    /**
     * Returns the current playlist. The method is only accessible to classes within the app package.
     * @return the current playlist - it may be null.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns the playlist only when the load finished without cancellation or failure and the
     * file is fresh; otherwise returns null. The status ends as FRESH, STALE, NOT_FOUND or
     * ERROR_LOADING, or stays LOADING when the store reports cancelled without throwing.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist result = null;

        // Load the playlist from the file
        store = new PlaylistFileStore();
        if (store != null) {
            // Try to load the playlist
            long now = System.currentTimeMillis();
            // The time is taken before loading, so the age does not include the load time.
            // FileNotFoundException must stay caught before IOException, its superclass.
            try {
                store.load(this, filename);
                // If loading was successful and was not interrupted then report fresh/stale playlist
                if (!store.isCancelled() && !store.hasFailed()) {
                    // With maxAge 86,400,000 and a timestamp 90,000,000 ms before now, the age
                    // exceeds maxAge, so the status is STALE and no playlist is returned.
                    long age = now - store.timestamp;
                    // A maxAge of zero or less turns off the age check. Otherwise a negative age,
                    // from a timestamp after now, also counts as stale.
                    if ((maxAge <= 0) || ((age >= 0) && (age <= maxAge))) {
                        result = store.getPlaylist(this);

                        // Set the playlist status to FRESH
                        updateStatus(PlaylistStatus.FRESH);
                    } else {
                        updateStatus(PlaylistStatus.STALE);
                    }
                } else if (store.hasFailed()) {
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                // Set the playlist status to NOT_FOUND
                updateStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();

                // Set the playlist status to ERROR_LOADING
                updateStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return result;
    }

    /**
     * Gets the currently reported playlist status (if persisted). The method is only accessible to classes within the app package.
     *
     * @param context the context wrapper which the persisted playlist status is accessed from
     * @return the playlist status
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        // Returns UNKNOWN when no status has been persisted. The stored string must match a
        // PlaylistStatus constant, because valueOf throws IllegalArgumentException otherwise.
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                String status = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
                result = PlaylistStatus.valueOf(status);
            }
        }
        return result;
    }

    /**
     * Sets the current playlist.
     * This method is only accessible to classes within the app package.
     *
     * @param playlist the playlist to become the current playlist.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * A null playlist, or a null or empty filename, skips the store and reports ERROR_SAVING with
     * an error broadcast. An IOException ends the same way; only success returns early.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // Is the playlist specified and the file path is not empty?
        if ((playlist != null) && (filename != null) && !"".equals(filename)) {
            // Save the playlist
            updateStatus(PlaylistStatus.SAVING);
            store = new PlaylistFileStore(playlist);
            if (store != null) {
                try {
                    store.save(this, filename);

                    // Send a notification that the playlist was saved
                    updateStatus(PlaylistStatus.SAVED);
                    Intent intent = new Intent();
                    intent.setAction(PLAYLIST_SAVED_BROADCAST);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(intent);

                    // Done
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Set the playlist status to ERROR_SAVING
        updateStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * The in-memory status is set first because broadcasts read it. commit writes synchronously,
     * so the persisted status is in place before any broadcast that follows.
     */
    private void updateStatus(PlaylistStatus s) {
        status = s;
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", s.name());
                editor.commit();
            }
        }
    }

    /**
     * The STATUS extra is taken from the current status, so callers must update the status before
     * calling this. The filename and id are added only when not null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(ERROR_BROADCAST);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(STATUS, status.name());
        if (filename != null) intent.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null) intent.putExtra(PLAYLIST_ID, playlistId);
        sendBroadcast(intent);
    }

    /**
     * Determines whether a playlist is currently being expanded.
     *
     * @param context the context wrapper which the persisted playlist status is accessed from
     * @return true if the playlist is currently being expanded, false otherwise.
     */
    static boolean isExpanding(ContextWrapper context) {
        boolean result = false;
        PlaylistStatus status = getStatus(context);
        result = status == PlaylistStatus.EXPANDING;
        return result;
    }

    /**
     * Determines whether a playlist is currently being loaded or expanded.
     *
     * @param context the context wrapper which the persisted playlist status is accessed from
     * @return true if the playlist is currently being loaded or expanded, false otherwise.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        boolean result = false;
        PlaylistStatus status = getStatus(context);
        result = (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
        return result;
    }

    /**
     * Determines whether a playlist is currently being saved or expanded.
     *
     * @param context the context wrapper which the persisted playlist status is accessed from
     * @return true if the playlist is currently being saved or expanded, false otherwise.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        boolean result = false;
        PlaylistStatus status = getStatus(context);
        result = (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store is left running while SAVING, so destruction does not cut off a save, but a
        // pending or running load is cancelled.
        if ((status != PlaylistStatus.SAVING) && (store != null) && (store.isPending() || store.isRunning())) {
            store.state = TaskState.CANCELLED;
        }

        if ((expander != null) && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            Playlist result = null;
            Intent broadcastIntent;

            if (ACTION_LOAD.equals(action)) {
                // Set the playlist status to LOADING
                updateStatus(PlaylistStatus.LOADING);

                // Get the parameters
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // The default maximum age is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE, 24L * 60L * 60L * 1000L);

                // If no filename specified them treat as error
                if ((filename != null) && !"".equals(filename)) {
                    // Load the playlist
                    result = loadPlaylist(filename, maxAge);

                    // Send a broadcast
                    if (cancelRequested || ((store != null) && store.isCancelled()) || ((expander != null) && expander.isCancelled())) {
                        // The playlist load was cancelled so report that
                        updateStatus(PlaylistStatus.CANCELLED_LOADING);
                        // Cancellation wins over a result: a loaded playlist is dropped and not
                        // made current. A cancelled expander left from an earlier EXPAND on this
                        // instance also leads here.
                        broadcastError(filename, null);
                    } else if (result != null) {
                        // The playlist load was successful so report success
                        if (result != null) {
                            broadcastIntent = new Intent();
                            broadcastIntent.setAction(PLAYLIST_LOADED_BROADCAST);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The current playlist is replaced before the broadcast so receivers
                            // that call getCurrentPlaylist see the new one. The status stays
                            // FRESH, as set during loading.
                            currentPlaylist = result;
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // The playlist load wasn't completely successful so just report that
                        broadcastIntent = new Intent();
                        broadcastIntent.setAction(PLAYLIST_NOT_LOADED_BROADCAST);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The STATUS extra gives the reason: STALE, NOT_FOUND or ERROR_LOADING.
                        broadcastIntent.putExtra(STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    // Set the playlist status to ERROR_LOADING
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // Set the playlist status to EXPANDING
                updateStatus(PlaylistStatus.EXPANDING);

                // Get the parameters
                Playlist source = currentPlaylist;

                // Expansion works on the current playlist, so a LOAD or setCurrentPlaylist must
                // come first. With none, the status becomes ERROR_EXPANDING and the error
                // broadcast carries no id.
                if (source != null) {
                    String playlistId = source.getId();
                    // All four ids must name string-array resources. The default 0 names none, and
                    // getStringArray throws Resources.NotFoundException for it.
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A missing filename still allows autosave here, since "".equals(null) is
                    // false. savePlaylist then rejects the null name and reports ERROR_SAVING.
                    boolean autosave = (!"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

                    // Don't expand if cancellation was requested
                    if (cancelRequested) {
                        // The playlist expansion was cancelled so report that
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, source.getId());
                        return;
                    } else if (source != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            expander = new PlaylistExpander(source.getId(), source.getTitle());
                            if (expander != null) {
                                try {
                                    String[] fs = resources.getStringArray(filesResId);
                                    String[] ts = resources.getStringArray(titlesResId);
                                    String[] ds = resources.getStringArray(descriptionsResId);
                                    String[] tts = resources.getStringArray(trackTypesResId);
                                    result = expander.withTracks(source.getTracks()).withOptions(source.getOptions()).withFlags(source.getFlags()).withExtras(source.getExtras()).withTrackArrays(fs, ts, ds, tts).build();
                                } catch (Resources.NotFoundException e) {
                                    // result stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Send a broadcast
                    if (cancelRequested || (expander != null) && expander.isCancelled()) {
                        // The playlist expansion was cancelled so report that
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (result != null) {
                        // The playlist expansion was successful so report success
                        updateStatus(PlaylistStatus.EXPANDED);
                        if (result != null) {
                            broadcastIntent = new Intent();
                            broadcastIntent.setAction(PLAYLIST_EXPANDED_BROADCAST);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The playlist is replaced before the broadcast so receivers see the
                            // expanded playlist; EXPANDED is persisted first for the same reason.
                            currentPlaylist = result;
                            broadcastIntent.putExtra(PLAYLIST_ID, result.getId());
                            sendBroadcast(broadcastIntent);
                        }

                        // Saving follows the EXPANDED broadcast, so the status moves on to SAVING
                        // and then to SAVED or ERROR_SAVING.
                        if (autosave) {
                            savePlaylist(result, filename);
                        }
                    } else {
                        // The playlist expansion wasn't successful so just report that
                        updateStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    updateStatus(PlaylistStatus.ERROR_EXPANDING);

                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Set the playlist status to SAVING
                updateStatus(PlaylistStatus.SAVING);

                // Get the parameters
                Playlist source = currentPlaylist;
                // SAVE writes whatever playlist is current. The status is set to SAVING above even
                // when savePlaylist then rejects its inputs.
                String filename = intent.getStringExtra(EXTRA_FILENAME);

                // Save the playlist
                savePlaylist(source, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // No more work to do
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread before the intent is queued, so CANCEL takes
        // effect at once. The queued CANCEL later reaches onHandleIntent, where it does nothing.
        if ((intent != null) && ACTION_CANCEL.equals(intent.getAction())) {
            // Set the cancel requested flag
            cancelRequested = true;

            // Cancel the store or expander task if there is one
            if (store != null) {
                // Unlike onDestroy, this cancels the store even during a save.
                store.state = TaskState.CANCELLED;
            }

            if (expander != null) {
                expander.cancel();
            }

            stopSelf();
        }

        // Call the super
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Runs as a background IntentService that loads a playlist from a file, extends the current
 * in-memory playlist with tracks from string-array resources, and saves it back to a file. Intents
 * are handled one at a time on the worker thread, except ACTION_CANCEL, which onStartCommand also
 * handles at once on the main thread by setting a flag and cancelling the active file store or
 * expander. Each step writes a status to shared preferences and to a volatile field, then sends a
 * broadcast, so other components can follow progress without binding. The loaded or expanded
 * playlist is kept in a static field that other code reads and sets through the static accessors.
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
 *  Loads, expands and saves the current playlist in the background. Reports on the status of the playlist
 *  through broadcasts, and persists the status in shared preferences so that other components can check it.
 */
public class Audio83315_PlaylistManager extends IntentService {
    /**
     * updateStatus writes the status name here under this key, and readStatus reads it back, so
     * every component sees the same value.
     */
    private static final String PREF_FILENAME = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager";
    private static final String PREF_STATUS_KEY = "STATUS";
    public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.broadcast.ERROR";
    public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.action.CANCEL";
    public static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83315.PlaylistManager.action.SAVE";
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Static, so it outlives any one service instance: LOAD and EXPAND replace it, EXPAND and SAVE
     * read it, and setCurrentPlaylist lets other code set it directly.
     */
    private static Playlist currentPlaylist;
    /**
     * These fields are volatile because onHandleIntent writes and reads them on the worker thread
     * while onStartCommand and onDestroy touch them on the main thread.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile PlaylistFileStore fileStore;
    private volatile PlaylistExpander expander;
    /**
     * Set by ACTION_CANCEL on the main thread; onHandleIntent checks it after a load and before
     * and after an expansion, and reports a cancellation instead of a result.
     */
    private volatile boolean cancelled;

    public Audio83315_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audio83315_PlaylistManager");
    }

    /**
     * These checks read the persisted status rather than the instance field, so they work from any
     * component without a running service instance.
     */
    static boolean isExpanding(ContextWrapper wrapper) {
        return readStatus(wrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = readStatus(wrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = readStatus(wrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    static void setCurrentPlaylist(Playlist currentPlaylist) {
        Audio83315_PlaylistManager.currentPlaylist = currentPlaylist;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancel the update if it was sent to us:
        if(intent != null) {
            String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (fileStore != null) {
                    fileStore.state = PlaylistTaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Cancel the file store, but not if we are currently saving, otherwise a partial save
        // is likely if the system kills our service at the same time.
        if(status != PlaylistStatus.SAVING && fileStore != null && (fileStore.isPending() || fileStore.isRunning())) {
            fileStore.state = PlaylistTaskState.CANCELLED;
        }
        // The expander is cancelled whenever it is pending or running, whatever the status, unlike
        // the file store above.
        if(expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Each branch sets an in-progress status (LOADING, EXPANDING, SAVING) first, so
            // readStatus shows it while the work runs.
            if (ACTION_LOAD.equals(action)) { // Load playlist
                updateStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // The default maximum age is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
                final long maxAgeMilliSecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
                        24 * 60 * 60 * 1000);
                // A null or empty filename skips loading, sets ERROR_LOADING and sends an error
                // broadcast.
                if(filename != null && !"".equals(filename)) {
                    Playlist loaded = loadPlaylist(filename, maxAgeMilliSecs);
                    // Only report the result if neither the service nor the file store or expander was cancelled
                    if(!cancelled && (fileStore == null || !fileStore.isCancelled())
                            && (expander == null || !expander.isCancelled())) {
                        if (loaded != null) { // Tell whoever was listening that we have already loaded the new playlist
                            if(loaded != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                Audio83315_PlaylistManager.currentPlaylist = loaded;
                                broadcast.putExtra(EXTRA_FILENAME, filename);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status here is the one loadPlaylist left, such as STALE,
                            // NOT_FOUND or ERROR_LOADING, so receivers learn why nothing was
                            // loaded.
                            broadcast.putExtra(EXTRA_STATUS, status.name());
                            broadcast.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcast);
                        }
                    } else {
                        // The status must be updated before broadcastError, because broadcastError
                        // puts the current status into the intent.
                        updateStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                } else {
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) { // Expand playlist
                updateStatus(PlaylistStatus.EXPANDING);
                // A local copy of the static reference, so a call to setCurrentPlaylist during the
                // build does not change which playlist is being expanded.
                Playlist toExpand = currentPlaylist;
                if(toExpand != null) {
                    String playlistId = toExpand.getId();
                    // Missing IDs default to 0; getStringArray(0) throws
                    // Resources.NotFoundException, which is caught below and leads to
                    // ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // Saving needs both the flag and a filename that is not empty; a null filename
                    // passes this test, and savePlaylist then reports ERROR_SAVING.
                    final boolean saveAfterExpanding = !"".equals(filename)
                            && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    Playlist expanded = null;
                    // The expander might be cancelled before we get chance to try to expand anything
                    if(cancelled) {
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        // Broadcast error with the ID of the playlist which was being expanded
                        broadcastError(null, toExpand.getId());
                        return;
                    } else if(toExpand != null) {
                        Resources resources = getResources();
                        if(resources != null) {
                            // The expander is stored in the field before building, so
                            // onStartCommand or onDestroy can cancel it while the build runs.
                            expander = new PlaylistExpander(toExpand.getId(), toExpand.getTitle());
                            if(expander != null) {
                                try {
                                    String[] audioUrls = resources.getStringArray(filesResId);
                                    String[] titles = resources.getStringArray(titlesResId);
                                    String[] descriptions = resources.getStringArray(descriptionsResId);
                                    String[] trackTypes = resources.getStringArray(trackTypesResId);
                                    // The builder starts from the existing tracks, copies
                                    // metadata, settings and options, then appends new tracks from
                                    // four parallel arrays; each array comes from its own resource
                                    // ID.
                                    expanded = expander.setTracks(toExpand.getTracks()).set(toExpand.getMetadata())
                                            .set(toExpand.getSettings())
                                            .set(toExpand.getOptions()).addTracks(audioUrls, titles, descriptions, trackTypes)
                                            .build();
                                } catch (Resources.NotFoundException e) {
                                    // expanded stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Cancellation is checked before the result, so a playlist built just before a
                    // cancel is dropped and currentPlaylist keeps the old one; && binds tighter
                    // than || here.
                    if(cancelled || expander != null && expander.isCancelled()) {
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        // Broadcast the playlist ID which was either expanded or being expanded
                        broadcastError(null, playlistId);
                    } else if(expanded != null) {
                        updateStatus(PlaylistStatus.EXPANDED);
                        if(expanded != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The static field is replaced before the broadcast, so receivers that
                            // call getCurrentPlaylist get the expanded playlist.
                            Audio83315_PlaylistManager.currentPlaylist = expanded;
                            broadcast.putExtra(EXTRA_PLAYLIST_ID, expanded.getId());
                            sendBroadcast(broadcast);
                        }
                        if(saveAfterExpanding) {
                            // savePlaylist changes the status to SAVING and then SAVED or
                            // ERROR_SAVING, so the final status after a save is no longer
                            // EXPANDED.
                            savePlaylist(expanded, filename);
                        }
                    } else {
                        updateStatus(PlaylistStatus.ERROR_EXPANDING);
                        // Broadcast the playlist ID which was being expanded
                        broadcastError(null, playlistId);
                    }
                } else {
                    // With no current playlist, the error broadcast carries only the status.
                    updateStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) { // Save playlist
                updateStatus(PlaylistStatus.SAVING);
                // savePlaylist checks the playlist and the filename itself and reports
                // ERROR_SAVING if either is missing.
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            } else if(ACTION_CANCEL.equals(action)) {
                // Cancelled and stopSelf() done in onStartCommand()
            }
        }
    }

    /**
     * Returns UNKNOWN when the key is absent; valueOf throws if the stored text is not an exact
     * constant name, and updateStatus always writes status.name().
     */
    static PlaylistStatus readStatus(ContextWrapper wrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = wrapper.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE);
        if(prefs != null && prefs.contains(PREF_STATUS_KEY)) {
            status = PlaylistStatus.valueOf(prefs.getString(PREF_STATUS_KEY,
                    PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * Reports the outcome through status and broadcast and returns nothing; SAVED and a saved
     * broadcast on success, ERROR_SAVING and an error broadcast otherwise.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if(playlist != null && filename != null && !"".equals(filename)) {
            updateStatus(PlaylistStatus.SAVING);
            // Kept in the field so ACTION_CANCEL can mark it cancelled; onDestroy skips this store
            // while the status is SAVING.
            fileStore = new PlaylistFileStore(playlist);
            if(fileStore == null) {
                return;
            }
            try {
                fileStore.save(this, filename);
                updateStatus(PlaylistStatus.SAVED);
                Intent broadcast = new Intent();
                broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcast);
                // This return skips the error reporting below, which only a null playlist, an
                // empty or null filename, or an IOException reaches.
                return;
            } catch (IOException e) {
                // Fall through
                e.printStackTrace();
            }
        }
        updateStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Always sends the current status; the filename and playlist ID extras are added only when
     * they are not null, so receivers must allow for them being missing.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_STATUS, status.name());
        if(filename != null) {
            broadcast.putExtra(EXTRA_FILENAME, filename);
        }
        if(playlistId != null) {
            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(broadcast);
    }

    /**
     * The field is set first, then the preferences are written with commit, which is synchronous,
     * so once this returns any component's readStatus gives the new value.
     */
    private void updateStatus(PlaylistStatus status) {
        this.status = status;

        // Update shared preferences to persist the status and so that other components can look
        // up the status without having to bind to our service:
        SharedPreferences prefs = getSharedPreferences(PREF_FILENAME, MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null) {
                editor.putString(PREF_STATUS_KEY, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Returns a playlist only when the status ends as FRESH; otherwise it returns null with
     * NOT_FOUND, STALE or ERROR_LOADING, or with LOADING unchanged if the store was cancelled.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {
        Playlist loaded = null;
        fileStore = new PlaylistFileStore();
        if(fileStore != null) {
            // Load from disk if it exists, is not too out of date, and is not corrupt.
            try {
                // The time is taken before the file is read, so the time spent loading does not
                // count toward the playlist's age.
                long now = System.currentTimeMillis();
                fileStore.load(this, filename);
                if(!fileStore.isCancelled() && !fileStore.isFailed()) {
                    long timeSinceLoadMilliSecs = now - fileStore.timestamp;
                    // Only use the stored playlist if it is not older than the maximum age
                    // (a maximum age of zero or less means any age is accepted).
                    if (maxAgeMilliSecs <= 0 || (timeSinceLoadMilliSecs >= 0
                            && timeSinceLoadMilliSecs <= maxAgeMilliSecs)) {
                        loaded = fileStore.toPlaylist(this);
                        updateStatus(PlaylistStatus.FRESH);
                    } else {
                        updateStatus(PlaylistStatus.STALE);
                    }
                } else if(fileStore.isFailed()) {
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                updateStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                updateStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return loaded;
    }

}

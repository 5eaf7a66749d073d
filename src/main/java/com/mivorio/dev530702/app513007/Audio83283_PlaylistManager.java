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
 * Runs each LOAD, EXPAND or SAVE intent one at a time on the IntentService worker thread. Results
 * go out only through broadcasts and the persisted status. CANCEL is the exception: it acts in
 * onStartCommand on the main thread, so it can reach a job that is already running.
 */
public class Audio83283_PlaylistManager extends IntentService {
    // Actions this Service implements
    public static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.action.CANCEL";

        // Extras
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * These extra keys carry no Audio83283 part, so other PlaylistManager classes use the same
     * keys. The action and broadcast names do carry it and stay distinct.
     */
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    // 24 hours = 86.4 million milliseconds
    public static final long DEFAULT_MAX_AGE_MILLISECONDS = 24 * 60 * 60 * 1000;

    // Broadcast Intents Actions which we generate...

    // ...when no playlist could be loaded (not found, stale or failed)...
    // Get EXTRA_FILENAME and EXTRA_STATUS
    public static final String BROADCAST_PLAYLIST_NOT_LOADED =
            "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    // ...after the whole playlist IS loaded successfully...
    // Get EXTRA_FILENAME.  You can access the loaded Playlist via getCurrentPlaylist()
    public static final String BROADCAST_PLAYLIST_LOADED =
            "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.broadcast.PLAYLIST_LOADED";
    // ...after the whole playlist IS expanded successfully...
    // Get EXTRA_PLAYLIST_ID.  You can access the expanded Playlist via getCurrentPlaylist()
    public static final String BROADCAST_PLAYLIST_EXPANDED =
            "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    // ...after the whole playlist IS saved to storage successfully...
    // Get EXTRA_FILENAME
    public static final String BROADCAST_PLAYLIST_SAVED =
            "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.broadcast.PLAYLIST_SAVED";
    // ...for any error from this Service...
    // Get EXTRA_STATUS, and EXTRA_FILENAME or EXTRA_PLAYLIST_ID if appropriate
    public static final String BROADCAST_ERROR =
            "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager.broadcast.ERROR";

    /**
     * Each manager class keeps its status in its own preferences file, so two managers never
     * overwrite each other's STATUS entry.
     */
    private static final String NAME_STATUS_STORE = "com.mivorio.dev530702.app513007.Audio83283.PlaylistManager";
    private static final String PROPERTY_STATUS = "STATUS";

    /**
     * Static so the playlist outlives this service instance, which stops when its queue empties.
     * Receivers of the LOADED and EXPANDED broadcasts read it through getCurrentPlaylist().
     */
    private static Playlist currentPlaylist;

    /**
     * Written on the worker thread and read or changed from onStartCommand and onDestroy on the
     * main thread, hence volatile.
     */
    private volatile PlaylistFileStore storage;
    private volatile PlaylistExpander expander;
    private volatile boolean cancelled;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    // Returns the playlist last loaded, expanded or set.
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    // Loads the playlist stored in the given file, unless it is older than maxAgeMilliseconds
    // (no age limit if that is not positive). The age is compared with System.currentTimeMillis().
    private Playlist loadPlaylist(String filename, long maxAgeMilliseconds) {
        Playlist result = null;
        storage = new PlaylistFileStore();
        if (storage != null) {
            try {
                // The clock is read before the load, so time spent reading the file is not counted
                // in the age.
                long now = System.currentTimeMillis();
                storage.load(this, filename);
                if (storage.isCancelled() || storage.isFailed()) {
                    // Load was cancelled or failed; nothing to return
                    setStatus(PlaylistStatus.ERROR_LOADING);
                } else {
                    // First, check how old the stored playlist is
                    long age = now - storage.timestamp;
                    // A negative age means the stored timestamp is ahead of the clock, and with a
                    // positive limit that counts as stale. With the 86,400,000 ms default, a file
                    // saved 90,000,000 ms ago is STALE, and so is one stamped 1,000 ms in the
                    // future.
                    if (maxAgeMilliseconds <= 0
                            || ((age >= 0) && (age <= maxAgeMilliseconds))) {
                        // FRESH is set only after readPlaylist returns; if it throws, the status
                        // becomes ERROR_LOADING instead.
                        result = storage.readPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        // The backing file is too old
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException fnfe) {
                // Backing file doesn't exist
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    // Gets the last status stored by this service.
    static PlaylistStatus getStatus(ContextWrapper parent) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences plmStatusStore = parent.getSharedPreferences(NAME_STATUS_STORE,
                Context.MODE_PRIVATE);
        if (plmStatusStore != null) {
            if (plmStatusStore.contains(PROPERTY_STATUS)) {
                // The stored name must match a PlaylistStatus constant, since valueOf throws
                // IllegalArgumentException for any other string.
                result = PlaylistStatus.valueOf(plmStatusStore.getString(PROPERTY_STATUS,
                        PlaylistStatus.UNKNOWN.name()));
            }
        }
        return result;
    }

    // Sets the playlist that a later expand or save works on.
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    public Audio83283_PlaylistManager() {
        // The name is given to the IntentService worker thread.
        super("Audio83283_PlaylistManager");
    }

    // Save the given Playlist to the given file.
    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist, or a null or empty filename, goes straight to ERROR_SAVING and an error
        // broadcast without creating a store.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            storage = new PlaylistFileStore(playlist);
            if (storage != null) {
                try {
                    storage.save(this, filename);
                    setStatus(PlaylistStatus.SAVED);
                    Intent i = new Intent();
                    i.setAction(BROADCAST_PLAYLIST_SAVED);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(i);
                    return;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    private void setStatus(PlaylistStatus status) {
        // The field must be set before broadcastError runs, because that reports this.status.
        this.status = status;
        // Also store the status in the shared preferences so that getStatus() can read it
        SharedPreferences plmStatusStore = this.getSharedPreferences(NAME_STATUS_STORE,
                Context.MODE_PRIVATE);
        if (plmStatusStore != null) {
            SharedPreferences.Editor editor = plmStatusStore.edit();
            if (editor != null) {
                editor.putString(PROPERTY_STATUS, status.name());
                // commit() writes synchronously, so getStatus() elsewhere sees the new value once
                // this returns. Blocking is acceptable because every caller runs on the worker
                // thread.
                editor.commit();
            }
        }
    }

    private void broadcastError(String fileName, String playlistId) {
        // Broadcast an error which was trapped
        Intent i = new Intent();
        i.setAction(BROADCAST_ERROR);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(EXTRA_STATUS, status.name());
        if (fileName != null) {
            i.putExtra(EXTRA_FILENAME, fileName);
        }
        if (playlistId != null) {
            i.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(i);
    }

    static boolean isExpanding(ContextWrapper parent) {
        // These read the persisted status rather than the instance field, so any Context can ask
        // without a reference to the running service.
        return getStatus(parent) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper parent) {
        PlaylistStatus status = getStatus(parent);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper parent) {
        PlaylistStatus status = getStatus(parent);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store that is saving is left alone so the save is not abandoned midway. A busy loading
        // store and a busy expander are cancelled on teardown.
        if (this.status != PlaylistStatus.SAVING) {
            if (    // If the file store is still busy...
                    storage != null
                            && ( storage.isPending()
                            || storage.isRunning())
            ) {
                // ...mark it as cancelled
                storage.state = TaskState.CANCELLED;
            }
        }
        // If the expander has been created and is still busy, cancel it
        if (expander != null) {
            if (expander.isPending()
                    || expander.isRunning()
            ) {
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
                setStatus(PlaylistStatus.LOADING);
                final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAgeMilliseconds = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
                        DEFAULT_MAX_AGE_MILLISECONDS);
                if (fileName == null || "".equals(fileName)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                } else {
                    // loadPlaylist replaces storage, so the checks below look at the store used
                    // for this load.
                    Playlist playlist = loadPlaylist(fileName, maxAgeMilliseconds);

                    // If the job has been cancelled, report that instead of the result
                    if (cancelled || (storage != null && storage.isCancelled())) {
                        // Cancellation wins over a loaded result: the playlist is discarded and
                        // currentPlaylist keeps its old value. cancelled is never reset on this
                        // instance, so every later LOAD or EXPAND it runs also reports
                        // cancellation.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    } else if ((expander != null) && (expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    } else if (playlist != null) {
                        // Do a broadcast to let everyone know...
                        if (playlist != null) {
                            Intent i = new Intent();
                            i.setAction(BROADCAST_PLAYLIST_LOADED);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            // Assigned before sendBroadcast so a receiver calling
                            // getCurrentPlaylist() already sees the new playlist.
                            currentPlaylist = playlist;
                            i.putExtra(EXTRA_FILENAME, fileName);
                            sendBroadcast(i);
                        }
                    } else {
                       Intent i = new Intent();
                        i.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.putExtra(EXTRA_STATUS, status.name());
                        i.putExtra(EXTRA_FILENAME, fileName);
                        sendBroadcast(i);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Expansion works on whatever a previous load or setCurrentPlaylist() left here.
                // With nothing there it fails with ERROR_EXPANDING and a broadcast carrying
                // neither file nor id.
                Playlist loadedPlaylistEnvelope = currentPlaylist;
                if (loadedPlaylistEnvelope == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                } else {
                    String playlistId = loadedPlaylistEnvelope.getId();
                    // Read the string array resource ids from the Intent extras
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    // All four ids must name string-array resources. An absent extra yields 0,
                    // which is never a valid resource id, and getStringArray throws
                    // Resources.NotFoundException for it.
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String fileName = intent.getStringExtra(EXTRA_FILENAME);
                    // Whether the expanded playlist should be saved afterwards
                    boolean isSaveAfterExpanding = !"".equals(fileName)
                            && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    // Set up the new currentPlaylist reference
                    Playlist playlist = null;

                    // Checked before building, so a CANCEL that arrived during an earlier job
                    // stops this one before any resources are read.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, loadedPlaylistEnvelope.getId());
                    } else if (loadedPlaylistEnvelope != null) {

                        Resources r = getResources();

                        if (r != null) {
                            // Expand the playlist
                            expander = new PlaylistExpander(
                                    loadedPlaylistEnvelope.getId(),
                                    loadedPlaylistEnvelope.getName()
                            );
                            if (expander != null) {
                                // Fill the expander from the envelope,
                                // add in the resources as String arrays and
                                // call build() to generate the playlist
                                try {
                                    String[] files = r.getStringArray(filesResId);
                                    String[] titles = r.getStringArray(titlesResId);
                                    String[] descriptions = r.getStringArray(descriptionsResId);
                                    String[] trackTypes = r.getStringArray(trackTypesResId);
                                    playlist = expander
                                            .setDescription(loadedPlaylistEnvelope.getDescription())
                                            .setAuthor(loadedPlaylistEnvelope.getAuthor())
                                            .setImage(loadedPlaylistEnvelope.getImage())
                                            .setLink(loadedPlaylistEnvelope.getLink())
                                            .addTracks(files, titles, descriptions, trackTypes)
                                            .build();
                                } catch (Resources.NotFoundException e) {
                                    // playlist stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // If the job has been cancelled or we fail to expand it, remember that fact and drop out
                    if (status == PlaylistStatus.CANCELLED_EXPANDING) {
                        // Already reported above
                    } else if (cancelled || expander != null && expander.isCancelled()) {
                        // A cancel during build() beats a built playlist: the result is dropped
                        // and currentPlaylist still holds the envelope.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);

                        // Swap in the new and broadcast
                        if (playlist != null) {
                            Intent i = new Intent();
                            i.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            // Swapped in before the broadcast, as for LOAD, so receivers read the
                            // expanded playlist.
                            currentPlaylist = playlist;
                            i.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
                            sendBroadcast(i);
                        }

                        // Save the playlist (if required to)
                        if (isSaveAfterExpanding) {
                            // Saving follows the EXPANDED broadcast, so the stored status moves
                            // from EXPANDED to SAVING to SAVED or ERROR_SAVING. A failed save does
                            // not undo the expansion.
                            savePlaylist(playlist, fileName);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Saves whatever currentPlaylist holds when this intent is handled.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist,
                        intent.getStringExtra(EXTRA_FILENAME));
            } else if (ACTION_CANCEL.equals(action)) {
                // Nothing to do here; cancelling is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // CANCEL must act here, because onHandleIntent would see it only after the running job
        // finished. Marking the store and calling cancel() lets a running load or build notice.
        // The intent is still queued, and onHandleIntent ignores it.
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (storage != null) {
                storage.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            // stopSelf() ends the service, and onDestroy then cancels whatever is still busy.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Handles playlist load, expand and save requests one by one on an IntentService worker thread,
 * picked by the intent action, and announces each outcome with a broadcast. LOAD goes through
 * loadPlaylist and SAVE through savePlaylist, while EXPAND feeds the current playlist and four
 * string-array resources into a PlaylistExpander. A successful load or expansion is published
 * through the static currentPlaylist that getPlaylist returns. Every step records a PlaylistStatus
 * via setStatus, which stores it in a field for the broadcasts and commits it to shared
 * preferences for the static getStatus helpers. A CANCEL intent is handled in onStartCommand on
 * the main thread, where it sets the volatile cancelled flag and cancels the current store and
 * expander while a worker request may still be running.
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

public class Audio83276_PlaylistManager extends IntentService {

    /**
     * Replaced on every load or save. It is volatile because onStartCommand and onDestroy read it
     * on the main thread and mark it cancelled while the worker thread is using it.
     */
    private volatile PlaylistFileStore fileStore;
    /**
     * A new expander is made for each expansion and kept in the field afterwards, where the main
     * thread can cancel it.
     */
    private volatile PlaylistExpander expander;
    /**
     * Only a CANCEL in onStartCommand sets this, and nothing in this class resets it. For the rest
     * of this instance's life, any load or expand request reports a cancellation.
     */
    private volatile boolean cancelled;

    /**
     * The last status passed to setStatus. broadcastError and the not-loaded broadcast take their
     * STATUS extra from it, and onDestroy tests it for SAVING.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Static, so it survives the service instance and is visible to all code in the process. LOAD
     * and EXPAND replace it only when they succeed, and SAVE reads it.
     */
    private static Playlist currentPlaylist;

    public Audio83276_PlaylistManager() {
        // IntentService names its worker thread with this string.
        super("Audio83276_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns null unless a fresh playlist was read. The status records STALE, NOT_FOUND or
     * ERROR_LOADING (also when open leaves the store failed), or it stays LOADING when open leaves
     * the store running.
     */
    private Playlist loadPlaylist(String filename, long maxAgeInMillis) {
        // Only a successful read of a file that passes the age check sets this. Every other path
        // returns null.
        Playlist result = null;
        // The new store is placed in the field before open is called, so a CANCEL that arrives
        // during open reaches this store.
        fileStore = new PlaylistFileStore();
        if (fileStore != null) {
            try {
                // Read before open, so the file's age is measured from the start of loading.
                long now = System.currentTimeMillis();
                fileStore.open(this, filename);
                // lastModified is only trusted when open leaves the store neither running nor
                // failed. A store still running is reported by the caller as CANCELLED_LOADING.
                if (!fileStore.isRunning() && !fileStore.isFailed()) {
                    // Playlist file is valid, so use it if not too old
                    long diff = (now - fileStore.lastModified);
                    // A max age of zero or below skips the age check. With 86400000 ms, a file
                    // modified 2 hours ago gives diff 7200000 and is read. A file modified 30
                    // hours ago, or one stamped later than now (negative diff), is STALE.
                    if ((maxAgeInMillis <= 0) || ((diff >= 0) && (diff <= maxAgeInMillis))) {
                        result = fileStore.read(this);
                        // FRESH is set only after read has returned, so an IOException from read
                        // ends in the catch with ERROR_LOADING.
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        // Data is stale, so don't use it
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (fileStore.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException exFnf) {
                // FileNotFoundException is a subclass of IOException, so catching it first is what
                // separates NOT_FOUND from ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException exIO) {
                exIO.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return result;
    }

    /**
     * Lets any component with a context poll the status that setStatus committed. It gives UNKNOWN
     * when nothing is stored, and valueOf throws IllegalArgumentException if the stored string is
     * not a PlaylistStatus constant name.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        // Must use the same preferences name and STATUS key as setStatus.
        SharedPreferences pool = context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager", Context.MODE_PRIVATE);
        if ((pool != null) && pool.contains("STATUS")) {
            String status = pool.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(status);
        }
        return result;
    }

    /**
     * Swaps the playlist shared across the process. Load and expand call it before broadcasting
     * success, so a receiver reacting to the broadcast sees the new playlist.
     */
    static void setPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Finishes as SAVED with a PLAYLIST_SAVED broadcast, or as ERROR_SAVING with an error
     * broadcast. A null playlist, or a null or empty filename, fails before any store exists.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if ((playlist == null) || (filename == null) || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            this.broadcastError(filename, null);
            return;
        }

        // Needed here because EXPAND also calls this method after setting EXPANDED. While SAVING
        // is set, onDestroy leaves the store unmarked.
        setStatus(PlaylistStatus.SAVING);
        // This store, wrapping the playlist, replaces any earlier load store in the shared field.
        fileStore = new PlaylistFileStore(playlist);
        if (fileStore != null) {
            try {
                fileStore.write(this, filename);
                setStatus(PlaylistStatus.SAVED);
                {
                    // The broadcast carries only the filename that was written.
                    Intent iLoaded = new Intent();
                    iLoaded.setAction("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    iLoaded.addCategory(Intent.CATEGORY_DEFAULT);
                    iLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);

                    sendBroadcast(iLoaded);
                }
            } catch (IOException exIO) {
                exIO.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                this.broadcastError(filename, null);
            }
        }
    }

    /**
     * The field changes first, so the next broadcast shows this status. commit writes
     * synchronously on the calling thread, so getStatus already returns the new value before any
     * broadcast is sent.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences pool = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager", Context.MODE_PRIVATE);
        if (pool != null) {
            SharedPreferences.Editor editor = pool.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Callers set the failure status beforehand, since receivers rely on the STATUS extra taken
     * from the field. A null filename or playlist id is simply omitted from the intent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent iError = new Intent();
        iError.setAction("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.broadcast.ERROR");
        iError.addCategory(Intent.CATEGORY_DEFAULT);
        iError.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
            iError.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null)
            iError.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);

        sendBroadcast(iError);
    }

    /**
     * The stored status persists after the service stops, so these helpers report the last value
     * any instance committed.
     */
    static boolean isExpanding(ContextWrapper context) {
        return (getStatus(context) == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Before destroying the service, set a flag to cancel any running file operations
        if ((status != PlaylistStatus.SAVING) &&
                (fileStore != null) && (fileStore.isActive() || fileStore.isPending())) {
            // An active or pending store is marked CANCELLED, except while the status is SAVING.
            fileStore.state = TaskState.CANCELLED;
        }
        // Only a running or pending expander is cancelled.
        if ((expander != null) && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Executes on the worker thread, one intent at a time, so LOAD, EXPAND and SAVE never overlap
     * in this service. Only main-thread callbacks such as onStartCommand interleave with them.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.action.LOAD".equals(action)) {
                // Loading an existing playlist from a file
                setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // The default max age is 86400000 ms, which is 24 hours.
                long maxAgeInMillis = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                // A missing or empty filename fails before a store is created. When it was null,
                // the error broadcast has no filename extra.
                if ((filename == null) || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    this.broadcastError(filename, null);
                } else {
                    // Report a cancellation if the service or one of its tasks was cancelled
                    Playlist playlist = loadPlaylist(filename, maxAgeInMillis);
                    // If the store is still running after loadPlaylist, or the cancelled flag is
                    // set, or the expander is cancelled, the read playlist is thrown away and
                    // CANCELLED_LOADING is reported.
                    if (cancelled ||
                            ((fileStore != null) && fileStore.isRunning()) ||
                            ((expander != null) && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        this.broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            if (playlist != null) {
                                // Broadcast a parcel to notify successful load
                                Intent iLoaded = new Intent();
                                iLoaded.setAction("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                iLoaded.addCategory(Intent.CATEGORY_DEFAULT);
                                // Set before the broadcast because the broadcast carries only the
                                // filename, and receivers call getPlaylist for the playlist
                                // itself.
                                setPlaylist(playlist);
                                iLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);

                                sendBroadcast(iLoaded);
                            }
                        } else {
                            // Broadcast a parcel to indicate that we didn't load the playlist
                            Intent iNotLoaded = new Intent();
                            iNotLoaded.setAction("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            iNotLoaded.addCategory(Intent.CATEGORY_DEFAULT);
                            // Passes on the status loadPlaylist left, such as STALE, NOT_FOUND or
                            // ERROR_LOADING, so receivers know why no playlist came back.
                            iNotLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                            iNotLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(iNotLoaded);
                        }
                    }
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.action.EXPAND".equals(action)) {
                // Expanding the existing playlist
                setStatus(PlaylistStatus.EXPANDING);

                // Works on the playlist that an earlier load or expansion published. Without one,
                // the request ends in ERROR_EXPANDING with no playlist id.
                Playlist currentPlaylistCopy = Audio83276_PlaylistManager.getPlaylist();
                if (currentPlaylistCopy != null) {
                    // Kept so every later error broadcast for this request names the playlist
                    // being expanded.
                    String currentPlaylistId = currentPlaylistCopy.getId();

                    // An absent resource id extra is 0, which no resource has. getStringArray then
                    // throws NotFoundException, and the request ends in ERROR_EXPANDING.
                    int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                    String saveAfterExpandingFilename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // Stays true only if SAVE_AFTER_EXPANDING is set and the filename is not
                    // empty. A null filename still passes, and savePlaylist then records
                    // ERROR_SAVING.
                    boolean saveAfterExpanding = true;
                    if (("".equals(saveAfterExpandingFilename)) ||
                            !intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false)) {
                        saveAfterExpanding = false;
                    }

                    Playlist expandedPlaylist = null;
                    // Don't expand if the service was cancelled
                    boolean cancelledBeforeExpanding = cancelled;
                    // Reads the cancelled flag once, before the build, so the outcome checks below
                    // can recognise an early cancellation that has already been broadcast.
                    if (cancelledBeforeExpanding) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        this.broadcastError(null, currentPlaylistCopy.getId());
                    } else if (currentPlaylistCopy != null) {
                        Resources res = getResources();
                        if (res != null) {
                            // The expander is stored before the build starts, so a CANCEL that
                            // arrives mid-build can cancel it.
                            expander = new PlaylistExpander(currentPlaylistCopy.getId(), currentPlaylistCopy.getTitle());
                            if (expander != null) {
                                try {
                                    String[] files = res.getStringArray(filesResId);
                                    String[] titles = res.getStringArray(titlesResId);
                                    String[] descriptions = res.getStringArray(descriptionsResId);
                                    String[] trackTypes = res.getStringArray(trackTypesResId);
                                    // Seeds the builder with the current playlist's files, titles,
                                    // descriptions and track types, then adds the four resource
                                    // arrays before build.
                                    expandedPlaylist = expander.
                                            withFiles(currentPlaylistCopy.getFiles()).withTitles(currentPlaylistCopy.getTitles()).
                                            withDescriptions(currentPlaylistCopy.getDescriptions()).withTrackTypes(currentPlaylistCopy.getTrackTypes()).
                                            withResources(files, titles, descriptions, trackTypes).
                                            build();
                                } catch (Resources.NotFoundException e) {
                                    // expandedPlaylist stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // An early cancellation skips every later branch, so exactly one error
                    // broadcast goes out for it.
                    if (cancelledBeforeExpanding) {
                        // Cancellation was already reported above
                    } else if (cancelled || (expander != null) && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        this.broadcastError(null, currentPlaylistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            // Broadcast a parcel to notify successful expansion
                            Intent iExpanded = new Intent();
                            iExpanded.setAction("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            iExpanded.addCategory(Intent.CATEGORY_DEFAULT);
                            // Published before the broadcast, which carries only the playlist id.
                            setPlaylist(expandedPlaylist);
                            iExpanded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());

                            sendBroadcast(iExpanded);
                        }
                        if (saveAfterExpanding) {
                            // Runs after PLAYLIST_EXPANDED is sent, so receivers get that first
                            // and then PLAYLIST_SAVED or an error.
                            savePlaylist(expandedPlaylist, saveAfterExpandingFilename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        this.broadcastError(null, currentPlaylistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.action.SAVE".equals(action)) {
                // Saving the existing playlist to the specified file
                setStatus(PlaylistStatus.SAVING);

                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // Saves the currently published playlist. If there is none, the result is
                // ERROR_SAVING.
                savePlaylist(Audio83276_PlaylistManager.getPlaylist(), filename);
            } else if ("com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on the main thread before the intent is queued, so a CANCEL can act on a request
        // that is still in onHandleIntent.
        if ((intent != null) && "com.mivorio.dev530702.app513007.Audio83276.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            // Before stopping the service, set a flag to cancel any running file operations
            this.cancelled = true;
            if (fileStore != null) {
                // Marks whichever store the field currently holds, whether it is loading or
                // saving.
                fileStore.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            // Asks the system to stop the service, which ends in onDestroy.
            stopSelf();
        }
        // The CANCEL intent is still handed to IntentService and queued, and onHandleIntent then
        // does nothing with it.
        return super.onStartCommand(intent, flags, startId);
    }
}

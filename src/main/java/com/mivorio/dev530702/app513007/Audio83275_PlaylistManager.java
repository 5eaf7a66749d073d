/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread,
 * chosen by the intent action, and reports each outcome through broadcasts. onHandleIntent hands a
 * LOAD to loadPlaylist and a SAVE to savePlaylist, and handles an EXPAND by building a new
 * playlist with PlaylistExpander from string-array resources. A successful load or expansion is
 * published through the static currentPlaylist that getPlaylist returns. Each step records a
 * PlaylistStatus through setStatus, which keeps it in a field for broadcasts and commits it to
 * shared preferences for the static getStatus helpers. A CANCEL intent is caught in onStartCommand
 * on the main thread, which sets the volatile cancelled flag and cancels the current store and
 * expander while the worker may still be busy.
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

public class Audio83275_PlaylistManager extends IntentService {

    /**
     * Replaced on each load or save, and volatile because onStartCommand and onDestroy read it and
     * mark it cancelled on the main thread while the worker thread uses it.
     */
    private volatile PlaylistFileStore fileStore;
    /**
     * Created for each expansion and left in the field afterwards, so the main thread can cancel
     * it through onStartCommand or onDestroy.
     */
    private volatile PlaylistExpander expander;
    /**
     * Set only by a CANCEL intent in onStartCommand and never cleared in this class, so it stays
     * true for the life of this service instance and any later load or expand request it handles
     * reports a cancellation.
     */
    private volatile boolean cancelled;

    /**
     * Holds the last status passed to setStatus. broadcastError and the not-loaded broadcast read
     * it, and onDestroy checks it for SAVING.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Static, so it outlives this service instance and is shared with any code in the process.
     * LOAD and EXPAND replace it only on success, and SAVE reads it.
     */
    private static Playlist currentPlaylist;

    public Audio83275_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audio83275_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns null unless a fresh playlist was read, and the status then says why (STALE,
     * NOT_FOUND or ERROR_LOADING). If open leaves the store failed, the status is ERROR_LOADING; if
     * it leaves the store running, the status stays as the caller set it.
     */
    private Playlist loadPlaylist(String filename, long maxAgeInMillis) {
        // Stays null on every path except a successful read of a file that passes the age check.
        Playlist result = null;
        // The new store goes into the field before open is called, so a CANCEL that arrives during
        // open can mark this store cancelled.
        fileStore = new PlaylistFileStore();
        if (fileStore != null) {
            try {
                // Taken before open, so the age is measured from when loading began.
                long now = System.currentTimeMillis();
                fileStore.open(this, filename);
                // Only a store that is neither running nor failed after open has its lastModified
                // used. A store still running leaves the status unchanged here, and the caller
                // then reports CANCELLED_LOADING.
                if (!fileStore.isRunning() && !fileStore.isFailed()) {
                    // Playlist file is valid, so use it if not too old
                    long diff = (now - fileStore.lastModified);
                    // A max age of zero or less turns the age check off. With the default of
                    // 86400000 ms, a file modified 2 hours ago gives diff 7200000 and is read. A
                    // file modified 30 hours ago, or one whose lastModified is ahead of now
                    // (negative diff), is STALE.
                    if ((maxAgeInMillis <= 0) || ((diff >= 0) && (diff <= maxAgeInMillis))) {
                        result = fileStore.read(this);
                        // FRESH is recorded only after read returns, so an IOException from read
                        // goes to the catch and records ERROR_LOADING instead.
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        // Data is stale, so don't use it
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (fileStore.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException exFnf) {
                // FileNotFoundException extends IOException, so it has to be caught first to be
                // reported as NOT_FOUND.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException exIO) {
                exIO.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return result;
    }

    /**
     * Reads the status that setStatus committed, so any component with a context can poll it. It
     * returns UNKNOWN when nothing is stored. The stored string must name a PlaylistStatus
     * constant, since valueOf throws IllegalArgumentException otherwise.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        // The preferences name and the STATUS key must match those written in setStatus.
        SharedPreferences pool = context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager", Context.MODE_PRIVATE);
        if ((pool != null) && pool.contains("STATUS")) {
            String status = pool.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(status);
        }
        return result;
    }

    /**
     * Replaces the shared playlist for the whole process. The load and expand paths call it before
     * their success broadcast, so receivers already find the new playlist.
     */
    static void setPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Ends in SAVED with a PLAYLIST_SAVED broadcast, or in ERROR_SAVING with an error broadcast. A
     * null playlist, as in a SAVE before anything was loaded, or a null or empty filename fails
     * before any store is created.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if ((playlist == null) || (filename == null) || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            this.broadcastError(filename, null);
            return;
        }

        // Set again here because EXPAND also reaches this method while the status is EXPANDED.
        // SAVING also keeps onDestroy from marking this store cancelled.
        setStatus(PlaylistStatus.SAVING);
        // This store, built around the playlist, takes the shared field over from any earlier load
        // store.
        fileStore = new PlaylistFileStore(playlist);
        if (fileStore != null) {
            try {
                fileStore.write(this, filename);
                setStatus(PlaylistStatus.SAVED);
                {
                    // The saved broadcast carries only the filename.
                    Intent iLoaded = new Intent();
                    iLoaded.setAction("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.broadcast.PLAYLIST_SAVED");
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
     * The field is updated before the commit, so a broadcast built right afterwards shows the same
     * status. commit writes synchronously on the calling thread, so getStatus already returns the
     * new value by the time any broadcast goes out.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences pool = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager", Context.MODE_PRIVATE);
        if (pool != null) {
            SharedPreferences.Editor editor = pool.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Callers set the failure status first, because the STATUS extra read from the field is how
     * receivers tell the kinds of failure apart. A null filename or playlist id is left out of the
     * intent rather than sent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent iError = new Intent();
        iError.setAction("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.broadcast.ERROR");
        iError.addCategory(Intent.CATEGORY_DEFAULT);
        iError.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
            iError.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null)
            iError.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);

        sendBroadcast(iError);
    }

    /**
     * The status stays stored after the service stops, so these helpers report whatever was
     * committed last, by this or any earlier instance.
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
            // The store is left unmarked while the status is SAVING. Otherwise, an active or
            // pending store is marked CANCELLED.
            fileStore.state = TaskState.CANCELLED;
        }
        // Only an expander that is still running or pending is cancelled.
        if ((expander != null) && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so LOAD, EXPAND and SAVE
     * never overlap here. Only the main-thread callbacks run alongside them.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.action.LOAD".equals(action)) {
                // Loading an existing playlist from a file
                setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // Without the extra the max age is 86400000 ms, which is one day.
                long maxAgeInMillis = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                // A missing or empty filename fails before any store is created. When the filename
                // was null, the error broadcast carries no filename extra.
                if ((filename == null) || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    this.broadcastError(filename, null);
                } else {
                    // Report a cancellation if the service or one of its tasks was cancelled
                    Playlist playlist = loadPlaylist(filename, maxAgeInMillis);
                    // A store still running after loadPlaylist means open did not finish. In that
                    // case, or if the cancelled flag is set or the expander is cancelled, any
                    // playlist that was read is discarded and CANCELLED_LOADING is reported.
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
                                iLoaded.setAction("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                iLoaded.addCategory(Intent.CATEGORY_DEFAULT);
                                // Published before the broadcast, which carries only the filename,
                                // so receivers get the playlist through getPlaylist.
                                setPlaylist(playlist);
                                iLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);

                                sendBroadcast(iLoaded);
                            }
                        } else {
                            // Broadcast a parcel to indicate that we didn't load the playlist
                            Intent iNotLoaded = new Intent();
                            iNotLoaded.setAction("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            iNotLoaded.addCategory(Intent.CATEGORY_DEFAULT);
                            // Carries the status loadPlaylist recorded, such as STALE or
                            // NOT_FOUND, so receivers can tell why nothing was loaded.
                            iNotLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                            iNotLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(iNotLoaded);
                        }
                    }
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.action.EXPAND".equals(action)) {
                // Expanding the existing playlist
                setStatus(PlaylistStatus.EXPANDING);

                // Expansion starts from the playlist that an earlier load or expansion published.
                // If there is none, the request ends in ERROR_EXPANDING with no playlist id.
                Playlist currentPlaylistCopy = Audio83275_PlaylistManager.getPlaylist();
                if (currentPlaylistCopy != null) {
                    // Captured up front so the later error broadcasts carry the id of the playlist
                    // that was being expanded.
                    String currentPlaylistId = currentPlaylistCopy.getId();

                    // A missing resource id extra stays 0, which is never a valid resource id.
                    // getStringArray then throws NotFoundException and the expansion ends in
                    // ERROR_EXPANDING.
                    int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                    String saveAfterExpandingFilename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // Saving follows only when SAVE_AFTER_EXPANDING is true and the filename is
                    // not the empty string. A null filename passes this test, and savePlaylist
                    // then reports ERROR_SAVING.
                    boolean saveAfterExpanding = true;
                    if (("".equals(saveAfterExpandingFilename)) ||
                            !intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false)) {
                        saveAfterExpanding = false;
                    }

                    Playlist expandedPlaylist = null;
                    // Don't expand if the service was cancelled
                    if (cancelled) {
                        // Returns at once, so the result checks below never run for this request
                        // and the cancellation is reported once.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        this.broadcastError(null, currentPlaylistCopy.getId());
                        return;
                    } else if (currentPlaylistCopy != null) {
                        Resources res = getResources();
                        if (res != null) {
                            // The expander goes into the field before building, so a CANCEL that
                            // arrives during the build reaches this expander.
                            expander = new PlaylistExpander(currentPlaylistCopy.getId(), currentPlaylistCopy.getTitle());
                            if (expander != null) {
                                try {
                                    String[] files = res.getStringArray(filesResId);
                                    String[] titles = res.getStringArray(titlesResId);
                                    String[] descriptions = res.getStringArray(descriptionsResId);
                                    String[] trackTypes = res.getStringArray(trackTypesResId);
                                    // The chain takes the current playlist's four lists first,
                                    // then the four resource arrays, and then calls build.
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
                    // A cancellation during the build overrides its result. The expanded playlist
                    // is dropped and CANCELLED_EXPANDING is reported with the captured id.
                    if (cancelled || (expander != null) && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        this.broadcastError(null, currentPlaylistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            // Broadcast a parcel to notify successful expansion
                            Intent iExpanded = new Intent();
                            iExpanded.setAction("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            iExpanded.addCategory(Intent.CATEGORY_DEFAULT);
                            // Published before the broadcast, which carries only the playlist id.
                            setPlaylist(expandedPlaylist);
                            iExpanded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());

                            sendBroadcast(iExpanded);
                        }
                        if (saveAfterExpanding) {
                            // The save runs after PLAYLIST_EXPANDED has gone out, so receivers see
                            // that first and then either PLAYLIST_SAVED or an error.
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
            } else if ("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.action.SAVE".equals(action)) {
                // Saving the existing playlist to the specified file
                setStatus(PlaylistStatus.SAVING);

                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // Saves whichever playlist is currently published. If there is none, savePlaylist
                // reports ERROR_SAVING.
                savePlaylist(Audio83275_PlaylistManager.getPlaylist(), filename);
            } else if ("com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread before the intent is queued, so a CANCEL takes
        // effect while an earlier request is still inside onHandleIntent.
        if ((intent != null) && "com.mivorio.dev530702.app513007.Audio83275.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            // Before stopping the service, set a flag to cancel any running file operations
            this.cancelled = true;
            if (fileStore != null) {
                // The state is written straight onto whichever store the field holds, whether it
                // is loading or saving.
                fileStore.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            // stopSelf asks the system to stop the service, which leads to onDestroy.
            stopSelf();
        }
        // The CANCEL intent is still queued by IntentService, and onHandleIntent does nothing with
        // it.
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Runs playlist load, expand and save requests on an IntentService worker thread, one intent at a
 * time, and announces every outcome with a broadcast built from the action and extra constants
 * declared here. A load reads a file through PlaylistFileStore and keeps it only if it is recent
 * enough. An expansion rebuilds the static currentPlaylist from string-array resources with a
 * PlaylistExpander and can save the result, and a save writes currentPlaylist out. Each stage
 * records a PlaylistStatus both in a volatile field and in private shared preferences, which the
 * static query methods read. A cancel arrives through onStartCommand on the main thread and is
 * checked by the worker once a load or expansion returns.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An {@link android.app.IntentService} subclass for managing playlists in a background thread
 * to avoid blocking the application's UI thread
 */
public class Audio83304_PlaylistManager extends IntentService {
    /** Handle actions */
    public static final String ACTION_LOAD_PLAYLIST =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND_PLAYLIST =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE_PLAYLIST =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.action.CANCEL";
    /** Default maximum age of a saved playlist file */
    public static final long MAX_FILE_AGE = DateUtils.DAY_IN_MILLIS;
    /** Handle extras */
    public static final String EXTRA_FILENAME =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_FILES_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Zero or a negative value disables the age limit, so loadPlaylist accepts a saved file of any
     * age.
     */
    public static final String EXTRA_MAX_AGE_MILLISECS =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_STATUS =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    public static final String EXTRA_PLAYLIST_ID =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING =
            "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /** Handle broadcast intent actions */
    public static final String BROADCAST_PLAYLIST_LOADED =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager.broadcast.ERROR";
    /** Shared preferences holding the stored status */
    private static final String PREFS =
            "com.mivorio.dev530702.app513007.Audio83304.PlaylistManager";
    private static final String PREFS_STATUS_KEY = "STATUS";
    /** in memory status data */
    private static Playlist currentPlaylist;
    /**
     * Used by both the worker thread and onDestroy on the main thread, hence volatile; broadcasts
     * copy its name into EXTRA_STATUS.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Raised by onStartCommand and not reset anywhere here, so once set, each later load or expand
     * on this instance is reported as cancelled; the save action does not look at it.
     */
    private volatile boolean cancelled;
    /** async I/O tasks */
    private volatile PlaylistFileStore storage;
    /**
     * Left in place after its expansion, so the cancellation test that follows a later load also
     * consults it.
     */
    private volatile PlaylistExpander expander;

    public Audio83304_PlaylistManager() {
        super("Audio83304_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The worker thread takes intents in arrival order, so a load, expand and save sent in turn
     * each build on the currentPlaylist left by the previous one; a null intent is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD_PLAYLIST.equals(action)) {
                // Storing LOADING before validating the filename lets isLoadingOrExpanding return
                // true for the whole request.
                updateStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxFileAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, MAX_FILE_AGE);

                if (filename == null || "".equals(filename)) {
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                    // The status must be stored before broadcastError, which copies it; a null
                    // filename simply omits the filename extra.
                    broadcastError(filename, null);
                } else {
                    final Playlist pl = loadPlaylist(filename, maxFileAge);
                    // Checked before the result, so a cancel arriving during the load drops even a
                    // complete playlist and keeps the previous currentPlaylist.
                    if (cancelled || storage != null && storage.isCancelled() ||
                            expander != null && expander.isCancelled()) {
                        updateStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (pl != null) {
                        if (pl != null) {
                            Intent loaded = new Intent();
                            loaded.setAction(BROADCAST_PLAYLIST_LOADED);
                            loaded.addCategory(Intent.CATEGORY_DEFAULT);
                            // Being static, currentPlaylist keeps this playlist beyond this
                            // service instance as the input of the next expand or save.
                            currentPlaylist = pl;
                            loaded.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(loaded);
                        }
                    } else {
                        Intent notloaded = new Intent();
                        notloaded.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        notloaded.addCategory(Intent.CATEGORY_DEFAULT);
                        // This carries the status left by loadPlaylist (STALE, NOT_FOUND or
                        // ERROR_LOADING), so receivers can tell
                        // why nothing was loaded.
                        notloaded.putExtra(EXTRA_STATUS, status.name());
                        notloaded.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(notloaded);
                    }
                }
            } else if (ACTION_EXPAND_PLAYLIST.equals(action)) {
                // From here until the expansion settles, isExpanding, isLoadingOrExpanding and
                // isSavingOrExpanding all report true.
                updateStatus(PlaylistStatus.EXPANDING);

                Playlist starter = currentPlaylist;
                String starterId = null;
                if (starter == null) {
                    updateStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                } else {
                    // Saved separately because starter becomes null on cancel or failure, yet the
                    // error broadcasts below still need the id.
                    starterId = starter.getId();

                    /** Get resources to expand our minimal playlist into a full playlist */
                    final int tracks = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    // Each missing extra yields id 0, which names no resource, so getStringArray
                    // throws Resources.NotFoundException and the request ends in ERROR_EXPANDING.
                    final int titles = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptions = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int types = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

                    /** Get the intent parameters */
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null filename passes this test too; with the flag set, savePlaylist then
                    // stores ERROR_SAVING and sends an error instead of writing.
                    final boolean savePlaylist = !"".equals(filename) &&
                            intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    // A cancel received before this point skips building; starter becomes null,
                    // but the cancelled test below still reports CANCELLED_EXPANDING with
                    // starterId rather than ERROR_EXPANDING.
                    if (cancelled) {
                        starter = null;
                    } else if (starter != null) {
                        final Resources rsrc = getResources();
                        if (rsrc != null) {
                            // Held in the field before building, so onStartCommand on the main
                            // thread can cancel it mid-build.
                            expander = new PlaylistExpander(starter.getId(), starter.getName());
                            if (expander != null) {
                                try {
                                    String[] xfiles = rsrc.getStringArray(tracks);
                                    String[] xtitles = rsrc.getStringArray(titles);
                                    String[] xdescs = rsrc.getStringArray(descriptions);
                                    String[] xtypes = rsrc.getStringArray(types);

                                    // The four arrays are fetched first, so a missing resource
                                    // fails before build; the result keeps the loaded tracks,
                                    // modes and current index.
                                    starter = expander.withTracks(starter.getTracks())
                                            .with(starter.getRepeatMode())
                                            .with(starter.getShuffleMode())
                                            .with(starter.getCurrentIndex())
                                            .withTrackResources(xfiles, xtitles, xdescs, xtypes)
                                            .build();
                                } catch (Resources.NotFoundException e) {
                                    // With no expanded playlist the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                    starter = null;
                                }
                            } else {
                                starter = null;
                            }
                        } else {
                            starter = null;
                        }
                    }

                    // Cancellation is tested before success, so a playlist built while a cancel
                    // arrived is discarded and currentPlaylist stays unexpanded.
                    if (cancelled || expander != null && expander.isCancelled()) {
                        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, starterId);
                    } else if (starter != null) {
                        updateStatus(PlaylistStatus.EXPANDED);
                        if (starter != null) {
                            Intent expanded = new Intent();
                            expanded.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            expanded.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = starter;
                            expanded.putExtra(EXTRA_PLAYLIST_ID, starter.getId());
                            sendBroadcast(expanded);
                        }
                        if (savePlaylist) {
                            // Same worker call, so the status goes on from EXPANDED to SAVING and
                            // then SAVED or ERROR_SAVING, and the saved broadcast follows the
                            // expanded one.
                            savePlaylist(starter, filename);
                        }
                    } else {
                        updateStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, starterId);
                    }
                }
            } else if (ACTION_SAVE_PLAYLIST.equals(action)) {
                updateStatus(PlaylistStatus.SAVING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(currentPlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * Returns a playlist only for an uncancelled, unfailed load whose age passes the check;
     * otherwise it returns null, and the status it leaves is what the caller puts in the
     * not-loaded broadcast.
     */
    private Playlist loadPlaylist(String filename, long maxFileAge) {
        Playlist check = null;

        // Put in the field before load starts, so a cancel on the main thread can mark this store.
        storage = new PlaylistFileStore();
        if (storage != null) {
            try {
                // Taking the time before the load keeps the load's own duration out of the age.
                long modified = System.currentTimeMillis();
                storage.load(this, filename);
                // A cancelled load sets no new status here, leaving LOADING in place, and a
                // failed load stores ERROR_LOADING; both return null.
                if (!storage.isCancelled() && !storage.isFailed()) {
                    modified -= storage.timestamp;
                    // Age is now minus storage.timestamp: against a one-day limit of 86,400,000, a
                    // file stamped three hours ago gives 10,800,000 and is FRESH, one stamped two
                    // days ago gives 172,800,000 and is STALE, and a future timestamp gives a
                    // negative age and is STALE.
                    if (maxFileAge <= 0 || modified <= maxFileAge && modified >= 0) {
                        check = storage.toPlaylist(this);
                        updateStatus(PlaylistStatus.FRESH);
                    } else {
                        updateStatus(PlaylistStatus.STALE);
                    }
                } else if (!storage.isCancelled()) {
                    updateStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException er) {
                // Caught ahead of IOException, its superclass, so a missing file reports NOT_FOUND
                // rather than ERROR_LOADING.
                updateStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException er) {
                er.printStackTrace();
                updateStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return check;
    }

    /**
     * Serves both the save action and save-after-expanding; on success it stores SAVED and
     * broadcasts the filename, otherwise it stores ERROR_SAVING and broadcasts an error.
     */
    private void savePlaylist(Playlist playlist, String filename) {

        if (playlist == null || filename == null || "".equals(filename)) {
            updateStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {
            updateStatus(PlaylistStatus.SAVING);
            // Replaces whatever store the field held; onDestroy does not cancel it while the
            // status is SAVING.
            storage = new PlaylistFileStore(playlist);
            if (storage != null) {
                try {
                    storage.save(this, filename);
                    updateStatus(PlaylistStatus.SAVED);

                    Intent saved = new Intent();
                    saved.setAction(BROADCAST_PLAYLIST_SAVED);
                    saved.addCategory(Intent.CATEGORY_DEFAULT);
                    saved.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(saved);
                } catch (IOException err) {
                    err.printStackTrace();
                    updateStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
    }

    /**
     * Runs on the main thread ahead of queueing, so a cancel reaches the work in progress rather
     * than waiting behind it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (storage != null) {
                // The state is set directly, and the isCancelled checks in loadPlaylist and
                // onHandleIntent read it after load returns.
                storage.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            // Stopping leads to onDestroy, which cancels any store or expander still pending or
            // running.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    // keeps the status in memory and stores it in shared preferences
    private void updateStatus(PlaylistStatus newValue) {
        status = newValue;

        SharedPreferences prefs = getSharedPreferences(PREFS,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edits = prefs.edit();
            if (edits != null) {
                edits.putString(PREFS_STATUS_KEY, newValue.name());
                // commit finishes writing before it returns, so the stored status is in place
                // before any broadcast that follows.
                edits.commit();
            }
        }
    }

    /**
     * Copies the last stored status, so callers update it first; filename and id extras appear
     * only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent error = new Intent();
        error.setAction(BROADCAST_ERROR);
        error.addCategory(Intent.CATEGORY_DEFAULT);
        error.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            error.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            error.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(error);
    }

    // reads the status last stored in shared preferences
    private static PlaylistStatus getStoredStatus(ContextWrapper context) {
        PlaylistStatus check = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs =
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs != null && prefs.contains(PREFS_STATUS_KEY)) {
            // No stored key gives UNKNOWN; a stored string that is no PlaylistStatus name makes
            // valueOf throw IllegalArgumentException.
            check = PlaylistStatus.valueOf(
                    prefs.getString(PREFS_STATUS_KEY, PlaylistStatus.UNKNOWN.name()));
        }
        return check;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        Audio83304_PlaylistManager.currentPlaylist = playlist;
    }

    static Playlist getCurrentPlaylist() {
        return Audio83304_PlaylistManager.currentPlaylist;
    }

    /**
     * Uses the stored value, not the field, so it answers from any context even with no service
     * running.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        final PlaylistStatus stati = getStoredStatus(context);
        return stati == PlaylistStatus.LOADING || stati == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        final PlaylistStatus stati = getStoredStatus(context);
        return stati == PlaylistStatus.SAVING || stati == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper context) {
        final PlaylistStatus stati = getStoredStatus(context);
        return stati == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onDestroy() {
        // A save in progress keeps its store uncancelled when the service is destroyed.
        if (PlaylistStatus.SAVING != status) {
            if (storage != null && (storage.isPending() || storage.isRunning())) {
                storage.state = TaskState.CANCELLED;
            }
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }
}

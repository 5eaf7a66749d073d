/*
 * Runs playlist load, expand and save requests one at a time on a background worker thread,
 * reports each outcome as a broadcast, and records progress as a status stored in shared
 * preferences that other components read through the static query methods. A load reads a stored
 * playlist and keeps it only if it is recent enough. An expand rebuilds the current playlist with
 * track arrays taken from string-array resources and can then save it. A save writes the current
 * playlist to a named file. The static current playlist links the three: load and expand replace
 * it on success, and expand and save read it, while a cancel request acts as soon as it arrives by
 * flagging the in-flight store or expander and stopping the service.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83307_PlaylistManager extends IntentService {

    /**
     * Last status set on this instance; broadcastError and the not-loaded broadcast copy its name,
     * so setStatus must run before them. It is volatile because the worker thread writes it and
     * onDestroy reads it on the main thread.
     */
    private volatile PlaylistManagerStatus status = PlaylistManagerStatus.UNKNOWN;
    /**
     * Shared by every instance and caller in the process and not persisted: it is null until a
     * load or expand succeeds or setCurrentPlaylist is called, and expand and save use whatever it
     * holds when their request reaches the worker.
     */
    private static Playlist currentPlaylist;
    /**
     * Set by cancel on the main thread and read by the worker; nothing clears it, so any later
     * load or expand handled by this instance also ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Store of the most recent load or save; each one replaces it, so cancel and onDestroy reach
     * only the latest.
     */
    private volatile PlaylistStore store;
    /**
     * Created for each expand and kept afterwards, so cancel and onDestroy can reach it and a
     * later load still checks its cancelled state.
     */
    private volatile PlaylistExpander expander;

    public Audio83307_PlaylistManager() {
        // The name passed to the superclass labels the worker thread.
        super("Audio83307_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Can run after cancel's stopSelf while a request is still being handled, so it only flags the
     * store and expander and does not wait for them.
     */
    @Override
    public void onDestroy() {
        // The store is left running while it is saving
        if (status != PlaylistManagerStatus.SAVING) {
            if (store != null) {
                if (store.isPending() || store.isRunning()) {
                    store.state = PlaylistStoreState.CANCELLED;
                }
            }
        }
        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread before the intent is queued, so a cancel takes effect while a long
     * load or expand is still running instead of waiting behind it; the cancel intent is still
     * queued, and onHandleIntent ignores it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancel();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called on the single worker thread for each queued intent in arrival order; a null intent or
     * an unknown action does nothing and leaves the stored status as it was.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistManagerStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A missing extra gives 1000*60*60*24 = 86,400,000 ms; a value of 0 or less turns
                // off the age check in loadPlaylist.
                final long maxAgeMilliseconds = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 1000 * 60 * 60 * 24); // Default is 1 day
                // A null or empty filename skips the store entirely and reports ERROR_LOADING
                // through the error broadcast.
                if (filename != null && !"".equals(filename)) {
                    final Playlist newPlaylist = loadPlaylist(filename, maxAgeMilliseconds);
                    // Cancellation is checked first, so a playlist read before the cancel arrived
                    // is dropped, not published; the store check covers a cancel that landed
                    // during store.load.
                    if (cancelled || (store != null && store.isCancelled()) ||
                            (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistManagerStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (newPlaylist != null) {
                        if (newPlaylist != null) {
                            Intent loadedIntent = new Intent();
                            loadedIntent.setAction(PLAYLIST_LOADED);
                            loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The playlist is replaced before the broadcast, so receivers calling
                            // getCurrentPlaylist see the new one; the status stays FRESH as
                            // loadPlaylist left it.
                            currentPlaylist = newPlaylist;
                            loadedIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(loadedIntent);
                        }
                    } else {
                        // The status here is whatever loadPlaylist left: STALE, NOT_FOUND or
                        // ERROR_LOADING. It is ERROR_LOADING too when the store reported failure
                        // without throwing.
                        Intent loadIntent = new Intent();
                        loadIntent.setAction(PLAYLIST_NOT_LOADED);
                        loadIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        loadIntent.putExtra(EXTRA_STATUS, status.name());
                        loadIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(loadIntent);
                    }
                } else {
                    setStatus(PlaylistManagerStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else {
                if (ACTION_EXPAND.equals(action)) {
                    setStatus(PlaylistManagerStatus.EXPANDING);
                    // Captured once, so the whole expansion works from one instance even if
                    // setCurrentPlaylist runs meanwhile.
                    final Playlist playlistToExpand = currentPlaylist;
                    String playlistId = null;
                    Playlist expandedPlaylist = null;
                    if (playlistToExpand != null) {
                        playlistId = playlistToExpand.getId();
                        // A missing resource-id extra defaults to 0, which names no resource, so
                        // getStringArray throws and the catch below applies.
                        final int fileNamesArrayResourceId =
                                intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                        final int titlesArrayResourceId =
                                intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                        final int descriptionsArrayResourceId =
                                intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                        final int trackTypesArrayResourceId =
                                intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                        final String filename = intent.getStringExtra(EXTRA_FILENAME);
                        // A null filename passes the empty-string test, so saving can still be
                        // requested; savePlaylist then rejects the null name and reports
                        // ERROR_SAVING after the EXPANDED broadcast.
                        final boolean saveAfterExpanding = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                        // A cancel that arrived before the work started ends the request here,
                        // before any expander is created.
                        if (cancelled) {
                            setStatus(PlaylistManagerStatus.CANCELLED_EXPANDING);
                            broadcastError(null, playlistToExpand.getId());
                            return;
                        } else if (playlistToExpand != null) {
                            final Resources resources = getResources();
                            if (resources != null) {
                                // Stored in the field before the resource reads, so cancel and
                                // onDestroy can flag it while build runs.
                                expander = new PlaylistExpander(playlistToExpand.getId(), playlistToExpand.getTitle());
                                if (expander != null) {
                                    try {
                                        final String fileNamesStringArray[] =
                                                resources.getStringArray(fileNamesArrayResourceId);
                                        final String titlesStringArray[] =
                                                resources.getStringArray(titlesArrayResourceId);
                                        final String descriptionsStringArray[] =
                                                resources.getStringArray(descriptionsArrayResourceId);
                                        final String trackTypesStringArray[] =
                                                resources.getStringArray(trackTypesArrayResourceId);

                                        // The new playlist copies the id, title, description,
                                        // image URL, author and link of the current one; its
                                        // tracks come from the four resource arrays.
                                        expandedPlaylist = expander
                                                .setDescription(playlistToExpand.getDescription())
                                                .setImageUrl(playlistToExpand.getImageUrl())
                                                .setAuthor(playlistToExpand.getAuthor())
                                                .setLink(playlistToExpand.getLink())
                                                .setTracks(fileNamesStringArray,
                                                        titlesStringArray,
                                                        descriptionsStringArray,
                                                        trackTypesStringArray)
                                                .build();
                                    } catch (Resources.NotFoundException e) {
                                        // expandedPlaylist stays null, so the result is
                                        // ERROR_EXPANDING
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Broadcast error if expansion didn't complete for some reason
                        if (cancelled || expander != null && expander.isCancelled()) {
                            // Cancellation wins even when build returned a playlist, which is then
                            // discarded.
                            setStatus(PlaylistManagerStatus.CANCELLED_EXPANDING);
                            broadcastError(null, playlistId);
                        } else if (expandedPlaylist != null) {
                            setStatus(PlaylistManagerStatus.EXPANDED);
                            if (expandedPlaylist != null) {
                                Intent expandedIntent = new Intent();
                                expandedIntent.setAction(PLAYLIST_EXPANDED);
                                expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Replaced before broadcasting so receivers reading
                                // getCurrentPlaylist get the expanded playlist; the broadcast
                                // itself carries only its id.
                                currentPlaylist = expandedPlaylist;
                                expandedIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                                sendBroadcast(expandedIntent);
                            }
                            // If saveAfterExpanding == true then save expanded playlist with filename
                            if (saveAfterExpanding) {
                                // Runs after the EXPANDED broadcast on the same worker thread, so
                                // the stored status moves on from EXPANDED to SAVING and then
                                // SAVED or ERROR_SAVING.
                                savePlaylist(expandedPlaylist, filename);
                            }
                        } else {
                            setStatus(PlaylistManagerStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistId);
                        }
                    } else {
                        // With no current playlist, the error broadcast carries neither a filename
                        // nor a playlist id.
                        setStatus(PlaylistManagerStatus.ERROR_EXPANDING);
                        broadcastError(null, null);
                    }
                } else if (ACTION_SAVE.equals(action)) {
                    // Saves whatever current playlist exists when this request reaches the worker;
                    // a null playlist or a missing filename becomes ERROR_SAVING in savePlaylist.
                    setStatus(PlaylistManagerStatus.SAVING);
                    final Playlist playlistToSave = currentPlaylist;
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    savePlaylist(playlistToSave, filename);
                } else if (ACTION_CANCEL.equals(action)) {
                    // Cancellation is handled in onStartCommand
                }
            }
        }
    }

    /**
     * Runs on the main thread and only flags the running work; the worker notices through
     * cancelled, the store state or expander.isCancelled when it next checks. stopSelf asks the
     * system to stop the service, which leads to onDestroy.
     */
    private void cancel() {
        cancelled = true;
        if (store != null) {
            store.state = PlaylistStoreState.CANCELLED;
        }
        if (expander != null) {
            expander.cancel();
        }
        stopSelf();
    }

    /**
     * Keeps the field and the stored copy in step; commit writes synchronously, so a component
     * that calls getStatus after a broadcast reads the new value. Mode 0 keeps the preferences
     * file private to the app.
     */
    private void setStatus(PlaylistManagerStatus status) {
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(PREFERENCES_NAME, 0);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREFERENCES_EXTRA_STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Reads the stored status, so it works from any context and returns the last value written,
     * even by an instance that no longer runs; it is UNKNOWN when nothing was ever stored, and
     * valueOf throws IllegalArgumentException if the stored text names no constant.
     */
    static PlaylistManagerStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistManagerStatus retVal = PlaylistManagerStatus.UNKNOWN;
        SharedPreferences prefs = contextWrapper.getSharedPreferences(PREFERENCES_NAME, 0);
        if (prefs != null && prefs.contains(PREFERENCES_EXTRA_STATUS)) {
            retVal = PlaylistManagerStatus.valueOf(prefs.getString(PREFERENCES_EXTRA_STATUS, PlaylistManagerStatus.UNKNOWN.name()));
        }
        return retVal;
    }

    /**
     * These helpers compare only the stored status, not an instance field, so they need no running
     * service; any other value, UNKNOWN included, gives false.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return (getStatus(contextWrapper) == PlaylistManagerStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistManagerStatus status = getStatus(contextWrapper);
        return (status == PlaylistManagerStatus.LOADING || status == PlaylistManagerStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistManagerStatus status = getStatus(contextWrapper);
        return (status == PlaylistManagerStatus.SAVING || status == PlaylistManagerStatus.EXPANDING);
    }

    /**
     * Returns the playlist only when the store loaded without failure or cancellation and its
     * timestamp is recent enough; otherwise it returns null and leaves the reason in the status. A
     * store that was only cancelled leaves LOADING, which the caller turns into CANCELLED_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMilliseconds) {
        Playlist loadedPlaylist = null;
        // A new store for each load replaces the field, so cancel targets this load.
        store = new PlaylistStore();
        if (store != null) {
            try {
                // Taken before the load, so the age is measured from when loading began.
                final long currentTimeMillis = System.currentTimeMillis();
                store.load(this, filename);
                if (store.isCancelled() || store.hasFailed()) {
                    // Loading was cancelled or failed
                    if (store.hasFailed()) {
                        setStatus(PlaylistManagerStatus.ERROR_LOADING);
                    }
                } else {
                    // Age of the stored data; with the default maximum of 86,400,000 ms, a
                    // timestamp 2 hours old gives 7,200,000 and is FRESH, while one 25 hours old
                    // gives 90,000,000 and is STALE.
                    final long deltaPreviousFetchTime = currentTimeMillis - store.timestamp;
                    // A negative age, from a timestamp later than now, fails the range test and
                    // counts as STALE unless the age check is turned off.
                    if (maxAgeMilliseconds <= 0 ||
                            (deltaPreviousFetchTime >= 0 && deltaPreviousFetchTime <= maxAgeMilliseconds)) {
                        // Only a fresh store is read into a Playlist; a stale one is left unread.
                        loadedPlaylist = store.readPlaylist(this);
                        setStatus(PlaylistManagerStatus.FRESH);
                    } else {
                        setStatus(PlaylistManagerStatus.STALE);
                    }
                }
            } catch (FileNotFoundException fnf) {
                // FileNotFoundException is caught before its superclass IOException, so a missing
                // file gets its own NOT_FOUND status.
                setStatus(PlaylistManagerStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistManagerStatus.ERROR_LOADING);
            }
        }
        return loadedPlaylist;
    }

    /**
     * Sends SAVED only when store.save returns normally. A null playlist, a null or empty
     * filename, or an IOException all fall through to ERROR_SAVING and the error broadcast, which
     * carries the filename when it is not null.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistManagerStatus.SAVING);
            // The field points at the saving store while the status is SAVING, which lets
            // onDestroy leave it running.
            store = new PlaylistStore(playlist);
            if (store == null) {
                return;
            }
            try {
                store.save(this, filename);
                setStatus(PlaylistManagerStatus.SAVED);
                Intent savedIntent = new Intent();
                savedIntent.setAction(PLAYLIST_SAVED);
                savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                savedIntent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(savedIntent);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setStatus(PlaylistManagerStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Sends the status already in the field, so callers set the error or cancelled status first; a
     * null filename or id is left out of the extras.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent errorIntent = new Intent();
        errorIntent.setAction(PLAYLIST_ERROR);
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        errorIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            errorIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            errorIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(errorIntent);
    }

    /**
     * Actions this service handles; callers start it with one of these and the matching extras.
     */
    public static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.action.CANCEL";
    /**
     * Extra keys for requests and broadcasts; the resource-id extras hold string-array ids, and
     * MAX_AGE_MILLISECS holds a long.
     */
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * Broadcast actions, all sent with CATEGORY_DEFAULT; PLAYLIST_ERROR carries the status name
     * and, when known, the filename or playlist id.
     */
    public static final String PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String PLAYLIST_ERROR = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager.broadcast.ERROR";
    /**
     * Preferences file and key that hold the stored status name read by getStatus.
     */
    public static final String PREFERENCES_NAME = "com.mivorio.dev530702.app513007.Audio83307.PlaylistManager";
    public static final String PREFERENCES_EXTRA_STATUS = "STATUS";
}

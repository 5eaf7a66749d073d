/*
 * Runs playlist jobs one at a time on the IntentService worker thread. A LOAD intent reads a
 * playlist from a named file and keeps it only if it is young enough. An EXPAND intent appends
 * tracks from four string-array resources to the current playlist and can then save it, and a SAVE
 * intent writes the current playlist to a file. Each outcome goes out as a broadcast whose action
 * carries this class's prefix, and the static currentPlaylist hands one job's result to the next.
 * Every status change is stored in private shared preferences, which the static query methods
 * read. A CANCEL intent is handled in onStartCommand, which sets flags that the worker checks when
 * a load or expansion ends.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83262_PlaylistManager extends IntentService {

    /**
     * Store used by the latest load or save; volatile because onStartCommand marks it cancelled
     * from the main thread while the worker thread may be using it.
     */
    private volatile PlaylistFileStore storage;
    /**
     * Expander of the latest EXPAND job, kept so that a CANCEL or onDestroy can cancel it while it
     * builds.
     */
    private volatile PlaylistExpander expander;
    /**
     * Last value passed to setStatus; it mirrors the stored STATUS preference and is the status
     * that error and not-loaded broadcasts report.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set only by a CANCEL intent in onStartCommand; nothing in this class clears it.
     */
    private volatile boolean cancelled;

    /**
     * Static, so it outlives any one service instance: a successful load or expansion stores its
     * playlist here, and EXPAND and SAVE read from it.
     */
    private static Playlist currentPlaylist = null;
    static Playlist getCurrentPlaylist() { return currentPlaylist; }
    static void setCurrentPlaylist(Playlist playlist) { currentPlaylist = playlist; }

    /**
     * Returns the stored playlist only when the read was neither cancelled nor failed and the
     * stored timestamp is within maxAgeMillisecs of now; otherwise it returns null and the status
     * says why (STALE, NOT_FOUND or ERROR_LOADING). A cancelled read sets no status here, so the
     * caller sets it.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {

        Playlist playlist = null;
        storage = new PlaylistFileStore();
        if (storage != null) {
            try {
                // now is taken before the read, so the time spent reading does not add to the age.
                long now = System.currentTimeMillis();
                storage.read(this, filename);
                if (!storage.isCancelled() && !storage.isFailed()) {
                    // With the default maximum of 86400000 ms, a file stored 3600000 ms ago is
                    // FRESH and one stored 90000000 ms ago is STALE; a timestamp later than now
                    // gives a negative age, which is STALE unless the maximum is non-positive.
                    long ageMillisecs = now - storage.timestamp;
                    // A non-positive maximum age means the stored playlist never goes stale
                    if ((maxAgeMillisecs <= 0) || ((ageMillisecs >= 0) && (ageMillisecs <= maxAgeMillisecs))) {
                        // Only the fresh branch asks the store for the playlist, so a stale file
                        // yields null.
                        playlist = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (storage.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch(FileNotFoundException ex) {
                // FileNotFoundException is caught before IOException because it is a subclass; a
                // missing file becomes NOT_FOUND without a stack trace.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch(IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;

    }

    /**
     * Writes the playlist and broadcasts PLAYLIST_SAVED with the filename. A null playlist, a null
     * or empty filename, or an IOException from the write falls through to ERROR_SAVING and an
     * error broadcast carrying the filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {

        if ((playlist != null) && (filename != null) && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // Also stored in storage, where onDestroy can see it; onDestroy does not cancel the
            // store while status is SAVING, so the write is not cut off.
            PlaylistFileStore ps = storage = new PlaylistFileStore(playlist);
            if (ps == null) {
                return;
            }
            try {
                ps.write(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(broadcast);
                // Returning here keeps the success path away from the error status below.
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);

    }

    /**
     * Reports the current status field, so callers set the status before calling; filename and
     * playlist id are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {

        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null) broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(broadcast);

    }

    /**
     * IntentService takes a name for its worker thread.
     */
    public Audio83262_PlaylistManager() {
        super("Audio83262_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels a pending or running store and a pending or running expansion before the service
     * goes away; the store is skipped while status is SAVING.
     */
    @Override
    public void onDestroy() {
        if ((status != PlaylistStatus.SAVING) && (storage != null) && (storage.isPending() || storage.isRunning())) {
            storage.state = TaskState.CANCELLED;
        }
        if ((expander != null) && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles one queued intent on the worker thread and dispatches on its action; a null or
     * unknown action does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is stored before the filename is checked, so an empty filename still
                // goes from LOADING to ERROR_LOADING.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // Defaults to one day
                final long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 
                                                                          86400000L);
                if ((filename != null) && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                    // Cancellation wins over the result: even a playlist that was read is dropped
                    // and CANCELLED_LOADING is broadcast.
                    if (cancelled || ((storage != null) && storage.isCancelled()) || ((expander != null) && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // Only a successful load replaces the current playlist, which
                                // later EXPAND and SAVE jobs read.
                                currentPlaylist = playlist;
                                broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            // status is whatever loadPlaylist left, such as STALE or NOT_FOUND, so
                            // receivers learn why nothing loaded.
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcast);
                        }
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist = currentPlaylist;
                Playlist expandedPlaylist = null;
                if (playlist != null) {
                    final String playlistId = playlist.getId();
                    // A missing id extra defaults to 0, which is not a valid resource id, so
                    // getStringArray below throws Resources.NotFoundException and the job ends as
                    // ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // An empty filename turns off saving even if the extra asks for it, and the
                    // extra itself defaults to false.
                    final boolean saveAfterExpanding = (!"".equals(filename) && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));
                    // A cancel that arrived before this point skips the build and ends the job at
                    // once.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        return;
                    } else if (playlist != null) {
                        Resources res = getResources();
                        if (res != null) {
                            // Stored in expander before the build starts, so a CANCEL or onDestroy
                            // can cancel it mid-build.
                            PlaylistExpander pe = expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (pe != null) {
                                try {
                                    String[] files = res.getStringArray(filesResId);
                                    String[] titles = res.getStringArray(titlesResId);
                                    String[] descriptions = res.getStringArray(descriptionsResId);
                                    String[] trackTypes = res.getStringArray(trackTypesResId);
                                    // Starts from the current playlist's id, title, tracks,
                                    // artwork, description and category, then passes the four
                                    // resource arrays to addTracks before build.
                                    expandedPlaylist = pe.withTracks(playlist.getTracks()).
                                            with(playlist.getArtwork()).
                                            with(playlist.getDescription()).
                                            with(playlist.getCategory()).
                                            addTracks(files, titles, descriptions, trackTypes).build();
                                } catch (Resources.NotFoundException e) {
                                    // expandedPlaylist stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // A cancel during the build wins over any result, so the expanded playlist is
                    // dropped.
                    if (cancelled || ((expander != null) && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The current playlist is replaced before the broadcast goes out, so
                            // receivers that call getCurrentPlaylist see the expanded one.
                            currentPlaylist = expandedPlaylist;
                            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcast);
                        }
                        // Saving follows the EXPANDED broadcast, so the stored status then moves
                        // on to SAVED or ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    // With no current playlist there is nothing to expand, so the error carries
                    // neither filename nor id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.action.SAVE".equals(action)) {
                // SAVE writes whatever currentPlaylist holds; when that is null, savePlaylist
                // reports ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME"));
            } else if ("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.action.CANCEL".equals(action)) {
                // Ignore
            }
        }

    }

    /**
     * Runs on the main thread before the intent is queued, so CANCEL reaches a running job at once
     * instead of waiting behind it; every intent, CANCEL included, is still passed to super and
     * queued, and onHandleIntent then ignores CANCEL.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (storage != null) storage.state = TaskState.CANCELLED;
                if (expander != null) expander.cancel();
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Sets the field, then writes the name with commit, which writes at once, so getStatus called
     * from another component sees the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        final SharedPreferences mSharedPreferences = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager", MODE_PRIVATE);
        if (mSharedPreferences != null) {
            SharedPreferences.Editor mSharedPrefsEditor = mSharedPreferences.edit();
            if (mSharedPrefsEditor != null) {
                mSharedPrefsEditor.putString("STATUS", status.name());
                mSharedPrefsEditor.commit();
            }
        }

    }

    /**
     * Reads the last status written by setStatus; gives UNKNOWN when nothing is stored yet. Enum
     * valueOf throws IllegalArgumentException if the stored text is not a PlaylistStatus name.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        final SharedPreferences mSharedPreferences = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83262.PlaylistManager",
                MODE_PRIVATE);
        if ((mSharedPreferences != null) && mSharedPreferences.contains("STATUS")) {
            result = PlaylistStatus.valueOf(mSharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return result;
    }

    /**
     * True only while EXPANDING is stored; once a job ends, a later status has replaced it.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return (getStatus(contextWrapper) == PlaylistStatus.EXPANDING);
    }

    /**
     * Any status but LOADING or EXPANDING, UNKNOWN included, gives false.
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    /**
     * Any status but SAVING or EXPANDING, UNKNOWN included, gives false.
     */
    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }

}

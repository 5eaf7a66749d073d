/*
 * Processes playlist jobs sequentially on the IntentService worker thread, choosing among load,
 * expand and save by the intent action. Loading goes through PlaylistFile and rejects files past a
 * maximum age. Expanding copies the current playlist into a PlaylistBuilder and adds tracks from
 * four resource string arrays. Saving writes the current playlist to a named file. Outcomes update
 * the static currentPlaylist and are announced by broadcast, and setStatus keeps each step's
 * status in a field and in SharedPreferences for the static helpers. CANCEL is handled on the main
 * thread in onStartCommand, and each expand job reports cancellation in exactly one error
 * broadcast.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83268_PlaylistManager extends IntentService {

    /**
     * Shared across service instances and with other components through the static accessors. Here
     * it changes only after a successful load or expansion.
     */
    private static Playlist currentPlaylist;

    /**
     * Volatile because the worker thread assigns these while the main thread reads or flags them
     * in onStartCommand and onDestroy.
     */
    private volatile PlaylistFile fileStore;
    /**
     * Starts as UNKNOWN; every later change goes through setStatus, which also persists it.
     */
    private volatile PlaylistManagerStatus status = PlaylistManagerStatus.UNKNOWN;
    private volatile PlaylistBuilder expander;
    /**
     * Becomes true only when a CANCEL intent arrives and is not reset in this class, so later LOAD
     * and EXPAND jobs of this instance finish as cancelled.
     */
    private volatile boolean cancelled;

    public Audio83268_PlaylistManager() {
        // The superclass uses this name for its worker thread.
        super("Audio83268_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // While saving, the store is deliberately not flagged, so a write in progress can finish;
        // a pending or running load store is marked CANCELLED.
        if (status != PlaylistManagerStatus.SAVING) {
            if (fileStore != null && (fileStore.isPending() || fileStore.isRunning())) fileStore.state = PlaylistTaskState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) expander.cancel();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.action.LOAD".equals(action)) {

                setStatus(PlaylistManagerStatus.LOADING);

                final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // The default of 86400000 ms is 24 hours; passing zero or a negative value
                // disables the staleness check in loadPlaylist.
                final long maxAge = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

                // filename must not be null or empty
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistManagerStatus.ERROR_LOADING);
                    // When filename is null the FILENAME extra is omitted, and only the
                    // ERROR_LOADING status is reported.
                    broadcastError(filename, null);
                } else {
                    // load playlist
                    Playlist loaded = loadPlaylist(filename, maxAge);
                    // Checked ahead of the result, so a playlist that finished loading just as
                    // CANCEL arrived is discarded. The expander test can also match a builder kept
                    // from an earlier EXPAND of this instance.
                    if (cancelled || (fileStore != null && fileStore.isCancelled()) || (expander != null && expander.isCancelled())) {
                        // loading playlist is cancelled
                        setStatus(PlaylistManagerStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (loaded != null) {
                        // playlist is not null
                        if (loaded != null) {
                            final Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Assigned before sendBroadcast so receivers reading
                            // getCurrentPlaylist see the newly loaded playlist.
                            currentPlaylist = loaded;
                            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcast);
                        }
                    } else {
                        final Intent broadcast = new Intent();
                        broadcast.setAction("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // Carries the reason left by loadPlaylist: STALE, NOT_FOUND,
                        // or ERROR_LOADING, also when the store failed without throwing.
                        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcast);
                    }
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.action.EXPAND".equals(action)) {

                setStatus(PlaylistManagerStatus.EXPANDING);

                // A local copy, so a concurrent setCurrentPlaylist cannot swap the playlist in the
                // middle of the job.
                final Playlist current = currentPlaylist;
                String id = null;
                if (current != null) {
                    id = current.getId();
                    // An absent extra yields id 0; getStringArray throws
                    // Resources.NotFoundException for it, which leaves expanded null and leads to
                    // ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // Only an empty string is excluded here; a null filename still enables the
                    // save, which savePlaylist then reports as ERROR_SAVING.
                    final boolean saveAfterLoading = (!"".equals(filename) && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));

                    Playlist expanded = null;
                    if (cancelled) {
                        setStatus(PlaylistManagerStatus.CANCELLED_EXPANDING);
                        // The broadcast is sent here, and the status check below recognises
                        // CANCELLED_EXPANDING so it is not sent twice.
                        broadcastError(null, current.getId());
                    } else if (current != null) {
                        final Resources res = getResources();
                        if (res != null) {
                            // Published in the field before building, so cancel can reach it from
                            // onStartCommand or onDestroy during the build.
                            expander = new PlaylistBuilder(current.getId(), current.getTitle());
                            if (expander != null) {
                                try {
                                    final String[] files = res.getStringArray(filesResId);
                                    final String[] titles = res.getStringArray(titlesResId);
                                    final String[] descriptions = res.getStringArray(descriptionsResId);
                                    final String[] trackTypes = res.getStringArray(trackTypesResId);
                                    // The result inherits the id, title, source, flags, extras and
                                    // settings of the current playlist, plus the tracks from the
                                    // arrays.
                                    expanded = expander
                                            .withSource(current.getSource())
                                            .withFlags(current.getFlags())
                                            .withExtras(current.getExtras())
                                            .withSettings(current.getSettings())
                                            .addTracks(files, titles, descriptions, trackTypes)
                                            .build();
                                } catch (Resources.NotFoundException e) {
                                    // expanded stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The status is CANCELLED_EXPANDING here only if the early cancelled branch
                    // ran, because the EXPANDING status set at the start is changed only by that
                    // branch.
                    if (status == PlaylistManagerStatus.CANCELLED_EXPANDING) {
                        // cancellation was already reported above
                    } else if (cancelled || expander != null && expander.isCancelled()) {
                        // expanding playlist is cancelled
                        setStatus(PlaylistManagerStatus.CANCELLED_EXPANDING);
                        broadcastError(null, id);
                    } else {
                        if (expanded != null) {
                            setStatus(PlaylistManagerStatus.EXPANDED);
                            // playlist is not null
                            if (expanded != null) {
                                final Intent broadcast = new Intent();
                                broadcast.setAction("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // Set before the broadcast so receivers can fetch the expanded
                                // playlist right away.
                                currentPlaylist = expanded;
                                broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", expanded.getId());
                                sendBroadcast(broadcast);
                            }

                            // Runs after the EXPANDED broadcast, so the status goes on from
                            // EXPANDED to SAVING and then to SAVED or ERROR_SAVING.
                            if (saveAfterLoading) savePlaylist(expanded, filename);

                        } else {
                            setStatus(PlaylistManagerStatus.ERROR_EXPANDING);
                            broadcastError(null, id);
                        }
                    }
                } else {
                    // No playlist was current, so id is null and the error broadcast has no
                    // PLAYLIST_ID.
                    setStatus(PlaylistManagerStatus.ERROR_EXPANDING);
                    broadcastError(null, id);
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.action.SAVE".equals(action)) {

                // Setting SAVING before the call means onDestroy will not flag the store during
                // this save. A null current playlist or filename leads straight to ERROR_SAVING.
                setStatus(PlaylistManagerStatus.SAVING);

                final Playlist current = currentPlaylist;
                final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");

                savePlaylist(current, filename);

            } else if ("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.action.CANCEL".equals(action)) {

                // cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            // Runs on the main thread as the intent arrives, ahead of the worker queue, so it can
            // interrupt the job currently running.
            if ("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                // Flags the store in use, load or save alike, as CANCELLED.
                if (fileStore != null) fileStore.state = PlaylistTaskState.CANCELLED;
                if (expander != null) expander.cancel();
                stopSelf();
            }
        }
        // The superclass still queues CANCEL for onHandleIntent, where that action has no work to
        // do.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Gives back a playlist only if loading finished uncancelled and unfailed and the file is
     * within maxAge. Otherwise it returns null, with the reason left in status for a failure, a
     * missing file or staleness.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist loaded = null;
        fileStore = new PlaylistFile();
        if (fileStore != null) {
            try {
                // Captured before load, so the duration of the load is not added to the file's
                // age.
                final long now = System.currentTimeMillis();
                fileStore.load(this, filename);
                // If the store was cancelled or failed without throwing, null is returned; a failure
                // sets ERROR_LOADING and a cancellation is reported by the caller.
                if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
                    final long age = now - fileStore.timestamp;
                    // For example, now 50000000 and timestamp 40000000 give an age of 10000000,
                    // which is within 86400000, so the file is read and the status is FRESH. An
                    // age below zero counts as stale.
                    if (maxAge > 0L && (age < 0L || age > maxAge)) {
                        setStatus(PlaylistManagerStatus.STALE);
                    } else {
                        loaded = fileStore.readPlaylist(this);
                        setStatus(PlaylistManagerStatus.FRESH);
                    }
                } else if (fileStore.hasFailed()) {
                    setStatus(PlaylistManagerStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistManagerStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistManagerStatus.ERROR_LOADING);
            }
        }
        return loaded;
    }

    /**
     * Returns UNKNOWN until setStatus has stored something. The stored value has to be a
     * PlaylistManagerStatus constant name, since valueOf throws IllegalArgumentException
     * otherwise.
     */
    static PlaylistManagerStatus readStatus(ContextWrapper context) {
        PlaylistManagerStatus status = PlaylistManagerStatus.UNKNOWN;
        // Uses the same preferences name and private mode as setStatus; they must stay in step.
        final SharedPreferences settings = context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager", 0);
        String statusString;
        if (settings != null) {
            if (settings.contains("STATUS")) {
                statusString = settings.getString("STATUS", PlaylistManagerStatus.UNKNOWN.name());
                status = PlaylistManagerStatus.valueOf(statusString);
            }
        }
        return status;
    }

    /**
     * Swaps the shared playlist without any broadcast or status change.
     */
    static void setCurrentPlaylist(Playlist newCurrent) {
        currentPlaylist = newCurrent;
    }

    /**
     * Rejects a null playlist or a null or empty filename, and treats an IOException from save the
     * same way: ERROR_SAVING and an error broadcast. A successful write ends in SAVED and
     * PLAYLIST_SAVED.
     */
    private void savePlaylist(Playlist current, String filename) {
        if (current != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistManagerStatus.SAVING);
            // Replaces the load store, so a later CANCEL or onDestroy targets this save store.
            fileStore = new PlaylistFile(current);
            if (fileStore == null) {
                return;
            }
            try {
                fileStore.save(this, filename);
                setStatus(PlaylistManagerStatus.SAVED);
                final Intent broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(broadcast);
                // Returning here keeps the ERROR_SAVING tail for failures and rejected input only.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        setStatus(PlaylistManagerStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * The field is written before the preference, so broadcasts sent next report this status.
     * commit is synchronous, so other components calling readStatus see the value once this
     * returns.
     */
    private void setStatus(PlaylistManagerStatus status) {
        this.status = status;

        final SharedPreferences settings = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager", 0);
        if (settings != null) {
            final SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Sends the status held in the field, so callers must set it beforehand. The FILENAME and
     * PLAYLIST_ID extras are added only when they are non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        final Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev530702.app513007.Audio83268.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null) broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(broadcast);
    }

    /**
     * Based on the persisted status, which keeps its last value after the service ends until
     * setStatus runs again.
     */
    static boolean isExpanding(ContextWrapper context) {
        return (readStatus(context) == PlaylistManagerStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        final PlaylistManagerStatus status = readStatus(context);
        return (status == PlaylistManagerStatus.LOADING || status == PlaylistManagerStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistManagerStatus status = readStatus(context);
        return (status == PlaylistManagerStatus.SAVING || status == PlaylistManagerStatus.EXPANDING);
    }
}

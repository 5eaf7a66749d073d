/*
 * Handles playlist LOAD, EXPAND and SAVE requests one at a time on the IntentService worker
 * thread, and reports each outcome with a broadcast under the Audio83251 action names. LOAD reads
 * a PlaylistFileStore and keeps the result as the static current playlist only if it is fresh
 * enough. EXPAND rebuilds that playlist with tracks from four string-array resources and may then
 * save it, while SAVE writes the current playlist to a file. setStatus records each step both in a
 * field used by broadcasts and in SharedPreferences read by the static queries. CANCEL is acted on
 * in onStartCommand, ahead of the queue.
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

public class Audio83251_PlaylistManager extends IntentService {

    /**
     * Shared by every instance and by callers through the static accessors. EXPAND and SAVE read
     * it, so a LOAD, an earlier EXPAND or setCurrentPlaylist must set it first.
     */
    private
    static
    Playlist currentPlaylist = null;
    /**
     * Holds the last value passed to setStatus. broadcastError and the not-loaded broadcast put
     * its name in the STATUS extra, and onDestroy reads it to leave a running save alone.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Set on the main thread by onStartCommand and read on the worker thread, hence volatile. This
     * code only ever sets it to true, so it stays set for the rest of this service instance.
     */
    private
    volatile
    boolean cancelled;
    /**
     * Replaced by each load or save. It is kept in a field so onStartCommand and onDestroy can
     * mark it cancelled from another thread.
     */
    private
    volatile
    PlaylistFileStore playlistStore;
    /**
     * Created by each EXPAND and left in place afterwards, so later cancel checks, including the
     * one in LOAD, still consult it.
     */
    private
    volatile
    PlaylistExpander playlistExpander;

    public Audio83251_PlaylistManager() {
        super("Audio83251_PlaylistManager");
    }

    static
    Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Reads the status that setStatus committed to the private preferences file, so any
     * ContextWrapper can ask without a running service. Returns UNKNOWN if nothing was ever
     * stored; a stored string that is not a PlaylistStatus constant makes valueOf throw
     * IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;

        SharedPreferences storedStatus = context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager", Context.MODE_PRIVATE);
        if (storedStatus != null && storedStatus.contains("STATUS"))
            result = PlaylistStatus.valueOf(storedStatus.getString("STATUS", PlaylistStatus.UNKNOWN.name()));

        return result;
    }

    /**
     * Lets callers seed the playlist that EXPAND and SAVE work on without running a LOAD.
     */
    static
    void setCurrentPlaylist(Playlist playlist) {
        Audio83251_PlaylistManager.currentPlaylist = playlist;
    }

    static
    boolean isExpanding(ContextWrapper context) {
        return (Audio83251_PlaylistManager.getStatus(context) == PlaylistStatus.EXPANDING);
    }

    /**
     * Each of these helpers reads the persisted status afresh, so the answer reflects the last
     * committed step rather than a live check of a running task.
     */
    static
    boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = Audio83251_PlaylistManager.getStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static
    boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = Audio83251_PlaylistManager.getStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * A save in progress is left to finish. Only a running or pending load store is marked
     * cancelled, and a running or pending expander is cancelled.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING && playlistStore != null && (playlistStore.isRunning() || playlistStore.isPending()))
            playlistStore.state = TaskState.CANCELLED;

        if (playlistExpander != null && (playlistExpander.isRunning() || playlistExpander.isPending()))
            playlistExpander.cancel();

        super.onDestroy();
    }

    /**
     * Runs on the worker thread, one intent at a time. Each branch calls setStatus before any
     * broadcast, because broadcasts copy the status field at the moment they are sent. A CANCEL
     * that reaches this queue does nothing here, since onStartCommand already did its work.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.action.LOAD".equals(action)) {
                // Load the playlist.
                setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // With no extra the limit is 86400000 ms, 24 hours. A value of 0 or less turns the
                // age check off in loadPlaylist.
                long maxAgeMillis = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

                // An empty or missing filename fails before any store is created. The error
                // broadcast then carries ERROR_LOADING and, for a null name, no FILENAME extra.
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                // Load the playlist from a file.
                Playlist playlist = loadPlaylist(filename, maxAgeMillis);

                // Broadcast if the 'load' operation was cancelled.
                if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled())) {
                    // Cancellation wins over whatever loadPlaylist returned: even a fresh playlist
                    // is dropped, not made current, and is reported as CANCELLED_LOADING.
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                // STATUS carries what loadPlaylist left: NOT_FOUND, STALE or ERROR_LOADING.
                if (playlist == null) {
                    // Broadcast the status code.
                    final Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                    broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcastIntent);
                } else {
                    if (playlist != null) {
                        final Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Only a playlist that passed the age check becomes the shared current
                        // playlist. The broadcast carries just the filename, so receivers fetch
                        // the playlist with getCurrentPlaylist.
                        currentPlaylist = playlist;
                        broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcastIntent);
                    }
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.action.EXPAND".equals(action)) {
                // Expand the playlist.
                setStatus(PlaylistStatus.EXPANDING);

                String lastPlaylistId = null;
                // Read once into a local, so the whole expansion uses one playlist even if
                // setCurrentPlaylist runs meanwhile.
                Playlist lastPlaylist = currentPlaylist;
                if (lastPlaylist != null)
                    lastPlaylistId = lastPlaylist.getId();
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }

                // Expand the playlist from a resource array.
                int trackInstanceResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                // Each resource id defaults to 0, which is not a valid id. getStringArray then
                // throws Resources.NotFoundException, and the expansion ends as ERROR_EXPANDING.
                int trackTitleResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                int trackDescriptionResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                int trackTypeResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // A missing FILENAME gives null, which does not equal the empty string, so
                // writeToDisk can be true; savePlaylist then reports ERROR_SAVING for the null
                // name.
                boolean writeToDisk = (!"".equals(filename) && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));

                // Broadcast if the 'expand' operation was cancelled.
                Playlist expandedPlaylist = null;
                // The flag is checked before building and again after it, beside
                // playlistExpander.isCancelled().
                if (cancelled) {
                    // A cancel that arrived before the build starts skips the resource reads
                    // entirely.
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, lastPlaylist.getId());
                    return;
                }
                else if (lastPlaylist != null) {
                    Resources resources = getResources();
                    if (resources != null) {
                        // A new expander is made per request, seeded with the current playlist's
                        // id and title. It is stored in the field before building so
                        // onStartCommand can cancel it mid-build.
                        playlistExpander = new PlaylistExpander(lastPlaylist.getId(), lastPlaylist.getTitle());
                        if (playlistExpander != null) {
                            try {
                                final String[] fileNames = resources.getStringArray(trackInstanceResId);
                                final String[] fileTitles = resources.getStringArray(trackTitleResId);
                                final String[] fileDescriptions = resources.getStringArray(trackDescriptionResId);
                                final String[] fileTypes = resources.getStringArray(trackTypeResId);
                                // Copies the description, the repeat and shuffle modes and the
                                // current track index from the old playlist, then adds tracks from
                                // the four arrays in a single addTracks call.
                                expandedPlaylist = playlistExpander.setDescription(lastPlaylist.getDescription()).setRepeatMode(lastPlaylist.getRepeatMode()).setShuffleMode(lastPlaylist.getShuffleMode()).setCurrentTrackIndex(lastPlaylist.getCurrentTrackIndex()).addTracks(fileNames, fileTitles, fileDescriptions, fileTypes).build();
                            } catch (Resources.NotFoundException e) {
                                // expandedPlaylist stays null, so the result is ERROR_EXPANDING
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Checked again after building, since a CANCEL may have arrived while the arrays
                // were read or the playlist was built. A cancelled run never replaces the current
                // playlist.
                if (cancelled || (playlistExpander != null && playlistExpander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, lastPlaylistId);
                } else if (expandedPlaylist != null) {
                    setStatus(PlaylistStatus.EXPANDED);
                    if (expandedPlaylist != null) {
                        final Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The expanded playlist replaces the shared current playlist before the
                        // broadcast goes out, so a receiver calling getCurrentPlaylist sees the
                        // new one.
                        currentPlaylist = expandedPlaylist;
                        broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                        sendBroadcast(broadcastIntent);
                    }
                    // Saving happens after the EXPANDED broadcast, so receivers get that broadcast
                    // first and then PLAYLIST_SAVED or an ERROR. The persisted status ends as
                    // SAVED or ERROR_SAVING, not EXPANDED.
                    if (writeToDisk)
                        savePlaylist(expandedPlaylist, filename);
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, lastPlaylistId);
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.action.SAVE".equals(action)) {
                // Save the playlist to a file.
                setStatus(PlaylistStatus.SAVING);
                // Saves whatever playlist is current. With none, or with no filename, savePlaylist
                // reports ERROR_SAVING.
                savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME"));
            } else if ("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancel any pending operations. No further action is required
                // as onDestroy() will be called automatically.
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before it is queued, so a CANCEL can reach
     * work already running on the worker thread. The intent is still passed on to the queue
     * afterwards.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancel any pending operations and stop the service.
                cancelled = true;
                // The store is cancelled by setting its state directly, while the expander has its
                // own cancel method.
                if (playlistStore != null)
                    playlistStore.state = TaskState.CANCELLED;
                if (playlistExpander != null)
                    playlistExpander.cancel();
                // Stopping leads to onDestroy, which repeats the cancel checks on the store and
                // the expander.
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns the stored playlist only when it loaded, was not cancelled and is within the age
     * limit; every other outcome returns null and leaves the reason in the status. Example: with
     * maxAgeMillis 86400000 and a timestamp 90000000 ms before the load began, the age is
     * 90000000, so the result is STALE and null.
     */
    private
    Playlist loadPlaylist(final String filename, long maxAgeMillis) {
        Playlist playlist = null;
        playlistStore = new PlaylistFileStore();
        if (playlistStore != null) {
            try {
                // Taken before loading, so the age is measured from when this load started, not
                // from when it finished.
                long timeNowMillis = System.currentTimeMillis();
                playlistStore.load(this, filename);

                // If loading was cancelled or failed, return null.
                if (playlistStore.isCancelled() || playlistStore.hasFailed()) {
                    // A cancelled load sets no status here, and onHandleIntent then reports
                    // CANCELLED_LOADING.
                    if (playlistStore.hasFailed())
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    return null;
                }

                // If loading the saved playlist succeeded, check its status
                // against the maximum permitted age.
                long playlistAgeMillis = timeNowMillis - playlistStore.timestamp;
                // A negative age, meaning a timestamp later than now, also counts as stale. With
                // maxAgeMillis at 0 or less, any loaded playlist is accepted.
                if (maxAgeMillis > 0 && (playlistAgeMillis < 0 || playlistAgeMillis > maxAgeMillis))
                    setStatus(PlaylistStatus.STALE);
                else {
                    playlist = playlistStore.getPlaylist(this);
                    setStatus(PlaylistStatus.FRESH);
                }
            } catch (FileNotFoundException e) {
                // A missing file is reported as NOT_FOUND, while other I/O failures become
                // ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Checks its inputs, writes the playlist through a fresh PlaylistFileStore, and then
     * broadcasts either PLAYLIST_SAVED with the filename or an ERROR carrying ERROR_SAVING.
     */
    private
    void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }

        setStatus(PlaylistStatus.SAVING);
        // Stored in the field before saving. Because status is SAVING at this point, onDestroy
        // does not cancel it.
        playlistStore = new PlaylistFileStore(playlist);
        if (playlistStore == null) {
            return;
        }

        try {
            // SAVED is set only after save returns without an IOException, so the success
            // broadcast never comes before the write.
            playlistStore.save(this, filename);
            setStatus(PlaylistStatus.SAVED);

            final Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.broadcast.PLAYLIST_SAVED");
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
            sendBroadcast(broadcastIntent);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * Updates the field first, then commits the same name to the preferences file that getStatus
     * reads. commit writes synchronously, so a static query made right after sees the new value.
     */
    private
    void setStatus(PlaylistStatus status) {
        this.status = status;

        SharedPreferences storedStatus = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager", Context.MODE_PRIVATE);
        if (storedStatus != null) {
            SharedPreferences.Editor statusEditor = storedStatus.edit();
            if (statusEditor != null) {
                statusEditor.putString("STATUS", status.name());
                statusEditor.commit();
            }
        }
    }

    /**
     * Sends the shared ERROR action with the current status field as its STATUS extra, so callers
     * must call setStatus first. FILENAME and PLAYLIST_ID are added only when non-null.
     */
    private
    void broadcastError(String filename, String playlistId) {
        final Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83251.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
            broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null)
            broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(broadcastIntent);
    }

}

/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread,
 * and reports each outcome both as a broadcast and as a status stored in SharedPreferences. A LOAD
 * reads a PlaylistFileStore into the static currentPlaylist, an EXPAND rebuilds that playlist
 * through a PlaylistExpander with track arrays taken from string-array resources, and a SAVE, or
 * an EXPAND that asks to save, writes currentPlaylist back to a file. Other components follow
 * progress through the static getStatus, isLoading, isSaving and isExpanding accessors, which read
 * the stored status rather than the service instance. A CANCEL is acted on in onStartCommand,
 * which marks the flag, the store and the expander so the worker reports a cancelled result at its
 * next check.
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
 * An IntentService subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audio83289_PlaylistManager extends IntentService
{
    // *********************************************************************************************
    // PRIVATE VARIABLES
    private volatile boolean cancelled;
    /**
     * Shared by every instance and by callers of the static accessors; successful LOAD and EXPAND
     * requests and setCurrentPlaylist write it, and EXPAND and SAVE read it, so they act on
     * whatever playlist was placed here last.
     */
    private static Playlist currentPlaylist;
    /**
     * Volatile because onStartCommand and onDestroy run on the main thread and can mark this store
     * cancelled while the worker thread is using it; loadPlaylist and savePlaylist each replace it
     * with a new store.
     */
    private volatile PlaylistFileStore cache;
    /**
     * Set only when an EXPAND reaches the build step and never cleared afterwards, so the LOAD
     * cancellation check also consults its isCancelled on later requests.
     */
    private volatile PlaylistExpander expander;
    /**
     * In-memory copy of the last status passed to setStatus; broadcastError and the
     * PLAYLIST_NOT_LOADED broadcast read it, so the status must be set before those broadcasts go
     * out.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * A constructor is required, and must call the super {@link IntentService#IntentService(String)}
     * constructor with a name for the worker thread.
     */
    public Audio83289_PlaylistManager() {
        super("Audio83289_PlaylistManager");
    }
    // *********************************************************************************************


    // *********************************************************************************************
    // ACCESSORS

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Reads the status that setStatus committed, so any component with a context can query
     * progress without reaching the service; with nothing stored it returns UNKNOWN. A stored
     * string that names no PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager", MODE_PRIVATE);
        if (preferences != null && preferences.contains("STATUS")) {
            status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (PlaylistStatus.EXPANDING == status);
    }

    /**
     * EXPANDING counts as loading here and as saving in isSaving, so during an expansion
     * isExpanding, isLoading and isSaving all return true.
     */
    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (PlaylistStatus.LOADING == status || PlaylistStatus.EXPANDING == status);
    }

    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (PlaylistStatus.SAVING == status || PlaylistStatus.EXPANDING == status);
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }
    // *********************************************************************************************


    // *********************************************************************************************
    // PRIVATE METHODS
    private void broadcastError(String filename, String id) {
        // The broadcast always carries the current status name, and carries the filename and
        // playlist id only when they are non-null; callers set the failing status first so
        // receivers can tell which failure occurred.
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        }
        if (id != null) {
            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", id);
        }
        this.sendBroadcast(broadcast);
    }

    /**
     * Returns a playlist only when the file reads, is non-empty, is valid and is within maxAge.
     * Otherwise it returns null and the status records why. An empty or invalid file sets
     * ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist playlist = null;
        // The new store goes into the field before the read so that a CANCEL arriving through
        // onStartCommand during the read can mark it CANCELLED.
        cache = new PlaylistFileStore();
        if (cache != null) {
            try {
                long now = System.currentTimeMillis();
                cache.read(this, filename);
                if (!cache.isEmpty() && !cache.isInvalid()) {
                    // Example: with the default maxAge of 86,400,000 ms and a file last modified
                    // two days earlier, age is 172,800,000, so the status becomes STALE and null
                    // is returned. A maxAge of zero or less turns the check off; when it is on, a
                    // negative age, from a modification time later than now, also counts as stale.
                    long age = now - cache.lastModified;
                    if (maxAge > 0 && (age < 0 || age > maxAge)) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        playlist = cache.toPlaylist(this);
                        PlaylistStatus status = PlaylistStatus.FRESH;
                        setStatus(status);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException fnfe) {
                // This catch has to come before the IOException one because FileNotFoundException
                // is a subclass of it; a missing file is then reported as NOT_FOUND instead of
                // ERROR_LOADING.
                PlaylistStatus status = PlaylistStatus.NOT_FOUND;
                setStatus(status);
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                PlaylistStatus status = PlaylistStatus.ERROR_LOADING;
                setStatus(status);
            }
        }
        return playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist, a null filename or an empty filename skips the write and falls through
        // to the ERROR_SAVING report at the end.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // Replacing the field means onDestroy checks this writing store, and while status is
            // SAVING onDestroy leaves it unmarked so the write can finish.
            cache = new PlaylistFileStore(playlist);
            if (cache == null) {
                return;
            }
            try {
                cache.write(this, filename);
                PlaylistStatus status = PlaylistStatus.SAVED;
                setStatus(status);
                // SAVED is committed before the broadcast is sent, so a receiver that calls
                // getStatus sees the final state.
                Intent broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                this.sendBroadcast(broadcast);
                return;
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                // Fall through...
            }
        }
        // Reached both for rejected arguments and for write failures; the error broadcast carries
        // the filename, omitted when null, and no playlist id.
        PlaylistStatus status = PlaylistStatus.ERROR_SAVING;
        setStatus(status);
        this.broadcastError(filename, null);
    }

    private void setStatus(PlaylistStatus status) {
        this.status = status;
        // commit writes synchronously, so the status is stored before this method returns and
        // before any broadcast that follows it, and a receiver calling getStatus reads the new
        // value.
        SharedPreferences preferences = this.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager", MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }
    // *********************************************************************************************


    // *********************************************************************************************
    // INHERITED METHODS
    @Override public void onCreate() {
        super.onCreate();
    }

    @Override public void onDestroy() {
        // A store is marked cancelled only when it is active or pending and the service is not
        // saving, so a file write still in progress is left alone.
        if (status != PlaylistStatus.SAVING && cache != null && (cache.isActive() || cache.isPending())) {
            cache.state = PlaylistTaskState.CANCELLED;
        }
        // A running or finished expander is cancelled, so its isCancelled reports true to any
        // later cancellation check.
        if (expander != null && (expander.isRunning() || expander.isFinished())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same service, but it will not hold up anything else.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     */
    @Override protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is committed first so that getStatus and isLoading report progress while
                // the file is read.
                setStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // The default 24*60*60*1000 is 86,400,000 ms, which fits in an int before it
                // widens to long; a caller that passes zero or a negative value gets no age limit.
                long maxAge = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 24*60*60*1000); //   1 day
                // A null or empty filename never reaches loadPlaylist and is reported as
                // ERROR_LOADING by the else branch below.
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = this.loadPlaylist(filename, maxAge);
                    // Cancellation is checked before any result. A store marked cancelled is
                    // also reported as CANCELLED_LOADING, not as not-loaded.
                    if (cancelled || (cache != null && cache.state == PlaylistTaskState.CANCELLED) || (expander != null && expander.isCancelled())) {
                        // cancelled is only ever set to true, so once a CANCEL has reached this
                        // instance, every later LOAD it handles also ends here.
                        PlaylistStatus status = PlaylistStatus.CANCELLED_LOADING;
                        setStatus(status);
                        this.broadcastError(filename, null);
                    }
                    else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // currentPlaylist changes only on success and before the broadcast, so
                            // receivers can fetch the new playlist through getCurrentPlaylist,
                            // while a failed load leaves the previous one in place.
                            Audio83289_PlaylistManager.currentPlaylist = playlist;
                            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                            this.sendBroadcast(broadcast);
                        }
                    }
                    else {
                        // Reached for STALE, NOT_FOUND and ERROR_LOADING results; the status
                        // extra, read from the field that loadPlaylist just set, tells receivers
                        // which one occurred.
                        Intent broadcast = new Intent();
                        broadcast.setAction("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                        this.sendBroadcast(broadcast);
                    }
                }
                else {
                    PlaylistStatus status = PlaylistStatus.ERROR_LOADING;
                    setStatus(status);
                    this.broadcastError(filename, null);
                }
            }
            else if ("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPANDING is committed first, so isExpanding, isLoading and isSaving all return
                // true until a final status replaces it.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist = Audio83289_PlaylistManager.currentPlaylist;
                // With no current playlist there is nothing to expand, and the else branch reports
                // ERROR_EXPANDING with neither a filename nor an id.
                if (playlist != null) {
                    // The id is captured before expansion so that error and cancel broadcasts can
                    // still name the playlist after the local variable is set to null.
                    String id = playlist.getId();
                    // Each id defaults to 0 when its extra is missing; 0 names no resource, so
                    // getStringArray throws NotFoundException and the request ends as
                    // ERROR_EXPANDING.
                    int filesId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    boolean saveAfterExpanding = false;
                    // Only an empty filename turns saving off; a missing filename still lets the
                    // flag be read, and savePlaylist then rejects the null name with ERROR_SAVING.
                    if (!"".equals(filename)) {
                        saveAfterExpanding = intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }
                    // A cancel seen before expansion reports CANCELLED_EXPANDING at once and nulls
                    // the playlist; the status check further down then skips a second report.
                    if (cancelled) {
                        PlaylistStatus status = PlaylistStatus.CANCELLED_EXPANDING;
                        setStatus(status);
                        this.broadcastError(null, playlist.getId());
                        playlist = null;
                    }
                    else if (playlist != null) {
                        Resources resources = this.getResources();
                        if (resources != null) {
                            // The expander goes into the field before building so that a CANCEL
                            // through onStartCommand can reach it; album, genre, year and comment
                            // are passed from the current playlist, and the tracks come from the
                            // four resource arrays.
                            expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (expander != null) {
                                try {
                                    String[] files = resources.getStringArray(filesId);
                                    String[] titles = resources.getStringArray(titlesId);
                                    String[] descriptions = resources.getStringArray(descriptionsId);
                                    String[] trackTypes = resources.getStringArray(trackTypesId);
                                    playlist = expander.withAlbum(playlist.getAlbum())
                                            .withGenre(playlist.getGenre())
                                            .withYear(playlist.getYear())
                                            .withComment(playlist.getComment())
                                            .withTracks(files, titles, descriptions, trackTypes)
                                            .build();
                                } catch (Resources.NotFoundException e) {
                                    // With no expanded playlist the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                    playlist = null;
                                }
                            }
                            else {
                                playlist = null;
                            }
                        }
                        else {
                            playlist = null;
                        }
                    }
                    else {
                        playlist = null;
                    }
                    // Within this request, only the early cancel branch can set
                    // CANCELLED_EXPANDING, and it has already sent the error broadcast.
                    if (PlaylistStatus.CANCELLED_EXPANDING == this.status) {
                        // Already reported above
                    }
                    else if (cancelled || expander != null && expander.isCancelled()) {
                        PlaylistStatus status = PlaylistStatus.CANCELLED_EXPANDING;
                        setStatus(status);
                        this.broadcastError(null, id);
                    }
                    else if (playlist != null) {
                        PlaylistStatus status = PlaylistStatus.EXPANDED;
                        // EXPANDED is committed and the playlist becomes currentPlaylist before
                        // the broadcast; a requested save then moves the status to SAVING and on
                        // to SAVED or ERROR_SAVING, each with its own broadcast.
                        setStatus(status);
                        if (playlist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            Audio83289_PlaylistManager.currentPlaylist = playlist;
                            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            this.sendBroadcast(broadcast);
                        }
                        if (saveAfterExpanding) {
                            this.savePlaylist(playlist, filename); // Broadcasting handled within savePlaylist
                        }
                    }
                    else {
                        // Reached when the resources, the expander or one of the resource arrays
                        // was unavailable, which leaves the playlist null.
                        PlaylistStatus status = PlaylistStatus.ERROR_EXPANDING;
                        setStatus(status);
                        this.broadcastError(null, id);
                    }
                }
                else {
                    PlaylistStatus status = PlaylistStatus.ERROR_EXPANDING;
                    setStatus(status);
                    this.broadcastError(null, null);
                }
            }
            else if ("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.action.SAVE".equals(action)) {
                // SAVING is set here and again inside savePlaylist; the playlist written is
                // whatever currentPlaylist holds, and a null one is reported as ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                Playlist playlist = Audio83289_PlaylistManager.currentPlaylist;
                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                this.savePlaylist(playlist, filename); // Broadcasting handled within savePlaylist
            }
            else if ("com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.action.CANCEL".equals(action)) {
                // Already processed in onStartCommand
            }
        }
    }

    /**
     * Handles cancel requests right away, before they are queued for the
     * worker thread.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread before the intent is queued, so a cancel takes effect while the
        // worker is still busy with an earlier request instead of waiting behind it.
        if (intent != null && "com.mivorio.dev530702.app513007.Audio83289.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            cancelled = true;
            if (cache != null) {
                cache.state = PlaylistTaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            // The CANCEL intent still goes to super.onStartCommand below and is queued for
            // onHandleIntent, which ignores it.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
    // *********************************************************************************************
}

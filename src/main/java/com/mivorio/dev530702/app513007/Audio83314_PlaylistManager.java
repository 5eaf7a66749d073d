/*
 * Runs playlist jobs one queued intent at a time on the IntentService worker thread. LOAD reads a
 * cached playlist and checks its age, EXPAND builds a larger playlist from the current one plus
 * four string-array resources, and SAVE writes the current playlist to a file. LOAD, EXPAND and
 * SAVE each record a PlaylistStatus in the status field and in private preferences named by
 * PREF_SCOPE, read by the static getStatus helpers. Outcomes are broadcast with actions prefixed
 * by PREF_SCOPE. The static currentPlaylist links the jobs, so LOAD or setCurrentPlaylist must run
 * before EXPAND or SAVE.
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

/**
 * An {@link IntentService} subclass for managing cached playlists.
 */
public class Audio83314_PlaylistManager extends IntentService {

    /**
     * Names the preferences file for the status and prefixes every broadcast action, keeping this
     * class's status and broadcasts apart from other manager classes; the extra keys are shared.
     */
    private static final String PREF_SCOPE = "com.mivorio.dev530702.app513007.Audio83314.PlaylistManager";
    // Set when the user requests cancellation of the background task.
    private volatile boolean cancelled;
    /**
     * Store from the most recent load or save, replaced each time; volatile because onStartCommand
     * and onDestroy touch it from the main thread.
     */
    private volatile PlaylistFileStore cache;
    /**
     * Expander from the most recent EXPAND; it is not cleared afterwards, so a later LOAD also
     * counts its cancellation.
     */
    private volatile PlaylistExpander expander;
    /**
     * Last status set by this instance; copied into error and not-loaded broadcasts and checked by
     * onDestroy to spare a running save.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Static, so all instances of this class share it beyond the life of one service instance;
     * LOAD and EXPAND write it, EXPAND and SAVE read it.
     */
    private static Playlist currentPlaylist;

    /**
     * Load a {@link Playlist} from the given filename.
     *
     * @param filename The name of the file to load.
     * @param maxAgeMillis The maximum age in milliseconds to allow a cached playlist to be used.
     *                     If the cached data is older than this value it is treated as stale and NULL
     *                     is returned.
     * @return The loaded playlist, or null if no cache file exists or there was an error reading
     * the file.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist result = null;

        cache = new PlaylistFileStore();
        if (cache != null) {
            try {
                // Taken before the load, so the time spent reading is not part of the age.
                long now = System.currentTimeMillis();
                cache.load(this, filename);
                // When the store reports cancellation without throwing, no status is set here; an
                // error reported without throwing sets ERROR_LOADING. Null is returned in both cases.
                if (!cache.isCancelled()
                        && !cache.hasError()) {
                    long age = now - cache.timestamp;
                    // Example: with a limit of 86,400,000 ms, a timestamp 90,000,000 ms old gives
                    // an age over the limit and STALE with a null result. A negative age, from a
                    // timestamp after now, is STALE too. A limit of zero or less disables the
                    // test.
                    if (maxAgeMillis > 0
                            && (age < 0
                                || age > maxAgeMillis)) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        // This is the only path that returns a playlist.
                        result = cache.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
                else if (cache.hasError()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException and must come first, so a
                // missing file reports NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return result;
    }
    /**
     * Sets the field and writes the name under STATUS in the PREF_SCOPE preferences; commit is
     * synchronous, so the value is stored before any broadcast that follows.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;

        SharedPreferences prefs = getSharedPreferences(PREF_SCOPE, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putString("STATUS", newStatus.name());
                edit.commit();
            }
        }
    }
    /**
     * Lets package code supply the playlist used by EXPAND and SAVE without a LOAD.
     */
    static void setCurrentPlaylist (Playlist newPlaylist) {
        currentPlaylist = newPlaylist;
    }
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }
    /**
     * Uses the status field as it stands, so callers set the status beforehand. Filename and
     * playlist id go in only when not null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent error = new Intent();
        error.setAction(PREF_SCOPE + ".broadcast.ERROR");
        error.addCategory(Intent.CATEGORY_DEFAULT);
        error.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            error.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            error.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(error);
    }
    /**
     * Gives UNKNOWN until setStatus has stored something. valueOf throws IllegalArgumentException
     * for a string matching no constant; setStatus only writes name() values.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = contextWrapper.getSharedPreferences(PREF_SCOPE, Context.MODE_PRIVATE);
        if (prefs != null && prefs.contains("STATUS")) {
            result = PlaylistStatus.valueOf(
                    prefs.getString(
                            "STATUS",
                            PlaylistStatus.UNKNOWN.name()));
        }

        return result;
    }
    /**
     * Works from the stored status, not the field, so callers need only a ContextWrapper; the next
     * two checks do the same.
     */
    static boolean isExpanding(ContextWrapper contextWrapper)  {
        boolean result = getStatus(contextWrapper) == PlaylistStatus.EXPANDING ? true : false;

        return result;
    }
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper)  {
        boolean result;
        PlaylistStatus current = getStatus(contextWrapper);
        if (current == PlaylistStatus.LOADING || current == PlaylistStatus.EXPANDING) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }
    /**
     * True for SAVING or EXPANDING; every other status, UNKNOWN included, gives false.
     */
    static boolean isSavingOrExpanding(ContextWrapper contextWrapper)  {
        boolean result;
        PlaylistStatus current = getStatus(contextWrapper);
        if (current == PlaylistStatus.SAVING || current == PlaylistStatus.EXPANDING) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }
    /**
     * The name is given to the IntentService worker thread.
     */
    public Audio83314_PlaylistManager() {
        super("Audio83314_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A save in progress is allowed to finish; other pending or running store work and a
        // pending or running expansion are cancelled.
        if (status != PlaylistStatus.SAVING
                && cache != null
                && (cache.isPending() || cache.isRunning())) {
            cache.state = TaskState.CANCELLED; // Just cancel whatever we have on Destroy, except for saving
        }
        if (expander != null
                && (expander.isPending() || expander.isRunning() )) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The status is set to LOADING first, so even a missing filename moves it on to
            // ERROR_LOADING.
            if ("com.mivorio.dev530702.app513007.Audio83314.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // The default is 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an
                // int before widening.
                long maxAge = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 1000 * 60 * 60 * 24);
                // A null or empty filename reports ERROR_LOADING without loading; a null name is
                // omitted from the broadcast.
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAge);
                    // Tested after the load returns: a CANCEL during loading shows in the flag or
                    // the store, and a cancelled expander from an earlier EXPAND also counts. Any
                    // of these outranks a loaded playlist.
                    if (cancelled
                            || cache != null && cache.isCancelled()
                            || expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent loaded = new Intent();
                                loaded.setAction(PREF_SCOPE + ".broadcast.PLAYLIST_LOADED");
                                loaded.addCategory(Intent.CATEGORY_DEFAULT);
                                // Made current before broadcasting, so receivers calling
                                // getCurrentPlaylist get it; the status remains FRESH.
                                setCurrentPlaylist(playlist);
                                loaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(loaded);
                            }
                        }
                        else {
                            Intent notLoaded = new Intent();
                            notLoaded.setAction(PREF_SCOPE + ".broadcast.PLAYLIST_NOT_LOADED");
                            notLoaded.addCategory(Intent.CATEGORY_DEFAULT);
                            // Carries the reason from loadPlaylist, such as STALE, NOT_FOUND or
                            // ERROR_LOADING.
                            notLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                            notLoaded.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(notLoaded);
                        }
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            }
            else if ("com.mivorio.dev530702.app513007.Audio83314.PlaylistManager.action.EXPAND".equals(action)) {
                int filesResId;
                int titlesResId;
                int descriptionsResId;
                int trackTypesResId;
                String filename;
                boolean saveAfterExpanding = false;

                // EXPANDING is stored before the null check, so isExpanding is true until a result
                // status replaces it; with no current playlist the job ends in ERROR_EXPANDING and
                // a broadcast with no ids.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist doc = getCurrentPlaylist();
                if (doc != null) {
                    // Saved so the result broadcasts still identify the source playlist.
                    String docId = doc.getId();

                    // Load the parameters for the expansion process
                    filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    // A missing id defaults to 0; an id naming no string array makes
                    // getStringArray throw Resources.NotFoundException below.
                    titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // A null filename passes this test as well, so the save flag is read and
                    // savePlaylist later reports ERROR_SAVING; only an empty name disables saving.
                    if (!"".equals(filename)) {
                        saveAfterExpanding = intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING"
                                , false);
                    }

                    Playlist expanded = null;
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, doc.getId());
                        // Returns at once after reporting, so the checks below only see a
                        // cancellation that comes during the build.
                        return;
                    }
                    else if (doc != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // Replacing the field before building lets onStartCommand and
                            // onDestroy cancel this run rather than an older one.
                            expander = new PlaylistExpander(doc.getId(), doc.getTitle());
                            if (expander != null) {
                                try {
                                    // All four arrays must exist; one missing array aborts the
                                    // expansion.
                                    String[] files = resources.getStringArray(filesResId);
                                    String[] titles = resources.getStringArray(titlesResId);
                                    String[] descriptions = resources.getStringArray(descriptionsResId);
                                    String[] trackTypes = resources.getStringArray(trackTypesResId);

                                    // The expander receives the source's tracks, image,
                                    // description and options, then the four arrays; build returns
                                    // the expanded playlist.
                                    expanded = expander
                                            .withTracks(doc.getTracks())
                                            .with(doc.getImage())
                                            .with(doc.getDescription())
                                            .with(doc.getOptions())
                                            .withResources(files, titles, descriptions, trackTypes)
                                            .build();
                                } catch (Resources.NotFoundException e) {
                                    // expanded stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Catches a CANCEL that came while arrays were read or the playlist was built;
                    // it outranks a built result.
                    if (cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, docId);
                    }
                    else if (expanded != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expanded != null) {
                            Intent e = new Intent();
                            e.setAction(PREF_SCOPE + ".broadcast.PLAYLIST_EXPANDED");
                            e.addCategory(Intent.CATEGORY_DEFAULT);
                            // Made current before the broadcast, so a following SAVE writes the
                            // expanded playlist.
                            setCurrentPlaylist(expanded);
                            e.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", expanded.getId());
                            sendBroadcast(e);
                        }
                        if (saveAfterExpanding) {
                            // Saving moves the status on to SAVING and then SAVED or ERROR_SAVING,
                            // with its own broadcast.
                            savePlaylist(expanded, filename);
                        }
                    }
                    else {
                        // Reached when an array was missing, getResources returned null, or build
                        // produced null.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, docId);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            }
            else if ("com.mivorio.dev530702.app513007.Audio83314.PlaylistManager.action.SAVE".equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                // savePlaylist validates both arguments and turns a missing playlist or filename
                // into ERROR_SAVING with an error broadcast.
                savePlaylist(getCurrentPlaylist(), intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME"));
            }
            else if ("com.mivorio.dev530702.app513007.Audio83314.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    /**
     * Used by SAVE and by EXPAND with saving requested. The new store replaces the cache field,
     * and the SAVING status keeps onDestroy from cancelling it.
     */
    private void savePlaylist(Playlist newPlaylist, String filename) {
        // If we have a playlist and a filename we can switch state to SAVING.
        if (newPlaylist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            cache = new PlaylistFileStore(newPlaylist);
            if (cache != null) {
                try {
                    cache.save(this, filename);
                    // Reached only if save returned without an IOException; the broadcast names
                    // the saved file.
                    setStatus(PlaylistStatus.SAVED);
                    Intent saved = new Intent();
                    saved.setAction(PREF_SCOPE + ".broadcast.PLAYLIST_SAVED");
                    saved.addCategory(Intent.CATEGORY_DEFAULT);
                    saved.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(saved);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The error broadcast then carries ERROR_SAVING and the filename.
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
        else {
            // We can't do anything with a null object reference or
            // an empty filename.
            setStatus(PlaylistStatus.ERROR_SAVING);
            // A null filename is omitted from the broadcast; an empty one is sent.
            broadcastError(filename, null);
        }
    }
    /**
     * Called on the main thread for each start request, possibly while the worker is mid-job,
     * hence the volatile fields. After flagging cancellation and calling stopSelf, the intent
     * still goes to super, which queues it, so onHandleIntent later receives CANCEL and does
     * nothing with it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Looks for a cancel request here, since onHandleIntent would only see it
        // after the current background work has completed.
        if (intent != null && "com.mivorio.dev530702.app513007.Audio83314.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            // Never cleared, so any later LOAD or EXPAND on this instance ends as cancelled.
            cancelled = true;
            if (cache != null) {
                cache.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

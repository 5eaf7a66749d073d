/*
 * Runs playlist work in the background: LOAD reads a playlist file and checks its age, EXPAND
 * rebuilds the in-memory playlist with string-array resources, and SAVE writes it out, with each
 * outcome reported by broadcast. IntentService hands queued requests one at a time to
 * onHandleIntent on its worker thread. CANCEL is handled in onStartCommand on the main thread
 * instead: it sets a volatile flag, marks the running file task and expander cancelled, and stops
 * the service. Status lives in a volatile field and is mirrored into SharedPreferences so that the
 * static helpers can query it through any ContextWrapper. Playlists pass between components only
 * through the static sharedPlaylist field, so EXPAND and SAVE need a prior LOAD or
 * setSharedPlaylist call to have something to work on.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83271_PlaylistManager extends IntentService {

    /**
     * Extra keys used both on incoming request intents and on outgoing broadcasts; FILENAME names
     * the playlist file in either direction.
     */
    public static final String PLAYLIST_MANAGER_EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    /**
     * The four *_RES_ID extras carry string-array resource ids that only EXPAND reads; a missing
     * one arrives as 0.
     */
    public static final String PLAYLIST_MANAGER_EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    public static final String PLAYLIST_MANAGER_EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    public static final String PLAYLIST_MANAGER_EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String PLAYLIST_MANAGER_EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * A long in milliseconds; if absent it defaults to one day, and a value of 0 or below turns
     * the age check off.
     */
    public static final String PLAYLIST_MANAGER_EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String PLAYLIST_MANAGER_EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Carries PlaylistStatus.name() on NOT_LOADED and ERROR broadcasts.
     */
    public static final String PLAYLIST_MANAGER_EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";

    /**
     * Actions are matched with equals() on the intent action, so a caller must use these exact
     * strings.
     */
    public static final String PLAYLIST_MANAGER_ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.action.CANCEL";
    public static final String PLAYLIST_MANAGER_ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.action.LOAD";
    public static final String PLAYLIST_MANAGER_ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.action.EXPAND";
    public static final String PLAYLIST_MANAGER_ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.action.SAVE";

    /**
     * Every broadcast is sent with CATEGORY_DEFAULT added, so receivers filter on these action
     * strings.
     */
    public static final String PLAYLIST_MANAGER_BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.broadcast.ERROR";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    /**
     * Preference file that holds the last status as an enum name under the key STATUS.
     */
    private static final String APP_PREFERENCE_NAME = "com.mivorio.dev530702.app513007.Audio83271.PlaylistManager";
    private static final String PLAYLIST_MANAGER_STATUS = "STATUS";

    /**
     * Static, so it outlives a service instance; it is the only route by which playlist objects
     * reach receivers, which must run in the same process.
     */
    private static Playlist sharedPlaylist;
    /**
     * Volatile because the worker thread writes it while onDestroy reads it on the main thread.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Only ever set to true, so once a CANCEL arrives, every later LOAD or EXPAND handled by this
     * instance ends as cancelled; SAVE does not check it.
     */
    private volatile boolean cancelRequested;

    /**
     * Replaced on each load and save and kept in a field so onStartCommand and onDestroy can mark
     * the current read or write cancelled.
     */
    private volatile PlaylistFileStore playlistFile;
    private volatile PlaylistExpander expander;


    /**
     * The string passed to IntentService names its worker thread.
     */
    public Audio83271_PlaylistManager() {
        super("Audio83271_PlaylistManager");
    }

    /**
     * Returns whatever LOAD, EXPAND or setSharedPlaylist stored last, which is null until one of
     * them has run.
     */
    static Playlist getSharedPlaylist() {
        return Audio83271_PlaylistManager.sharedPlaylist;
    }

    /**
     * Reads the file and sets exactly one of CANCELLED_LOADING, ERROR_LOADING, STALE, FRESH or
     * NOT_FOUND; it returns a playlist only on the FRESH path and null otherwise.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist p = null;

        // Stored in the field before the read begins, so a CANCEL arriving mid-read can set its
        // state.
        playlistFile = new PlaylistFileStore();
        if (playlistFile != null) {
            try {
                // The clock is read before the read, so the time spent reading does not count
                // toward the age.
                long now = System.currentTimeMillis();
                playlistFile.read(this, filename);

                // A cancelled or failed read sets its status here, so it does not stay LOADING.
                if (playlistFile.isCancelled() || playlistFile.hasFailed()) {
                    // nothing to return when the read was cancelled or failed
                    setStatus(playlistFile.isCancelled() ? PlaylistStatus.CANCELLED_LOADING : PlaylistStatus.ERROR_LOADING);
                }
                else {
                    // Example: a file stamped 30 minutes ago gives age 1,800,000, which is under
                    // the default of 86,400,000, so the file is FRESH.
                    long age = now - playlistFile.timestamp;
                    // A negative age means the timestamp lies in the future, and that file is
                    // treated as STALE too; with maxAgeMillis 0 neither test runs.
                    if (maxAgeMillis > 0L && (age < 0L || age > maxAgeMillis)) {
                        // playlist file is too old
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        // we have a fresh playlist in memory, return it to the caller
                        p = playlistFile.getPlaylist(this);

                        setStatus(PlaylistStatus.FRESH);

                    }
                }
            }
            catch (FileNotFoundException fnfe) {
                // This catch must come before IOException because FileNotFoundException is a
                // subclass; in the other order it would be unreachable and fail to compile.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return p;
    }

    /**
     * Reads the persisted status, not the instance field, so it works without a reference to the
     * service; with no preference file or key it returns UNKNOWN.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus s = PlaylistStatus.UNKNOWN;
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences settings = context.getSharedPreferences(APP_PREFERENCE_NAME, 0);
        if (settings != null) {
            if (settings.contains(PLAYLIST_MANAGER_STATUS)) {
                // valueOf throws IllegalArgumentException if the stored text is not the name of a
                // PlaylistStatus constant; the default is never used because contains() was
                // checked first.
                s = PlaylistStatus.valueOf(settings.getString(PLAYLIST_MANAGER_STATUS, PlaylistStatus.UNKNOWN.name()));
            }
        }

        // the stored status is written by setStatus()

        return s;
    }

    /**
     * Lets other code in the package seed the playlist that EXPAND and SAVE work on.
     */
    static void setSharedPlaylist(Playlist playlist) {
        Audio83271_PlaylistManager.sharedPlaylist = playlist;
    }

    /**
     * Needs a non-null playlist and a non-empty filename; success ends as SAVED with a
     * PLAYLIST_SAVED broadcast, while bad arguments or an IOException end as ERROR_SAVING with an
     * ERROR broadcast.
     */
    private void savePlaylist(Playlist p, String filename) {
        if (p != null && filename != null && !"".equals(filename)) {
            // SAVING is set before the write so that onDestroy leaves this file task alone.
            setStatus(PlaylistStatus.SAVING);
            playlistFile = new PlaylistFileStore(p);
            if (playlistFile == null) {
                return;
            }

            try {
                playlistFile.write(this, filename);

                setStatus(PlaylistStatus.SAVED);

                Intent intent = new Intent();
                intent.setAction(PLAYLIST_MANAGER_BROADCAST_PLAYLIST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
                sendBroadcast(intent);

                // Returning here skips the error status and broadcast below.
                return;
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Reached on bad arguments or a failed write; a null filename is simply left out of the
        // broadcast.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /*
     * This will either be called from the services thread while its running and others
     * possibly external to the service's thread, e.g. when reading status to determine if
     * we can be called.
     */
    private void setStatus(PlaylistStatus s) {
        // The field serves in-process readers such as onDestroy, and the preference serves the
        // static helpers.
        status = s;
        SharedPreferences settings = getSharedPreferences(APP_PREFERENCE_NAME, 0);
        if (settings != null) {
            SharedPreferences.Editor settingsEditor = settings.edit();
            if (settingsEditor != null) {
                // the status is commited immediately
                settingsEditor.putString(PLAYLIST_MANAGER_STATUS, s.name());
                // commit() writes synchronously, so the new value is already stored when setStatus
                // returns.
                settingsEditor.commit();
            }
        }
    }

    /**
     * Takes its STATUS extra from the current field, so callers must call setStatus before this.
     */
    private void broadcastError(String filename, String playlistID) {
        Intent intent = new Intent();
        intent.setAction(PLAYLIST_MANAGER_BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(PLAYLIST_MANAGER_EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
        }
        if (playlistID != null) {
            intent.putExtra(PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID, playlistID);
        }
        sendBroadcast(intent);
    }

    /**
     * These static checks use only the persisted status, so a caller can test them before starting
     * a new request.
     */
    static boolean isExpanding(ContextWrapper context) {
        return (readStatus(context) == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus ps = readStatus(context);
        return (ps == PlaylistStatus.LOADING || ps == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus ps = readStatus(context);
        return (ps == PlaylistStatus.SAVING || ps == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Runs on the main thread when the service stops, including after stopSelf in onStartCommand.
     */
    @Override
    public void onDestroy() {
        // Attempt to cancel a pending or running file task, but don't do this if we are saving
        // a file as we want to allow the existing file to be left in its current state.
        if (status != PlaylistStatus.SAVING) {
            if (playlistFile != null) {
                if (playlistFile.isPending() || playlistFile.isRunning()) {
                    // The task is cancelled by setting its state field directly.
                    playlistFile.state = TaskState.CANCELLED;
                }
            }
        }

        // Attempt to cancel a pending or running expansion.
        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {
                // Expansion is always cancelled, whatever the status.
                expander.cancel();
            }
        }

        super.onDestroy();
    }

    /*
     * Handles the LOAD, EXPAND and SAVE actions; CANCEL is handled in onStartCommand().
     * Results are reported through broadcasts and the persisted status.
     */

    @Override
    protected void onHandleIntent(Intent intent) {
        // The branches below share p: LOAD fills it from loadPlaylist, EXPAND from the expander
        // build, and SAVE from the shared playlist.
        Playlist p = null;

        if (intent != null) {
            final String action = intent.getAction();
            if (PLAYLIST_MANAGER_ACTION_LOAD.equals(action)) {
                // LOADING is stored before any checks, so isLoadingOrExpanding reports true while
                // the request runs.
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(PLAYLIST_MANAGER_EXTRA_FILENAME);
                // If zero is specified as the max age then no checks are made at all
                final long maxAgeMillisecs = intent.getLongExtra(PLAYLIST_MANAGER_EXTRA_MAX_AGE_MILLISECS, 24L * 60L * 60L * 1000L);

                if (filename != null && !"".equals(filename)) {
                    p = loadPlaylist(filename, maxAgeMillisecs);

                    // Checked after loadPlaylist returns because a CANCEL can arrive at any
                    // moment; an expander left over from an earlier EXPAND in this instance also
                    // counts if it was cancelled.
                    if (!cancelRequested && (playlistFile == null || !playlistFile.isCancelled()) && (expander == null || !expander.isCancelled())) {
                        if (p != null) {
                            // the FRESH status has already been set inside loadPlaylist()

                            if (p != null) {
                                Intent intent2 = new Intent();
                                intent2.setAction(PLAYLIST_MANAGER_BROADCAST_PLAYLIST_LOADED);
                                intent2.addCategory(Intent.CATEGORY_DEFAULT);
                                // The playlist itself is not put in the broadcast; it is stored
                                // statically and picked up by the receiver in the same process.
                                setSharedPlaylist(p);
                                // Receivers get the filename; they fetch the playlist through
                                // getSharedPlaylist.
                                intent2.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
                                sendBroadcast(intent2);
                            }
                        }
                        else {
                            Intent intent2 = new Intent();
                            intent2.setAction(PLAYLIST_MANAGER_BROADCAST_PLAYLIST_NOT_LOADED);
                            intent2.addCategory(Intent.CATEGORY_DEFAULT);
                            // This is STALE, NOT_FOUND or ERROR_LOADING from loadPlaylist(),
                            // including a read that failed without an exception.
                            intent2.putExtra(PLAYLIST_MANAGER_EXTRA_STATUS, status.name());
                            intent2.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
                            sendBroadcast(intent2);
                        }
                    }
                    else {
                        // Overrides whatever status loadPlaylist set, so a cancelled load always
                        // reports CANCELLED_LOADING.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                }
                else {
                    // Runs for a null or empty filename; no file is touched.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            }
            else if (PLAYLIST_MANAGER_ACTION_EXPAND.equals(action)) {
                // EXPAND works on the current shared playlist and replaces it with the expanded
                // one if it succeeds.
                setStatus(PlaylistStatus.EXPANDING);

                // expand the playlist that is currently shared in memory
                Playlist p2 = getSharedPlaylist();
                if (p2 != null) {
                    // The id is captured now so the cancel and error broadcasts below can name the
                    // playlist.
                    final String pid = p2.getId();
                    // A missing id arrives as 0, which is not a valid resource id, so
                    // getStringArray throws Resources.NotFoundException and the request ends as
                    // ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_TRACK_TYPES_RES_ID, 0);

                    final String filename = intent.getStringExtra(PLAYLIST_MANAGER_EXTRA_FILENAME);
                    // True only when the extra is set and the filename is not empty; a null
                    // filename also passes this test, and then savePlaylist turns it into
                    // ERROR_SAVING.
                    final boolean saveAfterExpanding = (!"".equals(filename) && intent.getBooleanExtra(PLAYLIST_MANAGER_EXTRA_SAVE_AFTER_EXPANDING, false));

                    // Checked before the build so a request cancelled while queued does no work.
                    if (cancelRequested) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, p2.getId());
                        return;
                    }
                    else {
                        if (p2 != null) {
                            final Resources res = getResources();
                            if (res != null) {
                                // The expander goes into the field before building so that
                                // onStartCommand can cancel it mid-build.
                                expander = new PlaylistExpander(p2.getId(), p2.getName());
                                if (expander != null) {
                                    try {
                                        final String[] filenames = res.getStringArray(filesResId);
                                        final String[] titles = res.getStringArray(titlesResId);
                                        final String[] descriptions = res.getStringArray(descriptionsResId);
                                        final String[] trackTypes = res.getStringArray(trackTypesResId);

                                        // Builds a new playlist from the shared playlist's items,
                                        // type, flags and version together with the four resource
                                        // arrays.
                                        p = expander.withItems(p2.getItems()).with(p2.getType()).with(p2.getFlags()).with(p2.getVersion()).withResources(filenames, titles, descriptions, trackTypes).build();
                                    } catch (Resources.NotFoundException e) {
                                        // p stays null, so the result is ERROR_EXPANDING
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // && binds tighter than ||, so this reads cancelRequested || (expander != null
                    // && expander.isCancelled()).
                    if (cancelRequested || expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, pid);
                    }
                    else {
                        if (p != null) {
                            // EXPANDED only holds until savePlaylist, which replaces it with
                            // SAVING and then SAVED or ERROR_SAVING.
                            setStatus(PlaylistStatus.EXPANDED);

                            if (p != null) {
                                Intent intent2 = new Intent();
                                intent2.setAction(PLAYLIST_MANAGER_BROADCAST_PLAYLIST_EXPANDED);
                                intent2.addCategory(Intent.CATEGORY_DEFAULT);
                                // The playlist itself is not put in the broadcast; it is stored
                                // statically and picked up by the receiver in the same process.
                                setSharedPlaylist(p);
                                intent2.putExtra(PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID, p.getId());
                                sendBroadcast(intent2);
                            }

                            if (saveAfterExpanding) {
                                savePlaylist(p, filename);
                            }
                        }
                        else {
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, pid);
                        }
                    }
                }
                else {
                    // With no shared playlist there is no id to report, so the broadcast carries
                    // only the status.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            }
            else if (PLAYLIST_MANAGER_ACTION_SAVE.equals(action)) {
                // The status is set to SAVING here, before the filename and playlist are checked
                // inside savePlaylist.
                setStatus(PlaylistStatus.SAVING);

                final String filename = intent.getStringExtra(PLAYLIST_MANAGER_EXTRA_FILENAME);
                // save the playlist that is currently shared in memory
                p = Audio83271_PlaylistManager.getSharedPlaylist();
                savePlaylist(p, filename);
            }
            else if (PLAYLIST_MANAGER_ACTION_CANCEL.equals(action)) {
                // ignored as onStartCommand() handles it
            }
        }
    }

    /**
     * Runs on the main thread, so it can act while onHandleIntent is still busy with an earlier
     * request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (PLAYLIST_MANAGER_ACTION_CANCEL.equals(action)) {
                // note this can be called directly even if onHandleIntent() is running in a
                // IntentService object
                cancelRequested = true;
                if (playlistFile != null) {
                    // The task state is set without the isPending/isRunning check that onDestroy
                    // uses, so a save in progress is marked cancelled too.
                    playlistFile.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }

                // stopSelf asks the system to destroy the service, which runs onDestroy and its
                // cancellation checks.
                stopSelf();
            }
        }

        // The superclass call is needed for IntentService to queue the intent for onHandleIntent
        // and to supply the return value.
        return super.onStartCommand(intent, flags, startId);
    }
}

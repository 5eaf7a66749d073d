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
 * An {@link IntentService} subclass that loads, expands and saves playlists
 * on a separate handler thread. The outcome of each action is sent as a broadcast
 * and the current status is kept in private shared preferences.
 */
public class Audio83270_PlaylistManager extends IntentService {
    /**
     * Shared by every instance and by callers on other threads. It is set only after a successful
     * load or expansion, so a failed or cancelled action keeps the previous playlist.
     */
    private static Playlist currentPlaylist;

    /**
     * This is both the private preferences file name for the status and the prefix of every action
     * and broadcast. Changing it loses a stored status and breaks senders and receivers using the
     * old strings.
     */
    private static final String PACKAGE_NAME = "com.mivorio.dev530702.app513007.Audio83270.PlaylistManager";

    // Prefix shared by the intent extras
    private static final String EXTRA_PREFIX = "com.mivorio.dev530702.app513007.PlaylistManager";

    /**
     * In-memory copy of the last status. broadcastError and the NOT_LOADED broadcast read it, so
     * setStatus has to run first.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    private static final String PREF_STATUS = "STATUS";

    private volatile PlaylistFileStore store;

    private volatile PlaylistExpander expander;

    /**
     * Written on the main thread by a CANCEL intent and read on the worker thread. It is never
     * reset, so later LOAD and EXPAND requests on this instance report cancellation.
     */
    private volatile boolean cancelled;

    public Audio83270_PlaylistManager() {
        super(Audio83270_PlaylistManager.class.getSimpleName());
    }

    /**
     * Returns the current playlist or {@code null} if no playlist is available.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns a {@link PlaylistStatus} object describing the status of the {@link Audio83270_PlaylistManager}.
     * <p>The returned status depends on the previous action performed by the {@link Audio83270_PlaylistManager}.</p>
     * @param contextWrapper A {@link ContextWrapper}. Not null.
     * @return The status stored in private shared preferences, or {@code UNKNOWN} if the
     * preferences are not available or no status value is stored there.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        final SharedPreferences prefs =
                contextWrapper.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);

        // valueOf throws IllegalArgumentException if the stored text matches no PlaylistStatus
        // constant, for example after a constant is renamed.
        if (prefs != null && prefs.contains(PREF_STATUS)) {
            status = PlaylistStatus.valueOf(
                    prefs.getString(PREF_STATUS, PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }

    /**
     * Sets the playlist to be returned by {@link #getCurrentPlaylist()}. Normally
     * only called internally by this class.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        Audio83270_PlaylistManager.currentPlaylist = playlist;
    }

    private static final String BCAST_ERROR =
            PACKAGE_NAME + ".broadcast.ERROR";

    private static final String BCAST_PLAYLIST_LOADED =
            PACKAGE_NAME + ".broadcast.PLAYLIST_LOADED";

    private static final String BCAST_PLAYLIST_NOT_LOADED =
            PACKAGE_NAME + ".broadcast.PLAYLIST_NOT_LOADED";

    private static final String BCAST_PLAYLIST_SAVED =
            PACKAGE_NAME + ".broadcast.PLAYLIST_SAVED";

    private static final String BCAST_PLAYLIST_EXPANDED =
            PACKAGE_NAME + ".broadcast.PLAYLIST_EXPANDED";

    private static final String ACTION_LOAD =
            PACKAGE_NAME + ".action.LOAD";

    private static final String ACTION_EXPAND =
            PACKAGE_NAME + ".action.EXPAND";

    private static final String ACTION_SAVE =
            PACKAGE_NAME + ".action.SAVE";

    private static final String ACTION_CANCEL =
            PACKAGE_NAME + ".action.CANCEL";

    private static final String EXTRA_FILENAME =
            EXTRA_PREFIX + ".extra.FILENAME";

    private static final String EXTRA_FILES_RES_ID =
            EXTRA_PREFIX + ".extra.FILES_RES_ID";

    private static final String EXTRA_TITLES_RES_ID =
            EXTRA_PREFIX + ".extra.TITLES_RES_ID";

    private static final String EXTRA_DESCRIPTIONS_RES_ID =
            EXTRA_PREFIX + ".extra.DESCRIPTIONS_RES_ID";

    private static final String EXTRA_TRACK_TYPES_RES_ID =
            EXTRA_PREFIX + ".extra.TRACK_TYPES_RES_ID";

    private static final String EXTRA_MAX_AGE_MILLISECS =
            EXTRA_PREFIX + ".extra.MAX_AGE_MILLISECS";

    private static final String EXTRA_PLAYLIST_ID =
            EXTRA_PREFIX + ".extra.PLAYLIST_ID";

    private static final String EXTRA_SAVE_AFTER_EXPANDING =
            EXTRA_PREFIX + ".extra.SAVE_AFTER_EXPANDING";

    private static final String EXTRA_STATUS =
            EXTRA_PREFIX + ".extra.STATUS";


    private void savePlaylist(Playlist playlist, String fileName) {
        // Checked before any store is created, so a bad request leaves the store field as it was.
        if (playlist == null || fileName == null || "".equals(fileName)) {
            // Nothing to save or no file name given.
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(fileName, null);
            return;
        }

        setStatus(PlaylistStatus.SAVING);
        // Storing it in the field lets onStartCommand cancel this save. onDestroy skips it while
        // the status is SAVING.
        store = new PlaylistFileStore(playlist);

        if (store == null) {
            // This should never happen.
            return;
        }

        try {
            store.save(this, fileName);
            setStatus(PlaylistStatus.SAVED);

            final Intent intent = new Intent();
            intent.setAction(BCAST_PLAYLIST_SAVED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(EXTRA_FILENAME, fileName);
            sendBroadcast(intent);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException. Any other exception from save propagates with the
        // status still SAVING.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(fileName, null);
    }

    /**
     * commit is synchronous, so after it returns getStatus on any thread sees the new value. The
     * caller waits for the disk write.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        final SharedPreferences prefs =
                getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);

        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREF_STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * The status extra is read from the field, so it reflects the last setStatus call.
     */
    private void broadcastError(String filename, String playlistId) {
        final Intent intent = new Intent();
        intent.setAction(BCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(intent);
    }

    /**
     * A playlist comes back only when the status becomes FRESH. STALE, NOT_FOUND and ERROR_LOADING
     * return null. A store reporting failure without an exception returns null with ERROR_LOADING.
     * A store reporting cancelled returns null, and the status stays as the caller set it.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist p = null;
        store = new PlaylistFileStore();

        if (store != null) {
            try {
                // Read before load, so time spent loading is not counted as age.
                long now = System.currentTimeMillis();

                store.load(this, filename);
                if (!store.isCancelled() && !store.hasFailed()) {
                    // Data file was found

                    long age = now - store.timestamp;

                    // maxAge of zero or less disables the check. A future timestamp gives a
                    // negative age and is treated as stale. Example: with maxAge 86,400,000, a
                    // file written 90,000,000 ms ago is STALE.
                    if (maxAge > 0 && (age < 0 || age > maxAge)) {
                        // Data file too old
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        // Data file found and is fresh
                        p = store.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (store.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                // No data file found
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return p;
    }

    /**
     * Returns {@code true} when a playlist is being expanded or {@code false} otherwise
     * @param context The current {@link Context}. Must not be {@code null}.
     * @return {@code true} if the {@code Audio83270_PlaylistManager} is currently expanding a playlist
     * or {@code false} otherwise.
     */
    static boolean isExpanding(ContextWrapper context) {
        // Uses the persisted value, which survives the service. A process killed while expanding
        // leaves this true until the next setStatus.
        return getStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns {@code true} when the {@code Audio83270_PlaylistManager} is either loading or expanding
     * a playlist or {@code false} otherwise.
     * @param context The current {@link Context}. Must not be {@code null}.
     * @return {@code true} if the {@code Audio83270_PlaylistManager} is currently loading or expanding a playlist
     * or {@code false} otherwise.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        final PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns {@code true} when the {@code Audio83270_PlaylistManager} is either saving or expanding
     * a playlist or {@code false} otherwise.
     * @param context The current {@link Context}. Must not be {@code null}.
     * @return {@code true} if the {@code Audio83270_PlaylistManager} is currently saving or expanding a playlist
     * or {@code false} otherwise.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        final PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Cancel any loading or expanding in progress
        if (status != PlaylistStatus.SAVING && store != null) {
            // Only a pending or running store is marked. While saving, the store is left alone so
            // the write is not cancelled here.
            if (store.isPending() || store.isRunning()) {
                store.state = TaskState.CANCELLED;
            }
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Default of one day: 24 * 3600 * 1000 = 86,400,000 ms, small enough for int
                // arithmetic before widening to long.
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 3600 * 1000);

                if (filename == null || "".equals(filename)) {

                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);

                } else {

                    final Playlist p = loadPlaylist(filename, maxAge);

                    // Checked after the load, so a cancel during loading discards the result. A
                    // cancelled expander from an earlier EXPAND counts too.
                    if (cancelled ||
                            (store != null && store.isCancelled()) ||
                            (expander != null && expander.isCancelled())) {
                        // Operation on store or expander was cancelled.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                        return;
                    }

                    if (p != null) {
                        if (p != null) {
                            final Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set before sending, so receivers calling getCurrentPlaylist get the
                            // new playlist.
                            setCurrentPlaylist(p);
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);

                        }
                    } else {
                        final Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BCAST_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Includes the status so receivers can distinguish STALE, NOT_FOUND and
                        // ERROR_LOADING.
                        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);
                    }

                }

            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                // Expansion needs the playlist from an earlier LOAD. Without one, the error
                // broadcast has no file name or id.
                Playlist p = getCurrentPlaylist();
                if (p == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                } else {
                    String playlistId = p.getId();

                    // A missing extra yields id 0, and getStringArray(0) throws
                    // Resources.NotFoundException.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    boolean saveAfterExpanding = false;
                    // A null file name still reads the flag, and savePlaylist then reports
                    // ERROR_SAVING. Only an empty name disables saving.
                    if (!"".equals(filename)) {
                        saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    }

                    if (cancelled) {
                        // Operation was cancelled.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, p.getId());
                        p = null;
                        return;

                    } else if (p != null) {
                        final Resources resources = getResources();

                        if (resources != null) {
                            // Held in the field so a CANCEL or onDestroy can cancel it during the
                            // build.
                            expander = new PlaylistExpander(p.getId(), p.getName());

                            if (expander != null) {
                                try {
                                    final String[] files = resources.getStringArray(filesResId);
                                    final String[] titles = resources.getStringArray(titlesResId);
                                    final String[] descriptions =
                                            resources.getStringArray(descriptionsResId);
                                    final String[] trackTypes =
                                            resources.getStringArray(trackTypesResId);

                                    // Id and name are passed to the constructor. Title, description,
                                    // timestamp and options come from the loaded playlist.
                                    p = expander.title(p.getTitle()).description(p.getDescription())
                                            .timestamp(p.getTimestamp()).options(p.getOptions()).
                                            tracks(files, titles, descriptions, trackTypes).build();
                                } catch (Resources.NotFoundException e) {
                                    // With no expanded playlist the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                    p = null;
                                }
                            } else {
                                p = null;
                            }
                        } else {
                            p = null;
                        }
                    } else {
                        p = null;
                    }

                    // A cancel during build overrides the result, and the current playlist is not
                    // replaced.
                    if (cancelled || expander != null && expander.isCancelled()) {
                        // Operation on expander was cancelled.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);

                    } else if (p != null) {
                        setStatus(PlaylistStatus.EXPANDED);

                        if (p != null) {
                            final Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            setCurrentPlaylist(p);
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID,
                                    p.getId());
                            sendBroadcast(broadcastIntent);
                        }

                        // Runs after the EXPANDED broadcast, so receivers see EXPANDED before
                        // SAVED or an error.
                        if (saveAfterExpanding) {
                            savePlaylist(p, filename);
                        }

                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(getCurrentPlaylist(), intent.getStringExtra(EXTRA_FILENAME));

            } else if (ACTION_CANCEL.equals(action)) {
                // Cancelling is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // onStartCommand runs on the main thread before queuing, so a cancel reaches running
            // work instead of waiting behind it.
            if (ACTION_CANCEL.equals(intent.getAction())) {

                cancelled = true;

                if (store != null) {
                    // Unlike onDestroy, this also marks a store used for saving as cancelled.
                    store.state = TaskState.CANCELLED;
                }

                if (expander != null) {
                    expander.cancel();
                }

                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

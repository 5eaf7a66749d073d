/*
 * Runs playlist work on the IntentService worker thread. LOAD reads a saved playlist from a file
 * and checks its age, EXPAND builds a fuller playlist from four string-array resources, and SAVE
 * writes the playlist in memory to a file. Each outcome is recorded by setStatus, both in the
 * status field and in a private preferences file that the static readStatus helpers read, and each
 * is announced with a broadcast. Playlists pass between components through the static playlist
 * field rather than inside broadcasts. A CANCEL intent is acted on in onStartCommand on the main
 * thread, which flags the store and expander so a running job stops early.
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
 * An {@link IntentService} subclass for handling asynchronous loading, expanding and saving
 * of the Playlist off the main thread.
 */
public class Audio83273_PlaylistManager extends IntentService {

    /**
     * Status flag to track loading of playlist.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Handle to storage for feed en/decoding
     */
    private volatile PlaylistFileStore store;

    /**
     * Handle to {@link PlaylistExpander} for playlist processing
     */
    private volatile PlaylistExpander expander;

    /**
     * Flag to track whether this {@link IntentService} is not going to continue processing
     * requests (eg a cancel request has been received)
     */
    private volatile boolean cancelled;

    /**
     * Handle to the one and only {@link Playlist} currently in memory.
     */
    private static Playlist playlist;

    /**
     * The name given to the superclass labels the single worker thread, which runs onHandleIntent
     * for queued intents one at a time.
     */
    public Audio83273_PlaylistManager() {
        super("Audio83273_PlaylistManager");
    }

    /**
     * Returns the playlist last stored by a successful LOAD or EXPAND, or by setPlaylist; it is
     * null until one of those has run, and a SAVE while it is null ends in ERROR_SAVING.
     */
    static Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // notify any worker threads to cancel if appropriate
        if (status != PlaylistStatus.SAVING) {
            // While status is SAVING the store is left alone so its write can complete; in any
            // other status a store that is still reading or writing is marked CANCELLED for the
            // worker to see.
            if (store != null) {
                if (store.isWriting() || store.isReading()) {
                    store.state = TaskState.CANCELLED;
                }
            }
        }
        // The expander is cancelled whatever the status, but only while it is active or pending.
        if (expander != null) {
            if (expander.isActive() || expander.isPending()) {
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread before the intent is queued, so a CANCEL takes effect while
        // an earlier LOAD or EXPAND is still running on the worker; the volatile fields carry
        // these flags across the two threads.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.action.CANCEL".equals(action)) {
                // Nothing in this class clears the flag once set, so any later LOAD or EXPAND
                // handled by this instance reports cancellation.
                cancelled = true;
                if (store != null) {
                    store.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        // The CANCEL intent is still passed on and queued, and onHandleIntent then does nothing
        // with it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is persisted before any file access, so readStatus and isLoading callers
                // see the load as under way.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // When the extra is absent the limit is one day, 24*60*60*1000 = 86,400,000 ms.
                final long maxAge = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 24 * 60 * 60 * 1000);
                // A null or empty filename skips loading and reports ERROR_LOADING; for a null
                // name the error broadcast has no filename extra.
                if (filename != null && !"".equals(filename)) {
                    final Playlist p = loadPlaylist(filename, maxAge);
                    // check for cancellation
                    if (cancelled
                            || (store != null && store.hasError())
                            || (expander != null && expander.isCancelled())
                        ) {
                        // Reached on a cancel and also on a store error: loadPlaylist sets no
                        // status for a store error, so such an error is reported here as
                        // CANCELLED_LOADING.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {
                        if (p != null) {
                            if (p != null) {
                                final Intent broadcast = new Intent();
                                broadcast.setAction("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // store a reference to the playlist for the
                                // interested recipient
                                playlist = p;
                                // Only the filename travels in the broadcast; the playlist was
                                // placed in the static field first, so a receiver reading
                                // getPlaylist on receipt finds it.
                                broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            // else broadcast disposition
                            final Intent broadcast = new Intent();
                            // A null result covers STALE, NOT_FOUND and ERROR_LOADING, and the
                            // STATUS extra tells receivers which one applied.
                            broadcast.setAction("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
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
            } else if ("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPANDING is persisted at once; isExpanding, isLoading and isSaving all return
                // true while it holds.
                setStatus(PlaylistStatus.EXPANDING);
                final Playlist p = getPlaylist();
                Playlist p2 = null;
                String id = null;
                if (p != null) {
                    id = p.getId();
                    // Each resource id defaults to 0 when the extra is missing; getStringArray
                    // then throws Resources.NotFoundException, which is caught below and ends in
                    // ERROR_EXPANDING.
                    final int files = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titles = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptions = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypes = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // A null filename passes this test, so a save can still be requested;
                    // savePlaylist then rejects the null name and reports ERROR_SAVING.
                    final boolean saveAfterExpanding = !"".equals(filename)
                            && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    // check for cancellation
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, p.getId());
                        // Returning here skips the checks below, so a cancel seen before expansion
                        // starts sends exactly one error broadcast.
                        return;
                    } else if (p != null) {
                        final Resources res = getResources();
                        if (res != null) {
                            // The expander is held in the field so that onDestroy and a CANCEL in
                            // onStartCommand can reach it while build runs.
                            expander = new PlaylistExpander(p.getId(), p.getSource());
                            if (expander != null) {
                                // get string-array resources referred to by the incoming Intent
                                try {
                                    // All four arrays are read before building starts; a failure
                                    // on any one of them leaves p2 null.
                                    final String[] fileArray = res.getStringArray(files);
                                    final String[] titleArray = res.getStringArray(titles);
                                    final String[] descriptionsArray = res.getStringArray(descriptions);
                                    final String[] trackTypesArray = res.getStringArray(trackTypes);
                                    // generate the expanded playlist
                                    p2 = expander
                                            .withId(p.getKey())
                                            .withTitle(p.getTitle())
                                            .withDescription(p.getDescription())
                                            .withImage(p.getImage())
                                            .withEntries(fileArray, titleArray, descriptionsArray, trackTypesArray)
                                            .build();
                                } catch (Resources.NotFoundException e) {
                                    // p2 stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // check for cancellation
                    if (cancelled || expander != null && expander.isCancelled()) {
                        // Checked again after building because a CANCEL may arrive while the
                        // expander runs; cancellation wins even over a built p2, and the static
                        // playlist is then left unchanged.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, id);
                    } else if (p2 != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (p2 != null) {
                            final Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // store a reference to the expanded playlist for the
                            // interested recipient
                            playlist = p2;
                            // Receivers fetch the expanded playlist through getPlaylist; only its
                            // id is sent with the broadcast.
                            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", p2.getId());
                            sendBroadcast(broadcast);
                        }
                        // if save is set
                        if (saveAfterExpanding) {
                            // The save runs after the EXPANDED broadcast, so receivers hear of the
                            // expansion first and then of SAVED or an ERROR_SAVING error;
                            // savePlaylist overwrites the status either way.
                            savePlaylist(p2, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, id);
                    }
                } else {
                    // With no playlist in memory id is still null, so this error carries neither a
                    // filename nor an id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, id);
                }
            } else if ("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.action.SAVE".equals(action)) {
                // Saves whatever the static field holds, which may come from LOAD, EXPAND or
                // setPlaylist.
                setStatus(PlaylistStatus.SAVING);
                final Playlist p = getPlaylist();
                final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                savePlaylist(p, filename);
            } else if ("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.action.CANCEL".equals(action)) {
                // cancellation is handled in onStartCommand()
            }
        }
    }

    /**
     * Replaces the store field with a new store for each load; that field is what onStartCommand
     * and onDestroy cancel. Age is now minus lastModified, with now taken before load. With maxAge
     * 86,400,000 and a file last modified 90,000,000 ms before now, age exceeds maxAge and STALE
     * is set without reading. A lastModified later than now gives a negative age and is also
     * STALE, while a maxAge of 0 or less turns the age check off.
     */
    private Playlist loadPlaylist(final String filename, final long maxAge) {
        Playlist p = null;
        store = new PlaylistFileStore();
        if (store != null) {
            try {
                final long now = System.currentTimeMillis();
                store.load(Audio83273_PlaylistManager.this, filename);
                // On a store error no status is set here, so it stays LOADING and null is
                // returned. A missing file sets NOT_FOUND.
                if (!store.hasError()
                    && !store.isMissing()) {
                    final long age = now - store.lastModified;
                    if (maxAge > 0 && (age < 0 || age > maxAge)) {
                        // file is both present and accessible
                        // however data is stale
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        // file is both present, accessible, and current
                        p = store.read(Audio83273_PlaylistManager.this);
                        // FRESH is set only after read returns; an IOException from read skips it
                        // and lands in the ERROR_LOADING catch with p still null.
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (store.isMissing()) {
                    setStatus(PlaylistStatus.NOT_FOUND);
                }
            } catch (FileNotFoundException fnf) {
                // backing store file cannot be found
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return p;
    }

    /**
     * Writes p to filename through a new store and reports SAVED with a PLAYLIST_SAVED broadcast.
     * A null playlist, a null or empty filename, or an IOException from write all fall through to
     * ERROR_SAVING and an error broadcast, which carries the filename when it is not null.
     */
    private void savePlaylist(final Playlist p, final String filename) {
        // avoid saving an empty file
        // or a null reference or two ;-)
        if (p != null
                && filename != null
                && !"".equals(filename)) {
            // Set again here because the EXPAND path calls this method directly, without a prior
            // SAVING status; the status also makes onDestroy leave this store alone.
            setStatus(PlaylistStatus.SAVING);
            // prepare local backing store for this playlist
            store = new PlaylistFileStore(p);
            if (store == null) {
                return;
            }
            try {
                store.write(Audio83273_PlaylistManager.this, filename);
                setStatus(PlaylistStatus.SAVED);
                final Intent broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(broadcast);
                // Returning here keeps the error tail below from running after a successful write.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Reads the status last persisted by setStatus for this service from any context, and gives
     * UNKNOWN when none has been stored yet. The stored text is turned back into the enum with
     * valueOf, so it has to match a PlaylistStatus name.
     */
    static PlaylistStatus readStatus(final ContextWrapper wrapper) {
        PlaylistStatus s = PlaylistStatus.UNKNOWN;
        // read status from preferences file
        final SharedPreferences p = wrapper.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager", Context.MODE_PRIVATE);
        if (p != null
                && p.contains("STATUS")) {
            s = PlaylistStatus.valueOf(p.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return s;
    }

    /**
     * Updates the field and the preferences file together; commit writes synchronously, so a
     * broadcast sent after this call is received when readStatus already returns the new value.
     */
    private void setStatus(PlaylistStatus s) {
        // set local member
        status = s;
        // save status to preferences file
        final SharedPreferences p = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager", Context.MODE_PRIVATE);
        if (p != null) {
            final SharedPreferences.Editor editor = p.edit();
            if (editor != null) {
                editor.putString("STATUS", s.name());
                editor.commit();
            }
        }
    }

    /**
     * The STATUS extra comes from the status field, so callers set the failing status before
     * calling; the filename and id extras are added only when they are non-null.
     */
    private void broadcastError(final String filename, final String id) {
        final Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev530702.app513007.Audio83273.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        }
        if (id != null) {
            broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", id);
        }
        sendBroadcast(broadcast);
    }

    // convenience methods reading the persisted status

    static boolean isExpanding(final ContextWrapper wrapper) {
        final PlaylistStatus s = readStatus(wrapper);
        return s == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING also counts as loading here.
     */
    static boolean isLoading(final ContextWrapper wrapper) {
        final PlaylistStatus s = readStatus(wrapper);
        return s == PlaylistStatus.LOADING || s == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING also counts as saving, since an expansion can end with a save.
     */
    static boolean isSaving(final ContextWrapper wrapper) {
        final PlaylistStatus s = readStatus(wrapper);
        return s == PlaylistStatus.SAVING || s == PlaylistStatus.EXPANDING;
    }

    /**
     * Puts a playlist into the shared static field so a later EXPAND or SAVE works on it; the
     * persisted status is not changed.
     */
    static void setPlaylist(Playlist p) {
        playlist = p;
    }
}

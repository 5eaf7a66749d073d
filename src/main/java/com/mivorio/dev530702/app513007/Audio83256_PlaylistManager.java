/*
 * Processes playlist load, expand and save intents serially on the IntentService worker thread and
 * announces each result by broadcast. onHandleIntent branches on the action: LOAD reads a file
 * through PlaylistStore and rejects it when too old, EXPAND builds a new Playlist from the current
 * one plus four string-array resources and may save it, and SAVE writes the current playlist to a
 * file. The volatile static currentPlaylist is the input to EXPAND and SAVE and the output of a
 * successful LOAD or EXPAND. setStatus records every state change in shared preferences for the
 * static readStatus queries. CANCEL is handled early in onStartCommand on the main thread, where
 * it flags the active store or expander.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83256_PlaylistManager extends IntentService {

	/**
	 * Set only in onStartCommand on a CANCEL intent and never cleared, so every later LOAD or
	 * EXPAND on this instance reports cancellation.
	 */
	private volatile boolean cancelled;
	/**
	 * Mirrors the last value passed to setStatus; broadcast extras report it as the reason, and
	 * onDestroy checks it so a save is not cancelled.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Assigned by each load and save on the worker thread and read on the main thread by
	 * onStartCommand and onDestroy, hence volatile.
	 */
	private volatile PlaylistStore store;
	private volatile PlaylistExpander expander;


	/**
	 * Static and shared by all instances; volatile so a playlist assigned on the worker thread is
	 * visible to other threads calling getCurrentPlaylist. Null until a load or expand succeeds or
	 * setCurrentPlaylist is called.
	 */
	private static volatile Playlist currentPlaylist;
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}


	/**
	 * The name given to IntentService names the worker thread.
	 */
	public Audio83256_PlaylistManager() {
		super("Audio83256_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

    /**
     * Cancels a busy expander, and cancels a store that is still loading or saving as long as
     * status is not SAVING.
     */
    @Override
    public void onDestroy() {
        if (                        // Not currently saving...
                status != PlaylistStatus.SAVING
                && store != null  // ...but the store is still busy, so cancel it
                && (store.isLoading() || store.isSaving())) {
            // The store learns of cancellation through its state field, the same field
            // onStartCommand writes.
            store.state = StoreState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

	/**
	 * Gives back a Playlist with status FRESH only when loading succeeds and the age is within
	 * bounds; otherwise it gives null after setting STALE, NOT_FOUND or ERROR_LOADING, or leaves
	 * status alone if the store was cancelled. Example: a maxAge of 3,600,000 ms and a timestamp
	 * 5,000,000 ms before currentTime give STALE. A timestamp later than currentTime gives a
	 * negative age and is also STALE. A maxAge of 0 or below disables the check.
	 */
	private Playlist loadPlaylist(final String theFileName, final long theMaxAgeMillis) {
		Playlist result = null;

		store = new PlaylistStore();

		if(store != null) {
			try {
				// Sampled before load so reading time is not added to the computed age.
				long currentTime = System.currentTimeMillis();
                store.load(this, theFileName);
				if(!store.isCancelled() && !store.hasFailed()) { // Only do this if we haven't been cancelled
					long age = currentTime - store.timestamp;
					if(theMaxAgeMillis > 0L && (age < 0L || age > theMaxAgeMillis)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						result = store.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				} else if(!store.isCancelled()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (final FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (final IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}

		return result;
	}

    /**
     * Gives other components the last persisted status; UNKNOWN if none is stored. setStatus
     * writes enum names, which valueOf maps back to constants.
     */
    static PlaylistStatus readStatus(final ContextWrapper theCW) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences shPrefs = theCW.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83256.PlaylistManager", MODE_PRIVATE);
		if(shPrefs != null && shPrefs.contains("STATUS")) {
			result = PlaylistStatus.valueOf(shPrefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
		return result;
	}

	/**
	 * Sets the playlist that the next EXPAND or SAVE works on.
	 */
	static void setCurrentPlaylist(final Playlist thePlaylist) {
		Audio83256_PlaylistManager.currentPlaylist = thePlaylist;
	}


    /**
     * Used by SAVE and by EXPAND with save-after. Success gives SAVED plus a PLAYLIST_SAVED
     * broadcast carrying the name. A null playlist, a null or empty name, or an IOException ends
     * in ERROR_SAVING with an error broadcast.
     */
    private void savePlaylist(final Playlist thePlaylist, final String theFileName) {
        if(thePlaylist != null && theFileName != null && !"".equals(theFileName)) {
            // Create a new store object, and associate it with current Playlist
            // Then write the Playlist to file
            setStatus(PlaylistStatus.SAVING);
            // Stored in the field so a cancel request or onDestroy acts on the store that is
            // actually saving.
            store = new PlaylistStore(thePlaylist);
            if(store == null) {
                return;
            }
            else {
                try {
                    store.save(this, theFileName);
                    setStatus(PlaylistStatus.SAVED);

                    // Broadcast status...
                    Intent statusIntent = new Intent();
                    statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", theFileName);
                    sendBroadcast(statusIntent);

                    // Leaves before the error handling that follows.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Something went wrong...
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(theFileName, null);
    }

	// Remembers the status and persists it in the shared preferences
	private void setStatus(final PlaylistStatus theStatus) {
		status = theStatus;
		// commit() is synchronous, so readStatus sees the new value as soon as setStatus returns.
		SharedPreferences shPrefs = this.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83256.PlaylistManager", MODE_PRIVATE);
		if(shPrefs != null) {
			SharedPreferences.Editor editor = shPrefs.edit();
			if(editor != null) {
				editor.putString("STATUS", theStatus.name());
				editor.commit();
			}
		}
	}

    /**
     * The STATUS extra is the current status, so each caller sets status before calling this;
     * FILENAME and PLAYLIST_ID are included only when non-null.
     */
    private void broadcastError(final String theFileName, final String theMediaListID) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
        if(theFileName != null)
            intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", theFileName);
        if(theMediaListID != null)
            intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", theMediaListID);
        sendBroadcast(intent);
    }

    static boolean isExpanding(final ContextWrapper theCW) {
        return readStatus(theCW) == PlaylistStatus.EXPANDING;
    }

    /**
     * Based on persisted preferences, so it works from any component without a reference to the
     * service.
     */
    static boolean isLoadingOrExpanding(final ContextWrapper theCW) {
        PlaylistStatus status = readStatus(theCW);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * SAVING is also reached after EXPAND when save-after is requested.
     */
    static boolean isSavingOrExpanding(final ContextWrapper theCW) {
        PlaylistStatus status = readStatus(theCW);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Runs intents one by one on the worker thread, in arrival order. Each branch records an
     * in-progress status, then a final status, then broadcasts. CANCEL does nothing here.
     */
    @Override
    protected void onHandleIntent(final Intent theIntent) {

        final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.action.LOAD";
        final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.action.EXPAND";
        final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.action.SAVE";
        final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.action.CANCEL";

        if (theIntent != null) {

            final String action = theIntent.getAction();

            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String fileName = theIntent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // The default of 86,400,000 ms equals one day; a value of 0 or less accepts any
                // age.
                final long maxAge = theIntent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 24 * 60 * 60 * 1000L); // Default to 1 day
                if(fileName == null || "".equals(fileName)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }
                else {
                    Playlist playlist = loadPlaylist(fileName, maxAge);
                    // Cancellation may arrive from the main thread while the load runs, so it is
                    // checked afterwards and takes priority over a loaded playlist. The expander
                    // field keeps whatever a previous EXPAND left.
                    if(cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    }
                    else {
                        if (playlist != null) {
                            if (playlist != null) {
                                // Broadcast playlist ready...
                                Intent statusIntent = new Intent();
                                statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Assigned before the broadcast so receivers reading
                                // getCurrentPlaylist get this playlist.
                                currentPlaylist = playlist;
                                statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", fileName);
                                sendBroadcast(statusIntent);
                            }
                        } else {
                            // Broadcast playlist not loaded...
                            Intent statusIntent = new Intent();
                            // STATUS tells receivers why: STALE, NOT_FOUND or ERROR_LOADING as set
                            // in loadPlaylist.
                            statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                            statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", fileName);
                            sendBroadcast(statusIntent);
                        }
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Copying the static once keeps the source playlist fixed even if
                // setCurrentPlaylist runs concurrently.
                final Playlist ePlaylist = currentPlaylist;
                if(ePlaylist != null) {
                    final String mediaListID = ePlaylist.getId();
                    // A missing id extra defaults to 0, which is never a valid resource;
                    // getStringArray then throws Resources.NotFoundException, giving
                    // ERROR_EXPANDING.
                    final int filesResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titlesResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptionsResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypesResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String tmpFileName = theIntent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // Save-after needs the flag and a name that is not empty. A null name passes
                    // this test, and savePlaylist then reports ERROR_SAVING.
                    final boolean tmpSaveAfterExpanding =
                            !"".equals(tmpFileName)
                                    && theIntent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    Playlist tmpPlaylist = null;
                    // Checked before touching resources; the return bypasses the outcome checks
                    // below.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, ePlaylist.getId());
                        return;
                    } else if(ePlaylist != null) {
                        Resources currentResources = getResources();
                        if(currentResources != null) {
                            // Held in the field so onStartCommand and onDestroy can cancel it
                            // during build.
                            expander = new PlaylistExpander(ePlaylist.getId(), ePlaylist.getTitle());
                            if(expander != null) {
                                // Get various resources ready to pass as arrays
                                try {
                                    // Tracks come from these four arrays; description, image,
                                    // author and category are carried over from the current
                                    // playlist.
                                    String[] files = currentResources.getStringArray(filesResID);
                                    String[] titles = currentResources.getStringArray(titlesResID);
                                    String[] descriptions = currentResources.getStringArray(descriptionsResID);
                                    String[] trackTypes = currentResources.getStringArray(trackTypesResID);
                                    // Run on this thread, since we're already on a background thread
                                    tmpPlaylist = expander.withDescription(ePlaylist.getDescription()).withImage(ePlaylist.getImage()).withAuthor(ePlaylist.getAuthor()).withCategory(ePlaylist.getCategory())
                                            .withTracks(files, titles, descriptions, trackTypes).build();
                                } catch (Resources.NotFoundException e) {
                                    // tmpPlaylist stays null, so the result is ERROR_EXPANDING
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Cancellation is tested before success, so a result built while a cancel came
                    // in is dropped.
                    if(cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, mediaListID);
                    } else if(tmpPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (tmpPlaylist != null) {
                            // Broadcast playlist ready...
                            Intent statusIntent = new Intent();
                            statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set before broadcasting, as in LOAD.
                            currentPlaylist = tmpPlaylist;
                            statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", tmpPlaylist.getId());
                            sendBroadcast(statusIntent);
                        }

                        // Happens after PLAYLIST_EXPANDED is sent; status then goes EXPANDED,
                        // SAVING, then SAVED or ERROR_SAVING.
                        if(tmpSaveAfterExpanding) {
                            savePlaylist(tmpPlaylist, tmpFileName);
                        }
                    } else if(status != PlaylistStatus.CANCELLED_EXPANDING) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, mediaListID);
                    }
                }
                else {
                    // No current playlist exists, so neither a file name nor an id is sent.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // With a null currentPlaylist or a null or empty name, savePlaylist ends in
                // ERROR_SAVING and broadcasts the error.
                setStatus(PlaylistStatus.SAVING);
                final Playlist ePlaylist = currentPlaylist;
                final String fileName = theIntent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                savePlaylist(ePlaylist, fileName);
            } else if (ACTION_CANCEL.equals(action)) {
                ; // Cancelling is handled in onStartCommand

            }
        }
    }

    /**
     * Called on the main thread for every start request before the intent is queued, which lets it
     * reach work in progress on the worker thread. The CANCEL intent still goes to super and later
     * reaches onHandleIntent, where it is ignored.
     */
    @Override
    public int onStartCommand(final Intent theIntent, final int theFlags, final int theStartId) {
        final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83256.PlaylistManager.action.CANCEL";
        if(theIntent != null && ACTION_CANCEL.equals(theIntent.getAction())) {
            cancelled = true;
            if (store != null)
                store.state = StoreState.CANCELLED; // Ensure state variable is updated to cancelled
            if (expander != null)
                expander.cancel();
            // Requests that the service stop, which leads to onDestroy.
            stopSelf();
        }
        return super.onStartCommand(theIntent, theFlags, theStartId);
    }
}

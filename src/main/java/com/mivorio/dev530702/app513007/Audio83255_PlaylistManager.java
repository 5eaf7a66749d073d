/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome as a broadcast. onHandleIntent dispatches on the action string. LOAD
 * reads a PlaylistStore from a file and checks its age; EXPAND builds a new Playlist from the
 * current one plus four string-array resources and may then save it; SAVE writes the current
 * playlist. The static currentPlaylist is read by EXPAND and SAVE and replaced by a successful
 * LOAD or EXPAND, while setStatus persists every status change so the static readStatus helpers
 * can report progress from any context. A CANCEL intent is acted on in onStartCommand on the main
 * thread, which flags the store or expander the worker is using.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83255_PlaylistManager extends IntentService {

	/**
	 * Set only by a CANCEL intent in onStartCommand and never cleared, so for the rest of this
	 * instance's life every LOAD or EXPAND it handles ends as cancelled.
	 */
	private volatile boolean cancelled;
	/**
	 * In-memory copy of the last value given to setStatus; broadcastError and the
	 * PLAYLIST_NOT_LOADED broadcast read it to say why a request ended, and onDestroy reads it to
	 * leave a save running.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Replaced by each load and save; volatile because onStartCommand and onDestroy read it on the
	 * main thread while onHandleIntent assigns it on the worker thread.
	 */
	private volatile PlaylistStore store;
	private volatile PlaylistExpander expander;


	/**
	 * Static, so it is shared by all instances and outlives the service; null until a LOAD or
	 * EXPAND succeeds or setCurrentPlaylist is called.
	 */
	private static Playlist currentPlaylist;
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}


	/**
	 * The name passed to IntentService names its worker thread.
	 */
	public Audio83255_PlaylistManager() {
		super("Audio83255_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

    /**
     * On teardown, cancels the expander if it is pending or running, and cancels a store that is
     * still loading or saving as long as the recorded status is not SAVING.
     */
    @Override
    public void onDestroy() {
        if (                        // Not currently saving...
                status != PlaylistStatus.SAVING
                && store != null  // ...but the store is still busy, so cancel it
                && (store.isLoading() || store.isSaving())) {
            // Cancellation is signalled by writing the store's state field directly, the same way
            // onStartCommand does it.
            store.state = StoreState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

	/**
	 * Returns a Playlist only when the file loads and is fresh enough, with status FRESH;
	 * otherwise it returns null after setting STALE, NOT_FOUND or ERROR_LOADING, or it leaves
	 * status unchanged if the store reports itself cancelled. Example: with the default maxAge of
	 * 86,400,000 ms and a stored timestamp 90,000,000 ms before currentTime, age exceeds the limit
	 * and the result is STALE. A timestamp in the future gives a negative age, which is also
	 * STALE. A maxAge of 0 or less skips the age check.
	 */
	private Playlist loadPlaylist(final String theFileName, final long theMaxAgeMillis) {
		Playlist result = null;

		store = new PlaylistStore();

		if(store != null) {
			try {
				// The clock is read before load so the time spent reading the file does not count
				// toward the playlist's age.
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
     * Lets any component read the last persisted status without holding a reference to the
     * service; UNKNOWN when nothing has been stored yet. setStatus stores enum names, and valueOf
     * turns them back into constants here.
     */
    static PlaylistStatus readStatus(final ContextWrapper theCW) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences shPrefs = theCW.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83255.PlaylistManager", MODE_PRIVATE);
		if(shPrefs != null && shPrefs.contains("STATUS")) {
			result = PlaylistStatus.valueOf(shPrefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
		return result;
	}

	/**
	 * Installs the playlist that later EXPAND and SAVE intents start from.
	 */
	static void setCurrentPlaylist(final Playlist thePlaylist) {
		Audio83255_PlaylistManager.currentPlaylist = thePlaylist;
	}


    /**
     * Called by SAVE and after a successful EXPAND. Success sets SAVED and sends PLAYLIST_SAVED
     * with the file name. A null playlist, a null or empty name, or an IOException falls through
     * to ERROR_SAVING and an error broadcast.
     */
    private void savePlaylist(final Playlist thePlaylist, final String theFileName) {
        if(thePlaylist != null && theFileName != null && !"".equals(theFileName)) {
            // Create a new store object, and associate it with current Playlist
            // Then write the Playlist to file
            setStatus(PlaylistStatus.SAVING);
            // A fresh store per save is put in the field so onDestroy and onStartCommand see the
            // store doing the current work.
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
                    statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", theFileName);
                    sendBroadcast(statusIntent);

                    // Returning here keeps a successful save from reaching the error path below.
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
		// commit() writes synchronously, so a readStatus call made right after setStatus returns
		// already sees the new value.
		SharedPreferences shPrefs = this.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83255.PlaylistManager", MODE_PRIVATE);
		if(shPrefs != null) {
			SharedPreferences.Editor editor = shPrefs.edit();
			if(editor != null) {
				editor.putString("STATUS", theStatus.name());
				editor.commit();
			}
		}
	}

    /**
     * Callers set status first, because its name is what receivers get as the cause; the file name
     * and playlist id extras are added only when non-null.
     */
    private void broadcastError(final String theFileName, final String theMediaListID) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.broadcast.ERROR");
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
     * Reads the persisted status, so the result reflects the last setStatus even when called from
     * another component.
     */
    static boolean isLoadingOrExpanding(final ContextWrapper theCW) {
        PlaylistStatus status = readStatus(theCW);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * SAVING is also reached after an EXPAND that requests a save, giving the sequence EXPANDED,
     * SAVING, then SAVED or ERROR_SAVING.
     */
    static boolean isSavingOrExpanding(final ContextWrapper theCW) {
        PlaylistStatus status = readStatus(theCW);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Runs on the worker thread, one queued intent at a time in arrival order. Each branch sets an
     * in-progress status first, then a final status, then broadcasts. A CANCEL intent that reaches
     * here does nothing.
     */
    @Override
    protected void onHandleIntent(final Intent theIntent) {

        final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.action.LOAD";
        final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.action.EXPAND";
        final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.action.SAVE";
        final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.action.CANCEL";

        if (theIntent != null) {

            final String action = theIntent.getAction();

            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String fileName = theIntent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                // The default of 24*60*60*1000 = 86,400,000 ms is one day; a caller can pass 0 or
                // a negative value to accept a file of any age.
                final long maxAge = theIntent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 24 * 60 * 60 * 1000L); // Default to 1 day
                if(fileName == null || "".equals(fileName)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }
                else {
                    Playlist playlist = loadPlaylist(fileName, maxAge);
                    // Checked after the load returns because a CANCEL can arrive on the main
                    // thread during it; cancellation wins and any loaded playlist is dropped. The
                    // expander field still holds whatever an earlier EXPAND left there.
                    if(cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    }
                    else {
                        if (playlist != null) {
                            if (playlist != null) {
                                // Broadcast playlist ready...
                                Intent statusIntent = new Intent();
                                statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // currentPlaylist is replaced before the broadcast, so a receiver
                                // that calls getCurrentPlaylist gets the new playlist.
                                currentPlaylist = playlist;
                                statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", fileName);
                                sendBroadcast(statusIntent);
                            }
                        } else {
                            // Broadcast playlist not loaded...
                            Intent statusIntent = new Intent();
                            // The STATUS extra carries the reason loadPlaylist recorded: STALE,
                            // NOT_FOUND or ERROR_LOADING.
                            statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
                            statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", fileName);
                            sendBroadcast(statusIntent);
                        }
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // The static is copied to a local once, so every step below works on the same
                // playlist even if setCurrentPlaylist runs meanwhile.
                final Playlist ePlaylist = currentPlaylist;
                if(ePlaylist != null) {
                    final String mediaListID = ePlaylist.getId();
                    // An id left at 0 is not a valid resource, so getStringArray throws
                    // Resources.NotFoundException and the expand ends as ERROR_EXPANDING.
                    final int filesResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titlesResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptionsResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypesResID = theIntent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String tmpFileName = theIntent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
                    // A save needs the SAVE_AFTER_EXPANDING flag and a name that is not empty. A
                    // missing name still passes this test, and savePlaylist then rejects it with
                    // ERROR_SAVING.
                    final boolean tmpSaveAfterExpanding =
                            !"".equals(tmpFileName)
                                    && theIntent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    Playlist tmpPlaylist = null;
                    // Checked before any resource work; the return skips the final outcome checks
                    // below.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, ePlaylist.getId());
                        return;
                    } else if(ePlaylist != null) {
                        Resources currentResources = getResources();
                        if(currentResources != null) {
                            // Kept in the field so onStartCommand and onDestroy can cancel it
                            // while build runs.
                            expander = new PlaylistExpander(ePlaylist.getId(), ePlaylist.getTitle());
                            if(expander != null) {
                                // Get various resources ready to pass as arrays
                                try {
                                    // Description, image, author and category are copied from the
                                    // current playlist, and the tracks come from these four
                                    // arrays.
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

                    // Cancellation is checked before success, so a playlist built while a CANCEL
                    // arrived is discarded.
                    if(cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, mediaListID);
                    } else if(tmpPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (tmpPlaylist != null) {
                            // Broadcast playlist ready...
                            Intent statusIntent = new Intent();
                            statusIntent.setAction("com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // As with LOAD, currentPlaylist is replaced before the broadcast goes
                            // out.
                            currentPlaylist = tmpPlaylist;
                            statusIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", tmpPlaylist.getId());
                            sendBroadcast(statusIntent);
                        }

                        // Runs after the PLAYLIST_EXPANDED broadcast, so receivers see the
                        // expanded event before any saved or error event.
                        if(tmpSaveAfterExpanding) {
                            savePlaylist(tmpPlaylist, tmpFileName);
                        }
                    } else {
                        // Reached when a resource array was missing or no playlist was built.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, mediaListID);
                    }
                }
                else {
                    // There was no current playlist to expand, so there is no id to report.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // If currentPlaylist is null or the name is null or empty, savePlaylist goes
                // straight to ERROR_SAVING and broadcasts the error.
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
     * Runs on the main thread for each start request before the intent is queued, so it can reach
     * work onHandleIntent is doing right now. The CANCEL intent is still passed to super and later
     * reaches onHandleIntent, where it is ignored.
     */
    @Override
    public int onStartCommand(final Intent theIntent, final int theFlags, final int theStartId) {
        final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83255.PlaylistManager.action.CANCEL";
        if(theIntent != null && ACTION_CANCEL.equals(theIntent.getAction())) {
            cancelled = true;
            if (store != null)
                store.state = StoreState.CANCELLED; // Ensure state variable is updated to cancelled
            if (expander != null)
                expander.cancel();
            // Asks the service to stop, which leads to onDestroy.
            stopSelf();
        }
        return super.onStartCommand(theIntent, theFlags, theStartId);
    }
}

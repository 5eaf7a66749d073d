/*
 * Works as an IntentService that loads, expands and saves a playlist, one request at a time on its
 * worker thread, and broadcasts each result. Load and save go through a PlaylistFileStore. Expand
 * builds a new playlist with a PlaylistExpander from the held playlist plus string-array resources
 * named by intent extras. setStatus records progress in a volatile field and in SharedPreferences,
 * where the static status queries read it. The static currentPlaylist links requests, and
 * cancellation arrives through onStartCommand on the main thread.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83292_PlaylistManager extends IntentService {

    /**
     * These fields are volatile so that the main-thread cancel paths in onStartCommand and
     * onDestroy see the store or expander most recently created by the worker thread.
     */
    private volatile PlaylistFileStore storage = null;
	private volatile PlaylistExpander expander = null;
	
	// Playlist that was last loaded, expanded or set
	private static Playlist currentPlaylist = null;
    // If true, stop all processing
    private volatile boolean cancelled = false;
    // Track state of current activity
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * The EXTRA_ keys carry no Audio83292 segment and match those of Audio83291_PlaylistManager.
	 * KEY_PREFS, the ACTION_ values and the BROADCAST_ values differ, so the two services keep
	 * separate status files and broadcasts.
	 */
	public static final String KEY_PREFS = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager";
	public static final String KEY_STATUS = "STATUS";
	public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.action.CANCEL";
	public static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.action.LOAD";
	public static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.action.SAVE";
	public static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.action.EXPAND";
	public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
	public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
	public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.broadcast.PLAYLIST_LOADED";
	public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.broadcast.PLAYLIST_SAVED";
	public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83292.PlaylistManager.broadcast.ERROR";

	public Audio83292_PlaylistManager() {
		// The name given to IntentService names its worker thread.
		super("Audio83292_PlaylistManager");
	}

	/**
	 * Returns null until a load, an expand or setCurrentPlaylist has stored a playlist.
	 */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	// Load playlist from a file
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		// Returns null unless a fresh playlist is read. If storage reports cancellation, the
		// status stays LOADING; an error sets ERROR_LOADING.
		Playlist playlist = null;
		// The store lives in the field so that a cancel issued mid-load can mark it cancelled.
		storage = new PlaylistFileStore();
		if (storage != null) {
			try {
                // The clock is read before loading, so time spent reading does not add to the
                // file's age.
                long now = System.currentTimeMillis();
				storage.load(this, filename);
                if (! storage.isCancelled()) {
                    if (! storage.hasError()) {
                        // Example: with maxAgeMillis 3,600,000 and a timestamp 1,000,000 ms before
                        // now, age is 1,000,000, which is within the limit. The playlist is
                        // returned and the status becomes FRESH.
                        long age = now - storage.timestamp;
                        if (maxAgeMillis > 0) {     // if max age is positive
                            // treat negative ages and old files as stale
                            if ((age < 0) || (age > maxAgeMillis)) {
                                setStatus(PlaylistStatus.STALE);
                            } else {
                                playlist = storage.getPlaylist(this);
                                setStatus(PlaylistStatus.FRESH);
                            }
                        } else {    // no max age (always use playlist)
                            playlist = storage.getPlaylist(this);
                            setStatus(PlaylistStatus.FRESH);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                }
			} catch (FileNotFoundException e) {
				// This catch must precede the IOException catch because FileNotFoundException is
				// its subclass. A missing file gives NOT_FOUND, and other read failures give
				// ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	// Get last-known status of playlist manager
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		// Reads the persisted copy written by setStatus and returns UNKNOWN when the entry is
		// absent.
		SharedPreferences prefs = context.getSharedPreferences(KEY_PREFS, MODE_PRIVATE);
		if ((prefs != null) && (prefs.contains(KEY_STATUS))) {
			// valueOf throws IllegalArgumentException for text that is not a PlaylistStatus
			// constant name.
			status = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}

	// Set the current playlist
	static void setCurrentPlaylist(Playlist playlist) {
		// The playlist stored here is what the next ACTION_EXPAND expands and the next ACTION_SAVE
		// writes.
		Audio83292_PlaylistManager.currentPlaylist = playlist;
	}

	// Save the given playlist to a file
	private void savePlaylist(Playlist playlist, String filename) {
		// Saving needs a playlist and a non-empty filename. Otherwise, or on an IOException,
		// control falls through to ERROR_SAVING, while success returns early.
		if ((playlist != null) && (filename != null) && (! "".equals(filename))) {
			setStatus(PlaylistStatus.SAVING);
			// A new store wraps this playlist, and the field is replaced so that cancels target
			// the save. onDestroy skips it while status is SAVING.
			storage = new PlaylistFileStore(playlist);
			if (storage == null) return;
            try {
                storage.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcastIntent);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
        // broadcastError omits a null filename from the intent.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
	}

	// Update preferences with current status
	private void setStatus(PlaylistStatus status) {
		// The field serves broadcastError and onDestroy here, and the preference copy serves the
		// static readers in other components.
		this.status = status;
        SharedPreferences prefs = getSharedPreferences(KEY_PREFS, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
                editor.putString(KEY_STATUS, status.name());
                // commit persists synchronously, so the new status is written before the next step
                // runs.
                editor.commit();
			}
		}
	}

    // Broadcast an error
    private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Reads the status field, which is why every caller sets the failure status first.
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null) broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        sendBroadcast(broadcastIntent);
    }

	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return status == PlaylistStatus.EXPANDING;
	}

	/**
	 * EXPANDING counts as loading here and as saving in isSaving.
	 */
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return ( (status == PlaylistStatus.LOADING) || 
		         (status == PlaylistStatus.EXPANDING) );
	}

	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return ( (status == PlaylistStatus.SAVING) || 
		         (status == PlaylistStatus.EXPANDING) );
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Cancel pending work, unless a save is in progress
		if ( (status != PlaylistStatus.SAVING) &&
			 (storage != null) && 
			 ( (storage.isPending()) || (storage.isRunning()) ) ) storage.state = TaskState.CANCELLED;
		// The expander is cancelled when pending or running, regardless of status. The store is
		// cancelled by assigning its state.
		if ( (expander != null) && 
			 ( (expander.isPending()) || (expander.isRunning()) ) ) expander.cancel();
		super.onDestroy();
	}

	// Handle an intent given to this service
	@Override
	protected void onHandleIntent(Intent intent) {
		// Handles one queued intent at a time on the worker thread. Each branch sets a starting
		// status, works, sets a final status and broadcasts.
		Playlist playlist = null;
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				// LOADING is set before anything else so that isLoading is true for the whole
				// request.
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Without the extra, maxAgeMillis is 86,400,000. A value of 0 or less makes
				// loadPlaylist skip the age test.
				final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000);
				if ( (filename != null) && (! "".equals(filename)) ) {
                    playlist = loadPlaylist(filename, maxAgeMillis);
                    // Cancellation is checked before the result, so a successfully read playlist
                    // is dropped after a cancel. A cancelled expander left from an earlier expand
                    // on this instance also counts.
                    if ( (cancelled) || 
					     ( (storage != null) && (storage.isCancelled()) ) || 
					     ( (expander != null) && (expander.isCancelled()) ) ) {
					    setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            // The status remains FRESH from loadPlaylist, and only the filename
                            // travels with this broadcast.
                            final Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Keep this playlist in memory
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            // Broadcast that this playlist was loaded
                            sendBroadcast(broadcastIntent);
                        }
					} else {
                        // Broadcast that no playlist was loaded
                        final Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Status here is STALE, NOT_FOUND or ERROR_LOADING.
                        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);
					}
				} else {
					// filename is null or empty here. An empty one is still placed in the error
					// broadcast.
					setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {
				// Setting EXPANDING first makes isExpanding, isLoading and isSaving all answer
				// true during expansion.
				setStatus(PlaylistStatus.EXPANDING);
				// Expand the currently loaded playlist
				Playlist oldplaylist = currentPlaylist;
				if (oldplaylist != null) {
					// The id is taken from the old playlist for the error broadcasts below.
					String playlistId = oldplaylist.getId();
					// Get resource ids of track-related extras
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					boolean saveAfterExpanding = false;
					// A null filename passes because "".equals(null) is false. savePlaylist later
					// rejects it with ERROR_SAVING.
					if ( (! "".equals(filename) ) && 
						 (intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)) ) saveAfterExpanding = true;
					// An early cancel sets CANCELLED_EXPANDING and broadcasts without returning.
					// The status check below then stops a second report.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                    broadcastError(null, oldplaylist.getId());
					} else if (oldplaylist != null) {
						// Initialize expander
						Resources res = getResources();
						if (res != null) {
							// The expander starts from the old playlist's id and name. The chain
							// copies owner, title, description and track type, adds tracks from
							// the four arrays, and build returns the result.
							expander = new PlaylistExpander(oldplaylist.getId(), oldplaylist.getName());
							if (expander != null) {
								try {
									// A missing extra leaves its id at 0, which getStringArray
									// rejects with Resources.NotFoundException, leading to
									// ERROR_EXPANDING.
									String[] files = res.getStringArray(filesResId);
									String[] titles = res.getStringArray(titlesResId);
									String[] descriptions = res.getStringArray(descriptionsResId);
									String[] trackTypes = res.getStringArray(trackTypesResId);
									playlist = expander.setOwner(oldplaylist.getOwner()).
											setTitle(oldplaylist.getTitle()).
											setDescription(oldplaylist.getDescription()).
											setTrackType(oldplaylist.getTrackType()).
											addTracks(files, titles, descriptions, trackTypes).
											build();
								} catch (Resources.NotFoundException e) {
									// playlist stays null, so the result is ERROR_EXPANDING
									e.printStackTrace();
								}
							}
						}
					} 
					// This matches only when the early cancel branch ran, since nothing between
					// there and here changes the status.
					if (status == PlaylistStatus.CANCELLED_EXPANDING) {
						// Cancellation was already reported above
					} else if ( (cancelled) || (expander != null) && (expander.isCancelled()) ) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                    broadcastError(null, playlistId);
					} else if (playlist != null) {
						// EXPANDED is set before the optional save, which then moves the status on
						// to SAVING and then SAVED or ERROR_SAVING.
						setStatus(PlaylistStatus.EXPANDED);
						// Keep this playlist in memory and broadcast it
	                    if (playlist != null) {
	                        final Intent broadcastIntent = new Intent();
	                        broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
	                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
	                        // The expanded playlist replaces the held one, so a later ACTION_SAVE
	                        // writes it.
	                        currentPlaylist = playlist;
	                        broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
	                        // Broadcast that this playlist was expanded
	                        sendBroadcast(broadcastIntent);
	                    }
						// The save finishes on this worker thread before the next queued intent
						// starts.
						if (saveAfterExpanding) savePlaylist(playlist, filename);
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
	                    broadcastError(null, playlistId);
					}
				} else {
					// Without a held playlist nothing can be expanded, and the broadcast carries
					// no filename or id.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				// Saves whatever currentPlaylist holds. With none held, savePlaylist reports
				// ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(currentPlaylist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        // Handle cancel actions
		if (intent != null) {
			// Runs on the main thread before queueing, so a cancel reaches work already running in
			// onHandleIntent. stopSelf asks the system to stop the service. The cancel intent is
			// still queued by super and ignored by onHandleIntent.
			if (ACTION_CANCEL.equals(intent.getAction())) {
				cancelled = true;
                if (storage != null) storage.state = TaskState.CANCELLED;
                if (expander != null) expander.cancel();
                stopSelf();
			}
		}
		
		// Let super queue the intent for onHandleIntent(Intent)
		return super.onStartCommand(intent, flags, startId);
		
	}

 
}

/*
 * Carries out playlist requests in an IntentService: load, expand and save intents are handled one
 * after another on the worker thread by onHandleIntent, while a cancel intent takes effect
 * immediately in onStartCommand on the main thread. Every step writes a PlaylistStatus to the
 * volatile field and to private SharedPreferences, which the static query methods read, and
 * announces its outcome with a broadcast in the default category. A static field holds the
 * playlist from the last successful load or expand, and expand and save requests work from it. The
 * fields holding the active store and expander let cancellation and onDestroy reach the task in
 * progress.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83260_PlaylistManager extends IntentService {

	/**
	 * Holds the last status given to setStatus. broadcastError and the not-loaded broadcast
	 * include it, and onDestroy checks it from the main thread while the worker writes it, which
	 * is why it is volatile.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Only onStartCommand sets this, on a cancel request. Load and expand consult it so they end
	 * in a cancelled status rather than a result.
	 */
	private volatile boolean cancelled;
	/**
	 * Holds the store used by the most recent load or save, so a cancel or onDestroy can mark its
	 * state CANCELLED mid-operation.
	 */
	private volatile PlaylistFileStore store;
	/**
	 * Holds the expander of the most recent expand. Loads check it as well, so an expander
	 * cancelled earlier in the same instance turns a later load into CANCELLED_LOADING.
	 */
	private volatile PlaylistExpander expander;
	/**
	 * One value for all instances. A successful load or expand sets it, and expand and save
	 * requests read it, as do callers of the static accessors.
	 */
	private static Playlist currentPlaylist = null;
	
	/**
	 * Preferences file for the persisted status, which lets the static query methods read it
	 * through any ContextWrapper without a running instance.
	 */
	private static final String STATUS_PREF =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager";
	private static final String STATUS_PREF_STATUS = "STATUS";

	private static final String ACTION_LOAD =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.action.LOAD";
	private static final String ACTION_EXPAND =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.action.EXPAND";
	private static final String ACTION_SAVE =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.action.SAVE";
	private static final String ACTION_CANCEL =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.action.CANCEL";

	private static final String BROADCAST_PLAYLIST_LOADED =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.broadcast.PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_EXPANDED =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String BROADCAST_ERROR =
			"com.mivorio.dev530702.app513007.Audio83260.PlaylistManager.broadcast.ERROR";

	private static final String EXTRA_FILENAME =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_MAX_AGE_MILLISECS =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_FILES_RES_ID =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	private static final String EXTRA_STATUS =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
	private static final String EXTRA_PLAYLIST_ID =
			"com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, applied when a load intent has no max-age
	 * extra.
	 */
	private static final long DEFAULT_MAX_AGE_MILLISECS = 86400000L;

	public Audio83260_PlaylistManager() {
	    super("Audio83260_PlaylistManager");
	}

	@Override
	public void onCreate() {
	    super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// A store is left alone while the status is SAVING, so a save is not cut short. A pending
		// or running load store gets its state set to CANCELLED, and a pending or running expander
		// is cancelled.
		if ((status != PlaylistStatus.SAVING) && (store != null)
				&& (store.isPending() || store.isRunning())) {
			store.state = TaskState.CANCELLED;
		}
		if (expander != null
				&& (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Picks a branch by action. Each branch records a working status and then a final status ahead
	 * of its broadcast, so receivers read a status matching the outcome. CANCEL intents arrive
	 * here as well and do nothing.
	 */
	@Override
	protected void onHandleIntent(Intent track) {
		if (track != null) {
			final String action = track.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				String filename = track.getStringExtra(EXTRA_FILENAME);
				// With no extra the limit is one day. Zero or a negative value disables the age
				// check in loadPlaylist.
				long maxAge = track.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
						DEFAULT_MAX_AGE_MILLISECS);
				// A null or empty filename is rejected right away. Otherwise loadPlaylist leaves
				// STALE, NOT_FOUND, ERROR_LOADING or FRESH, and yields a playlist only when FRESH.
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					Playlist playlist
							= loadPlaylist(filename, maxAge);
					// Tested after the read, so a cancel that lands during it replaces the status
					// from loadPlaylist with CANCELLED_LOADING, reported together with the
					// filename.
					if (cancelled
							|| (store != null && store.isCancelled())
							|| (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (playlist == null) {
						// Not loaded covers stale, missing and unreadable files, and the status
						// extra tells them apart. It is ERROR_LOADING when the store reports
						// failure without throwing.
						final Intent broadcast = new Intent();
						broadcast.setAction(
								BROADCAST_PLAYLIST_NOT_LOADED);
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra(EXTRA_STATUS, status.name());
						broadcast.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcast);
					} else {
						if (playlist != null) {
							final Intent broadcast = new Intent();
							broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// Stored before sendBroadcast, so receivers that call
							// getCurrentPlaylist find the newly loaded playlist.
							Audio83260_PlaylistManager.setCurrentPlaylist(playlist);
							broadcast.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(broadcast);
						}
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Without a current playlist the result is ERROR_EXPANDING, broadcast with no
				// filename and no playlist id.
				Playlist playlist = Audio83260_PlaylistManager.getCurrentPlaylist();
				if (playlist != null) {
					String playlistId = playlist.getId();
					Playlist expandedPlaylist = null;
					// Records that the cancel was broadcast before the build, so the outcome check
					// does not broadcast it a second time even though the cancelled flag is still
					// true there.
					boolean cancelReported = false;
					// An absent extra gives id 0. getStringArray throws NotFoundException for any
					// id that is not a string array.
					final int filesResId = track.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = track.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = track.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId = track.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = track.getStringExtra(EXTRA_FILENAME);
					// Blocks saving only for an empty filename. A null one gets through here and
					// is then rejected by savePlaylist with ERROR_SAVING.
					boolean saveAfterExpanding = !"".equals(filename)
							&& track.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						cancelReported = true;
					} else  if (playlist != null) {
						Resources r = getResources();
						if (r != null) {
							// Kept in the field before building so a cancel from the main thread
							// can reach it mid-build. The expanded playlist takes the current
							// one's title, description, image and tracks and appends the tracks
							// described by the four arrays.
							expander
									= new PlaylistExpander(
									playlist.getId(), playlist.getName());
							if (expander != null) {
								try {
									String[] files
											= r.getStringArray(filesResId);
									String[] titles
											= r.getStringArray(titlesResId);
									String[] descriptions
											= r.getStringArray(descriptionsResId);
									String[] trackTypes
											= r.getStringArray(trackTypesResId);
									expandedPlaylist
											= expander.setTitle(playlist.getTitle())
											.setDescription(playlist.getDescription())
											.setImage(playlist.getImage())
											.setTracks(playlist.getTracks())
											.addTracks(files, titles,
													descriptions, trackTypes)
											.build();
								} catch (Resources.NotFoundException e) {
									// expandedPlaylist stays null, so the result is ERROR_EXPANDING
									e.printStackTrace();
								}
							}
						}
					}
					
					// Checked in this order: cancel already reported, cancel during the build, no
					// result, success. A build that hits NotFoundException without a cancel
					// therefore reports ERROR_EXPANDING along with the playlist id.
					if (cancelReported) {
						// The cancellation was already reported above.
					} else if (cancelled || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (expandedPlaylist == null) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					} else {
						setStatus(PlaylistStatus.EXPANDED);
						if (expandedPlaylist != null) {
							final Intent broadcast = new Intent();
							broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// Makes the expanded playlist the shared one, so a later SAVE request
							// writes it rather than the unexpanded one.
							Audio83260_PlaylistManager.setCurrentPlaylist(expandedPlaylist);
							broadcast.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							sendBroadcast(broadcast);
						}
						// The save follows the EXPANDED broadcast on the same worker thread,
						// taking the status from EXPANDED to SAVING and then to SAVED or
						// ERROR_SAVING.
						if (saveAfterExpanding) {
							savePlaylist(expandedPlaylist, filename);
						}
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				// Writes the current shared playlist. If there is none, savePlaylist ends in
				// ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				Playlist playlist = Audio83260_PlaylistManager.getCurrentPlaylist();
				String filename = track.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand()
			}
		}
	}
	/**
	 * Fails before creating a store when the playlist is null or the filename is null or empty.
	 * SAVED is set only once write returns normally, and an IOException turns into ERROR_SAVING.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		} else {
			setStatus(PlaylistStatus.SAVING);
			// The status is set to SAVING before this assignment, which is what onDestroy relies
			// on to leave this store running.
			store = new PlaylistFileStore(playlist);
			if (store == null) {
				return;
			} else {
				try {
					store.write(this, filename);
					setStatus(PlaylistStatus.SAVED);
					final Intent broadcast = new Intent();
					broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					broadcast.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(broadcast);
				} catch (IOException e) {
					e.printStackTrace();
					setStatus(PlaylistStatus.ERROR_SAVING);
					broadcastError(filename, null);
				}
			}
		}
	}

	/**
	 * Gives UNKNOWN when no value has been stored. Mode 0 is MODE_PRIVATE. valueOf throws
	 * IllegalArgumentException if the stored text names no constant.
	 */
	static PlaylistStatus loadStatus(ContextWrapper cc) {
		PlaylistStatus s = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = cc.getSharedPreferences(STATUS_PREF, 0);
		if (prefs != null) {
			if (prefs.contains(STATUS_PREF_STATUS)) {
				s = PlaylistStatus.valueOf(prefs.getString(STATUS_PREF_STATUS, PlaylistStatus.UNKNOWN.name()));
			}
		}
		return s;
	}

	/**
	 * Because commit() is synchronous, the persisted status matches the field before the next
	 * broadcast goes out, so the static query methods agree with the service.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		this.status = newStatus;
		SharedPreferences prefs = getSharedPreferences(STATUS_PREF, 0);
		if (prefs != null) {
			SharedPreferences.Editor pe = prefs.edit();
			if (pe != null) {
				pe.putString(STATUS_PREF_STATUS, newStatus.name());
				pe.commit();
			}
		}
	}

	/**
	 * Sends whatever is in the status field, so the failure status must be set before the call.
	 * Filename and playlist id extras appear only when not null.
	 */
	private void broadcastError(String filename, String playlistId) {
		final Intent broadcast = new Intent();
		broadcast.setAction(BROADCAST_ERROR);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			broadcast.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(broadcast);							
	}

	/**
	 * Yields a playlist only for a read that was neither cancelled nor failed and is within the
	 * age limit. Otherwise it returns null with the reason in the status. A cancelled read leaves
	 * the status at LOADING for onHandleIntent to turn into CANCELLED_LOADING.
	 */
	private Playlist loadPlaylist(String filename, long maxAge) {
		Playlist playlist = null;

		long expiry, msSinceUpdate;
		store = new PlaylistFileStore();
		if (store != null) {
			try {
				// Sampling the time before the read keeps the read's own duration out of the
				// computed age.
				expiry = System.currentTimeMillis();
				store.read(this, filename);
				if (!store.isCancelled() && !store.isFailed()) {
					msSinceUpdate = expiry - store.lastUpdated;
					// With a one-day limit, an age of 3,600,000 ms is FRESH and 90,000,000 ms is
					// STALE. A lastUpdated ahead of the clock makes the age negative, which is
					// also STALE.
					if (maxAge > 0
						&& (msSinceUpdate < 0 || msSinceUpdate > maxAge)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = store.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				} else if (store.isFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		Audio83260_PlaylistManager.currentPlaylist = playlist;
	}

	/**
	 * These helpers read the stored status rather than an instance field, so they answer through
	 * any ContextWrapper without a service instance.
	 */
	static boolean isExpanding(ContextWrapper cc) {
		boolean expanding = false;
		PlaylistStatus status = loadStatus(cc);
		if (status == PlaylistStatus.EXPANDING) {
			expanding = true;
		}
		return expanding;
	}

	/**
	 * Returns true for LOADING or EXPANDING only. Once a load completes the status is FRESH, STALE
	 * or an error value, giving false.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper cc) {
		boolean loading = false;
		PlaylistStatus status = loadStatus(cc);
		if (status == PlaylistStatus.LOADING
				|| status == PlaylistStatus.EXPANDING) {
			loading = true;
		}
		return loading;
	}

	static boolean isSavingOrExpanding(ContextWrapper cc) {
		boolean saving = false;
		PlaylistStatus status = loadStatus(cc);
		if (status == PlaylistStatus.SAVING
				|| status == PlaylistStatus.EXPANDING) {
			saving = true;
		}
		return saving;
	}

	/**
	 * Called on the main thread ahead of queuing, so a cancel reaches a request already running on
	 * the worker thread: it sets the flag, cancels the store and the expander, and calls stopSelf.
	 * The intent is then passed to super and queued like any other, and onHandleIntent does
	 * nothing with it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String action;
		
		if (intent != null) {
			action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				this.cancelled = true;
				if (this.store != null) {
					this.store.state = TaskState.CANCELLED;
				}
				if (this.expander != null) {
					this.expander.cancel();
				}
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}

/*
 * Handles playlist requests one at a time on the IntentService worker thread. The requests come as
 * LOAD, EXPAND and SAVE action intents, while CANCEL is acted on at once in onStartCommand on the
 * main thread. LOAD reads a file through PlaylistFileStore and, if the file is fresh enough, makes
 * it the static current playlist. EXPAND rebuilds that current playlist through PlaylistExpander,
 * using tracks from four string-array resources, and can then save it. SAVE writes the current
 * playlist to a file. Every step records a PlaylistStatus in shared preferences, which the static
 * readStatus, isLoading, isSaving and isExpanding query from other components, and outcomes are
 * reported as broadcasts.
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

//<editor-fold desc="Description">
public class Audio83295_PlaylistManager extends IntentService {

	//region Private Variables
	private static Playlist currentPlaylist;

	/**
	 * These fields are volatile because onStartCommand and onDestroy use them on the main thread
	 * while onHandleIntent runs on the worker thread. playlistStore and expander hold the task of
	 * the request in progress, so a cancel can reach it.
	 */
	private volatile PlaylistFileStore playlistStore;
	private volatile PlaylistExpander expander;
	/**
	 * Set only by a CANCEL intent and never cleared in this class, so once it is set, every later
	 * LOAD or EXPAND handled by this instance ends as cancelled.
	 */
	private volatile boolean cancelled;
	/**
	 * In-memory copy of the last value passed to setStatus. broadcastError and the
	 * PLAYLIST_NOT_LOADED broadcast read it, and onDestroy uses it to leave a running save alone.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	//endregion

	//region Getters (Package-Private)
	static Playlist getCurrentPlaylist() {
		// Holds the static playlist shared by every instance, which LOAD, EXPAND or
		// setCurrentPlaylist set; it is null until one of them does.
		return currentPlaylist;
	}
	//endregion

	//region Constructor
	public Audio83295_PlaylistManager() {
		super(Audio83295_PlaylistManager.class.getSimpleName());
	}
	//endregion

	//<editor-fold desc="Methods (Private)">
	//region loadPlaylist(String, long)
	private Playlist loadPlaylist(String filePath, long staleThresholdInMilliseconds) {
		// Only a fresh file is read and returned; a stale one returns null with STALE. now is
		// taken before load, so the time load spends is not counted in the age.
		Playlist result = null;
		playlistStore = new PlaylistFileStore();
		if(playlistStore != null) {
			try {
				long now = System.currentTimeMillis();
				playlistStore.load(this, filePath);
				// A cancelled load returns null and leaves the status as it was, normally
				// LOADING. A failed load returns null with ERROR_LOADING.
				if(!playlistStore.isCancelled() && !playlistStore.hasFailed()) {
					// With a threshold of 1000 and lastModified 1500 ms before now, age is 1500
					// and the result is STALE; at age 800 the file is read and FRESH. A threshold
					// of 0 or below turns the check off, and a negative age (a modification time
					// after now) counts as stale whenever the check is on.
					long age = now - playlistStore.lastModified;
					if(staleThresholdInMilliseconds > 0 && (age < 0 || age > staleThresholdInMilliseconds)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						result = playlistStore.read(this);
						setStatus(PlaylistStatus.FRESH);
					}
				} else if(playlistStore.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// This catch must come before the IOException one because FileNotFoundException is
				// its subclass, so a missing file gets NOT_FOUND rather than ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return result;
	}
	//endregion

	//region readStatus(ContextWrapper)
	static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
		// Reads the status that setStatus last committed, from any context, and returns UNKNOWN
		// when none is stored. The preferences name and the STATUS key must match those in
		// setStatus.
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager", Context.MODE_PRIVATE);
		if(sharedPreferences != null && sharedPreferences.contains("STATUS")) {
			result = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS",PlaylistStatus.UNKNOWN.name()));
		}
		return result;
	}
	//endregion

	//region setCurrentPlaylist(Playlist)
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	//endregion

	//region savePlaylist(Playlist, String)
	private void savePlaylist(Playlist playlist, String filePath) {
		// A null playlist or a null or empty path goes straight to ERROR_SAVING below. SAVING is
		// recorded before the write, so onDestroy will not mark this store cancelled mid-save.
		if(playlist != null && filePath != null && !"".equals(filePath)) {
			setStatus(PlaylistStatus.SAVING);
			playlistStore = new PlaylistFileStore(playlist);
			if(playlistStore != null) {
				try {
					playlistStore.save(this, filePath);
					setStatus(PlaylistStatus.SAVED);
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.broadcast.PLAYLIST_SAVED");
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filePath);
					sendBroadcast(broadcastIntent);
					// Returning here keeps a successful save from reaching the ERROR_SAVING lines,
					// while an IOException falls through to them.
					return;

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached both for rejected input and for a failed write; the error broadcast carries the
		// path only when it is not null.
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filePath, null);
	}
	//endregion

	//region setStatus(PlaylistStatus)
	private void setStatus(PlaylistStatus status) {
		// The field is updated first and broadcastError reads it, so every caller sets the status
		// before broadcasting an error. commit writes synchronously, so readStatus sees the new
		// value once this returns.
		this.status = status;
		SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager", Context.MODE_PRIVATE);
		if(sharedPreferences != null) {
			SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
			if(prefsEditor != null) {
				prefsEditor.putString("STATUS", status.name());
				prefsEditor.commit();
			}
		}
	}
	//endregion

	//region broadcastError(String, String)
	private void broadcastError(String filePath, String playlistId) {
		// A single ERROR action covers every failure kind; receivers tell them apart by the STATUS
		// extra.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.broadcast.ERROR");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
		if(filePath != null) {
			broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filePath);
		}
		if(playlistId != null) {
			broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		sendBroadcast(broadcastIntent);
	}
	//endregion

	//region isExpanding(ContextWrapper)
	static boolean isExpanding(ContextWrapper contextWrapper) {
		return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
	}
	//endregion

	//region isLoading(ContextWrapper)
	static boolean isLoading(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);
		// An expansion in progress also reports true here.
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	//endregion

	//region isSaving(ContextWrapper)
	static boolean isSaving(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);
		// EXPANDING also returns true, because an EXPAND request ends with savePlaylist when
		// SAVE_AFTER_EXPANDING is set.
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	//endregion
	//</editor-fold>

	//<editor-fold desc="Methods (Protected)">
	//region onCreate()
	@Override
	public void onCreate() {
		super.onCreate();
	}
	//endregion

	//region onDestroy()
	@Override
	public void onDestroy() {
		// A save in progress is left running. Otherwise a running or paused store is marked
		// CANCELLED, and an expander that is running or pending is cancelled.
		if(status != PlaylistStatus.SAVING) {
			if (playlistStore != null) {
				if (playlistStore.isRunning() || playlistStore.isPaused()) {
					playlistStore.state = TaskState.CANCELLED;
				}
			}
		}
		if(expander != null && (expander.isRunning() || expander.isPending())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	//endregion

	//region onHandleIntent(Intent)
	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService calls this on its worker thread, one intent at a time, so each LOAD,
		// EXPAND or SAVE waits until the previous one ends.
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filePath = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
				// When the intent gives no maximum age, 86400000 ms (24 h) is used.
				final long staleThreshold = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				if (filePath == null || "".equals(filePath)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filePath, null);
				} else {
					Playlist playlist = loadPlaylist(filePath, staleThreshold);
					// The flags are checked after the load because onStartCommand can set them on
					// the main thread while loadPlaylist runs. A cancel then replaces whatever
					// status loadPlaylist set with CANCELLED_LOADING.
					if (!cancelled && (playlistStore == null || !playlistStore.isCancelled()) && (expander == null || !expander.isCancelled())) {
						if (playlist != null) {
							if (playlist != null) {
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.broadcast.PLAYLIST_LOADED");
								broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// The playlist is stored before the broadcast is sent, so a
								// receiver that calls getCurrentPlaylist gets the new one.
								currentPlaylist = playlist;
								broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filePath);
								sendBroadcast(broadcastIntent);
							}
						} else {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The status tells STALE, NOT_FOUND and ERROR_LOADING apart.
							broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
							broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filePath);
							sendBroadcast(broadcastIntent);
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filePath, null);
					}
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// EXPAND works on the playlist left by an earlier LOAD, EXPAND or
				// setCurrentPlaylist; with none, it fails with ERROR_EXPANDING.
				Playlist playlist = currentPlaylist;
				if (playlist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				} else {
					// The id is kept apart because playlist can become null below, and the cancel
					// and error broadcasts still need it.
					String playlistId = playlist.getId();
					// A missing resource extra stays 0, and getStringArray(0) throws
					// Resources.NotFoundException, which ends in ERROR_EXPANDING.
					int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0), titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0), descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0), trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					String filePath = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
					// An empty path turns saving off. A null path still passes this test, and
					// savePlaylist then reports ERROR_SAVING for it.
					boolean saveAfterExpanding = !"".equals(filePath) && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					// A cancel that came in before this point skips the resource reads and the
					// build.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						playlist = null;
						return;
					} else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
							if (expander != null) {
								try {
									String[] files = res.getStringArray(filesResId),
											titles = res.getStringArray(titlesResId),
											descriptions = res.getStringArray(descriptionsResId),
											trackTypes = res.getStringArray(trackTypesResId);
									// The expanded playlist takes name, artist, album and genre
									// from the current one and its tracks from the four arrays,
									// and it replaces the local playlist.
									playlist = expander.withName(playlist.getName())
											.withArtist(playlist.getArtist())
											.withAlbum(playlist.getAlbum())
											.withGenre(playlist.getGenre())
											.withTracks(files, titles, descriptions, trackTypes)
											.build();
								} catch (Resources.NotFoundException e) {
									// With no expanded playlist the result is ERROR_EXPANDING
									e.printStackTrace();
									playlist = null;
								}
							} else {
								playlist = null;
							}
						} else {
							playlist = null;
						}
					}
					// Cancellation is checked again because a cancel can arrive while the arrays
					// are read and the playlist is built; it wins over a successful build.
					if (cancelled || expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (playlist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						if (playlist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The playlist is replaced before broadcasting, so receivers and the
							// save below both see the expanded one.
							currentPlaylist = playlist;
							broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
							sendBroadcast(broadcastIntent);
						}
						// From here the status moves on from EXPANDED to SAVING and then to SAVED
						// or ERROR_SAVING.
						if (saveAfterExpanding) {
							savePlaylist(playlist, filePath);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.action.SAVE".equals(action)) {
				// Saves whichever playlist is current at this moment. A null playlist or path is
				// rejected inside savePlaylist with ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				final Playlist playlist = currentPlaylist;
				final String filePath = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
				savePlaylist(playlist, filePath);
			} else if ("com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.action.CANCEL".equals(action)) {
				// cancellation is handled in onStartCommand
			}
		}
	}
	//endregion

	//region onStartCommand(Intent, int, int)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This runs on the main thread before the intent is queued, so a cancel reaches the
		// current task at once instead of waiting behind it in the worker queue.
		if(intent != null && "com.mivorio.dev530702.app513007.Audio83295.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
			cancelled = true;
			if(playlistStore != null) {
				playlistStore.state = TaskState.CANCELLED;
			}
			if(expander != null) {
				expander.cancel();
			}
			// Stopping the service also triggers onDestroy, which cancels a running store or
			// expander as well.
			stopSelf();
		}
		// The CANCEL intent is still passed on and queued, and onHandleIntent does nothing for it.
		return super.onStartCommand(intent, flags, startId);
	}
	//endregion

	//</editor-fold>
}
//</editor-fold>

/*
 * Carries out playlist work requested through LOAD, EXPAND and SAVE intents, one intent at a time
 * on the IntentService worker thread; CANCEL is handled immediately on the main thread in
 * onStartCommand. A load goes through PlaylistFileStore and becomes the static current playlist
 * when the file is not older than the allowed age. An expansion feeds that playlist and four
 * string-array resources to PlaylistExpander and can chain into a save. A save writes the current
 * playlist out. Each step stores a PlaylistStatus in this service's own shared preferences file,
 * which readStatus and the is* helpers read from other components, and results are announced by
 * broadcast.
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
public class Audio83296_PlaylistManager extends IntentService {

	/**
	 * Static, so every instance and the package-level getter and setter share this one playlist.
	 * LOAD and EXPAND replace it, and EXPAND and SAVE read it.
	 */
	private static Playlist currentPlaylist;

	/**
	 * Volatile, since the worker thread writes these two while onStartCommand and onDestroy read
	 * them on the main thread to cancel the task in progress.
	 */
	private volatile PlaylistFileStore playlistStore;
	private volatile PlaylistExpander expander;
	/**
	 * Only a CANCEL intent sets this, and nothing in the class resets it, so every later LOAD or
	 * EXPAND on this instance finishes as cancelled.
	 */
	private volatile boolean cancelled;
	/**
	 * Mirrors the last status given to setStatus. Error broadcasts read it, and onDestroy checks
	 * it so that a save is not cancelled.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	public Audio83296_PlaylistManager() {
		super(Audio83296_PlaylistManager.class.getSimpleName());
	}

	//<editor-fold desc="Methods (Private)">
	private Playlist loadPlaylist(String filePath, long staleThresholdInMilliseconds) {
		// Returns a playlist only for a file whose age is within the threshold; a stale file
		// yields null with STALE. The clock is read before load, so load time is not part of the
		// age.
		Playlist result = null;
		playlistStore = new PlaylistFileStore();
		if(playlistStore != null) {
			try {
				long now = System.currentTimeMillis();
				playlistStore.load(this, filePath);
				// When the store was cancelled, null is returned and the status is left unchanged.
				// When it failed, null is returned with ERROR_LOADING.
				if(!playlistStore.isCancelled() && !playlistStore.hasFailed()) {
					// For example, with a threshold of 5000 and a file modified 6000 ms ago, age
					// is 6000 and the status is STALE; at 3000 ms the file is read and the status
					// is FRESH. A threshold of 0 or less skips the check, and a modification time
					// in the future (negative age) is stale whenever the check applies.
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
				// FileNotFoundException extends IOException, so this catch has to precede the
				// other one for a missing file to get NOT_FOUND.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return result;
	}

	//region readStatus(ContextWrapper)
	static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
		// Works from any context and yields UNKNOWN when nothing is stored yet. It must use the
		// same preferences name and key as setStatus.
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager", Context.MODE_PRIVATE);
		if(sharedPreferences != null && sharedPreferences.contains("STATUS")) {
			result = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS",PlaylistStatus.UNKNOWN.name()));
		}
		return result;
	}
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	//endregion

	//region savePlaylist(Playlist, String)
	private void savePlaylist(Playlist playlist, String filePath) {
		// A null playlist or a null or empty path falls through to ERROR_SAVING. SAVING is set
		// before writing so that onDestroy does not cancel the store during the write.
		if(playlist != null && filePath != null && !"".equals(filePath)) {
			setStatus(PlaylistStatus.SAVING);
			playlistStore = new PlaylistFileStore(playlist);
			if(playlistStore != null) {
				try {
					playlistStore.save(this, filePath);
					setStatus(PlaylistStatus.SAVED);
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.broadcast.PLAYLIST_SAVED");
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filePath);
					sendBroadcast(broadcastIntent);
					// The early return is what separates success from the ERROR_SAVING path; an
					// IOException lands there instead.
					return;

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Covers both invalid input and a failed write, and the path is added to the broadcast
		// only when it is not null.
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filePath, null);
	}
	//endregion

	//region setStatus(PlaylistStatus)
	private void setStatus(PlaylistStatus status) {
		// The field is set before anything else because broadcastError reads it, so each caller
		// updates the status before broadcasting. commit is synchronous, so readStatus observes
		// the new value after this returns.
		this.status = status;
		SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager", Context.MODE_PRIVATE);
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
		// Every kind of failure shares this one ERROR action, and the STATUS extra says which one
		// it was. FILENAME and PLAYLIST_ID are added only when they are not null.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.broadcast.ERROR");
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
		// Returns true while an expansion runs, too.
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	//endregion

	//region isSaving(ContextWrapper)
	static boolean isSaving(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);
		// Also true while expanding, since EXPAND can finish by calling savePlaylist when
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
		// A running save is not interrupted. In any other status, a store that is running or
		// paused is set to CANCELLED.
		if(status != PlaylistStatus.SAVING) {
			if (playlistStore != null) {
				if (playlistStore.isRunning() || playlistStore.isPaused()) {
					playlistStore.state = TaskState.CANCELLED;
				}
			}
		}
		// The expander is cancelled only while it is still running or pending.
		if(expander != null && (expander.isRunning() || expander.isPending())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	//endregion

	//region onHandleIntent(Intent)
	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread with one intent at a time, so a new request
		// waits for the previous one to finish.
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filePath = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
				// 86400000 ms (24 h) is the maximum age when the intent carries none.
				final long staleThreshold = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				// A missing or empty path is rejected before any store is created.
				if (filePath == null || "".equals(filePath)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filePath, null);
				} else {
					Playlist playlist = loadPlaylist(filePath, staleThreshold);
					// A CANCEL may have set these flags from the main thread during loadPlaylist,
					// so they are tested afterwards; a cancel overrides the status loadPlaylist
					// left with CANCELLED_LOADING.
					if (!cancelled && (playlistStore == null || !playlistStore.isCancelled()) && (expander == null || !expander.isCancelled())) {
						if (playlist != null) {
							if (playlist != null) {
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.broadcast.PLAYLIST_LOADED");
								broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// The playlist is assigned ahead of the broadcast, so receivers
								// that call getCurrentPlaylist already get it.
								currentPlaylist = playlist;
								broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filePath);
								sendBroadcast(broadcastIntent);
							}
						} else {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Holds STALE, NOT_FOUND or ERROR_LOADING.
							broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
							broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filePath);
							sendBroadcast(broadcastIntent);
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filePath, null);
					}
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Expansion needs a playlist left by an earlier LOAD, EXPAND or
				// setCurrentPlaylist; without one the request ends as ERROR_EXPANDING.
				Playlist playlist = currentPlaylist;
				if (playlist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				} else {
					// The id is saved here because playlist may be set to null below, and the
					// cancel and error broadcasts still report it.
					String playlistId = playlist.getId();
					// An absent extra leaves an id of 0. getStringArray(0) then throws
					// Resources.NotFoundException, so the request ends as ERROR_EXPANDING.
					int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0), titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0), descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0), trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					String filePath = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
					// Saving is off for an empty path. A null path still enables it, and
					// savePlaylist then ends with ERROR_SAVING.
					boolean saveAfterExpanding = !"".equals(filePath) && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					// A cancel that has already arrived skips the resource reads and the build
					// entirely.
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
									// The built playlist keeps the current one's name, artist,
									// album and genre, gets its tracks from the four arrays, and
									// takes the local variable's place.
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
					// Cancellation is tested a second time because a cancel can arrive during the
					// build; it then takes precedence even if the build succeeded.
					if (cancelled || expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (playlist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						if (playlist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The current playlist is swapped before the broadcast, so listeners
							// and the following save see the expanded version.
							currentPlaylist = playlist;
							broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
							sendBroadcast(broadcastIntent);
						}
						// The status then goes from EXPANDED to SAVING and ends as SAVED or
						// ERROR_SAVING.
						if (saveAfterExpanding) {
							savePlaylist(playlist, filePath);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.action.SAVE".equals(action)) {
				// Uses the playlist that is current at this point; savePlaylist turns a null
				// playlist or path into ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				final Playlist playlist = currentPlaylist;
				final String filePath = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
				savePlaylist(playlist, filePath);
			} else if ("com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.action.CANCEL".equals(action)) {
				// cancellation is handled in onStartCommand
			}
		}
	}
	//endregion

	//region onStartCommand(Intent, int, int)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Called on the main thread before the intent enters the queue, so the running task is
		// cancelled right away instead of after it finishes.
		if(intent != null && "com.mivorio.dev530702.app513007.Audio83296.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
			cancelled = true;
			if(playlistStore != null) {
				playlistStore.state = TaskState.CANCELLED;
			}
			if(expander != null) {
				expander.cancel();
			}
			// stopSelf leads to onDestroy, which cancels any store or expander still running.
			stopSelf();
		}
		// The CANCEL intent still gets queued through super, and onHandleIntent ignores it when it
		// comes up.
		return super.onStartCommand(intent, flags, startId);
	}
	//endregion

	//</editor-fold>
}
//</editor-fold>

package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background service that loads, expands and saves the shared playlist on a worker thread, records
 * its progress in SharedPreferences and reports results with broadcasts.
 */
public class Audio83300_PlaylistManager extends IntentService {
	/**
	 * Shared by every instance and kept after the service is destroyed, as long as the process
	 * lives.
	 */
	private static Playlist playlist;
	
	// cancelled flag to alert tasks to cancellation
	private volatile boolean cancelled;
	// object to store playlist to file
	private volatile PlaylistFileStore store;
	// object to expand the playlist
	private volatile PlaylistExpander expander;
	// current playlist status
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	public Audio83300_PlaylistManager() {
		super("Audio83300_PlaylistManager");
	}

	/**
	 * @return The current playlist
	 */
	static Playlist getPlaylist() {
		return playlist;
	}
	/**
	 * This method is called by the current Intent thread (NEVER by the GUI thread)
	 * @param filename The file to load the playlist from
	 * @param maxAge The max age of the playlist file in milliseconds (or <1 to ignore)
	 * @return The playlist, or null if loading failed.
	 */
	private Playlist loadPlaylist(String filename, long maxAge) {
		Playlist playlist = null;
		store = new PlaylistFileStore();
		if (store != null) {
			// FileNotFoundException is caught before IOException, its superclass, so a missing
			// file gives NOT_FOUND rather than ERROR_LOADING.
			try {
				long playlistStoreAge = System.currentTimeMillis();
				store.load(this, filename);
				if (store.isCancelled()) {
					// cancelled - the playlist is not loaded
				} else if (store.isFailed()) {
					// failed to load
					setStatus(PlaylistStatus.ERROR_LOADING);
				} else {
					// The start time is taken before load, so time spent loading is not counted.
					// With the default maxAge of 86400000 ms (24 hours), a file stamped 25 hours
					// earlier gives 90000000 ms and is STALE. A future timestamp gives a negative
					// age and is STALE too.
					playlistStoreAge = playlistStoreAge - store.timestamp;
					if (maxAge > 0 && (playlistStoreAge < 0 || playlistStoreAge > maxAge)) {
						// playlist is too old
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = store.getPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException e) {
				// this is not (and should not) be treated as an error
				setStatus(PlaylistStatus.NOT_FOUND);					
			} catch (IOException e1) {
				e1.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);					
			}
		}
		// Null on cancel, failure, staleness, a missing file or an I/O error. The cancel
		// branch sets no status, so it stays LOADING.
		return playlist;
	}
	/**
	 * @return The current status of the playlist.
	 */
	static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		// The preferences name must match the one in setStatus. valueOf throws
		// IllegalArgumentException if the stored text is not a PlaylistStatus name.
		SharedPreferences settings = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager", 0);
		if (settings != null && settings.contains("STATUS")) {
			status = PlaylistStatus.valueOf(settings.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	/*
	 * Sets the current playlist.
	 */
	static void setPlaylist(Playlist playlist) {
		Audio83300_PlaylistManager.playlist = playlist;
	}
	private void savePlaylist(Playlist playlist, String file) {
		// only save if data is not null
		if (playlist != null && file != null && ! "".equals(file)) {
			setStatus(PlaylistStatus.SAVING);
			store = new PlaylistFileStore(playlist);
			if (store == null) {
				return;
			}
			try {
				store.save(this, file);
				setStatus(PlaylistStatus.SAVED);
				// broadcast that playlist saved
				Intent i = new Intent();
				i.setAction("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.broadcast.PLAYLIST_SAVED");
				i.addCategory(Intent.CATEGORY_DEFAULT);
				i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", file);
				sendBroadcast(i);
				return;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(file, null);
	}
	/**
	 * Keeps the field for this instance's broadcasts and persists the name so static readers in
	 * any context see it. commit() writes synchronously, blocking the calling thread.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		SharedPreferences settings = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager", 0);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		}
	}
	/**
	 * Sends an Intent notifying the GUI of the error
	 * 
	 * @param file The file being saved or loaded when the error happened
	 * @param playlistId The Id of the playlist being expanded when the error happened
	 */
	private void broadcastError(String file, String playlistId) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.broadcast.ERROR");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// Sends the status field, so callers set the status before calling this.
		i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
		if (file != null) i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", file);
		if (playlistId != null) i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		sendBroadcast(i);
	}
	static boolean isExpanding(ContextWrapper context) {
		return (Audio83300_PlaylistManager.getStatus(context) == PlaylistStatus.EXPANDING);
	}
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = Audio83300_PlaylistManager.getStatus(context);
		// EXPANDING counts as both loading and saving, so both checks report true during an
		// expansion.
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}
	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = Audio83300_PlaylistManager.getStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		// cancel loading/saving/expanding
		if (status != PlaylistStatus.SAVING) {
			// A running save is left to finish; only other store work is cancelled.
			if (store != null && (store.isRunning() || store.isPending())) {
				// cancel unless saving
				store.state = TaskState.CANCELLED;
			}
		}
		if (expander != null && (expander.isRunning() || expander.isPending())) {
			// cancel expanding
			expander.cancel();
		}
		super.onDestroy();
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// If the Intent is null, don't do anything.
		if (intent != null) {
			// Runs on the IntentService worker thread, one intent at a time in arrival order.
			final String action = intent.getAction();
			if ("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String file = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
				// The default of 86400000 ms is 24 hours; 0 or less accepts any age.
				final long maxAge = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				if (file != null && ! "".equals(file)) {
					Playlist p = loadPlaylist(file, maxAge);
					// Cancellation is checked first, so it wins even when a playlist was loaded.
					if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(file, null);
					} else if (p != null) {
						// Notify GUI of successful load
						Intent i = new Intent();
						i.setAction("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.broadcast.PLAYLIST_LOADED");
						i.addCategory(Intent.CATEGORY_DEFAULT);
						// Set before sending so receivers that call getPlaylist see the new
						// playlist.
						setPlaylist(p);
						i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", file);
						sendBroadcast(i);
					} else {
						// Notify GUI of load failure
						Intent i = new Intent();
						i.setAction("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						i.addCategory(Intent.CATEGORY_DEFAULT);
						// The status lets receivers tell STALE, NOT_FOUND and ERROR_LOADING apart.
						i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
						i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", file);
						sendBroadcast(i);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(file, null);
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				Playlist p = Audio83300_PlaylistManager.getPlaylist();
				String playlistId = null;
				if (p != null) {
					playlistId = p.getId();
					// Each id defaults to 0, which names no resource, so getStringArray throws
					// Resources.NotFoundException unless all four are supplied.
					final int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID",  0);
					final int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
					final int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					final int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					final String file = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
					// "".equals(null) is false, so a missing filename with the flag set still
					// makes saveAfter true; savePlaylist then reports ERROR_SAVING.
					boolean saveAfter = (! "".equals(file) && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));
					Playlist expanded = null;
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, p.getId());
					} else {
						if (p != null) {
							Resources res = getResources();
							if (res != null) {
								expander = new PlaylistExpander(p.getId(), p.getTitle());
								String[] files = null;
								String[] titles = null;
								String[] descriptions = null;
								String[] trackTypes = null;
								if (expander != null) {
									try {
										files = res.getStringArray(filesResId);
										titles = res.getStringArray(titlesResId);
										descriptions = res.getStringArray(descriptionsResId);
										trackTypes = res.getStringArray(trackTypesResId);
										expanded = expander.setArtist(p.getArtist()).setArtwork(p.getArtwork()).setAlbum(p.getAlbum()).setGenre(p.getGenre()).setTracks(files, titles, descriptions, trackTypes).expand();
									} catch (Resources.NotFoundException e) {
										// expanded stays null, so the result is ERROR_EXPANDING
										e.printStackTrace();
									}
								}
							}
						}
					}
					// An expander cancelled from onStartCommand or onDestroy during expand() ends
					// here, ahead of the result check.
					if (status == PlaylistStatus.CANCELLED_EXPANDING) {
						// cancellation already reported above
					} else if (cancelled || expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (expanded != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// notify GUI
						Intent i = new Intent();
						i.setAction("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
						i.addCategory(Intent.CATEGORY_DEFAULT);
						// Set before sending so receivers that call getPlaylist see the expanded
						// playlist.
						setPlaylist(expanded);
						i.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", expanded.getId());
						sendBroadcast(i);
						// Saving runs after PLAYLIST_EXPANDED is sent, so status moves EXPANDED,
						// SAVING, then SAVED or ERROR_SAVING.
						if (saveAfter) {
							savePlaylist(expanded, file);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);					
					broadcastError(null, playlistId);
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.action.SAVE".equals(action)) {
				// savePlaylist sets SAVING again; a null playlist or a null or empty filename ends
				// in ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				final String file = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
				savePlaylist(Audio83300_PlaylistManager.getPlaylist(), file);
			} else if ("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.action.CANCEL".equals(action)) {
				// handled in onStartCommand
			}
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread as soon as the intent arrives, while the worker may still be
		// busy, which is why cancellation is handled here.
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev530702.app513007.Audio83300.PlaylistManager.action.CANCEL".equals(action)) {
				cancelled = true;
				// Touches the tasks the worker thread is running; the volatile fields give this
				// thread the current references.
				if (store != null) store.state = TaskState.CANCELLED;
				if (expander != null) expander.cancel();
				stopSelf();
			}
		}
		// The CANCEL intent is still queued and later reaches onHandleIntent, which ignores it.
		return super.onStartCommand(intent, flags, startId);
	}
}

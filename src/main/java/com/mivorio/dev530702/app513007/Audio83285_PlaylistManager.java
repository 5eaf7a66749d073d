/*
 * Loads, expands and saves playlists, one intent at a time on the IntentService worker thread, and
 * reports each outcome by broadcast. A load reads a PlaylistFile, rejects it if it is too old, and
 * publishes the result in the static currentPlaylist. An expand rebuilds that playlist through a
 * PlaylistExpander fed with string-array resources, then may save it. A save writes
 * currentPlaylist to a file. Each outcome is recorded through setStatus in a volatile field and in
 * SharedPreferences, which the static getStatus helpers read; a cancel intent is caught in
 * onStartCommand on the main thread and flags the running job, which checks the flag before it
 * reports.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83285_PlaylistManager extends IntentService {
    /**
     * Set only by a cancel intent in onStartCommand and never reset in this class, so once set,
     * every later load or expand in this service instance reports a cancellation.
     */
    private volatile boolean cancelRequested;
    /**
     * Mirrors the last value passed to setStatus; broadcastError and the not-loaded broadcast read
     * it, so they carry whatever status was stored just before them.
     */
    private volatile PlaylistManagerStatus status = PlaylistManagerStatus.UNKNOWN;
    /**
     * Replaced by each load and save; volatile so onStartCommand and onDestroy on the main thread
     * can mark it CANCELLED while the worker thread is using it.
     */
    private volatile PlaylistFile playlistFile;
	/**
	 * Created per expand job and kept afterwards, so onStartCommand and onDestroy can cancel a
	 * build that is in progress.
	 */
	private volatile PlaylistExpander expander;

	private static final String ACTION_LOAD_PLAYLIST = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.action.LOAD";
	private static final String ACTION_EXPAND_PLAYLIST = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.action.EXPAND";
	private static final String ACTION_SAVE_PLAYLIST = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.action.SAVE";
	private static final String ACTION_CANCEL_PLAYLIST = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.action.CANCEL";

	private static final String PLAYLIST_MANAGER_PREFS = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager";
	private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.broadcast.PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83285.PlaylistManager.broadcast.ERROR";
	/**
	 * The extra keys have no per-class segment, unlike the action, broadcast and preference names,
	 * so Audio83286_PlaylistManager uses the very same keys.
	 */
	public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
	public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the int product fits before it is widened to
	 * long.
	 */
	private static final long DEFAULT_MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000;
	
	private static final String PREF_STATUS = "STATUS";
	
	/**
	 * Static, so it outlives the service instance: load and expand replace it, while expand and
	 * save read it.
	 */
	private static Playlist currentPlaylist;
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * commit writes synchronously, so a receiver that calls getStatus after the following
	 * broadcast sees this value.
	 */
	private void setStatus(PlaylistManagerStatus newStatus) {
		status = newStatus;
		SharedPreferences prefs = getSharedPreferences(PLAYLIST_MANAGER_PREFS, MODE_PRIVATE);
		if (null != prefs) {
			SharedPreferences.Editor edit = prefs.edit();
			if (null != edit) {
				edit.putString(PREF_STATUS, newStatus.name());
				edit.commit();
			}
		}
	}
	
	/**
	 * Reads the stored value rather than the instance field, so callers outside the service see
	 * the last state even after the service has stopped; it returns UNKNOWN before any write, and
	 * valueOf throws IllegalArgumentException if the stored text names no constant.
	 */
	static PlaylistManagerStatus getStatus(ContextWrapper context) {
		PlaylistManagerStatus result = PlaylistManagerStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PLAYLIST_MANAGER_PREFS, MODE_PRIVATE);
		if (null != prefs) {
			if (prefs.contains(PREF_STATUS))
				result = PlaylistManagerStatus.valueOf(prefs.getString(PREF_STATUS, PlaylistManagerStatus.UNKNOWN.name()));
		}
		return result;
	}
	
	static boolean isExpanding(ContextWrapper context) {
		return PlaylistManagerStatus.EXPANDING == getStatus(context);
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistManagerStatus status = getStatus(context);
		return PlaylistManagerStatus.LOADING == status || PlaylistManagerStatus.EXPANDING == status;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistManagerStatus status = getStatus(context);
		return PlaylistManagerStatus.SAVING == status || PlaylistManagerStatus.EXPANDING == status;
	}

	public Audio83285_PlaylistManager() {
		super("Audio83285_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Unfinished loading is cancelled, a save in progress is left alone
		if (PlaylistManagerStatus.SAVING != status) {
			if (null != playlistFile && (playlistFile.isPending() || playlistFile.isRunning())) {
				playlistFile.state = PlaylistFileState.CANCELLED;
			}
		}
		if (null != expander) {
			if (expander.isPending() || expander.isRunning()) {
				expander.cancel();
			}
		}
		super.onDestroy();
	}

	/**
	 * Each action runs to completion before the next intent starts; cancellation arrives only
	 * through fields written from the main thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (null != intent) {
			final String action = intent.getAction();
			if (ACTION_LOAD_PLAYLIST.equals(action)) {
				// Stored before the filename check, so isLoadingOrExpanding is true for the whole
				// job.
				setStatus(PlaylistManagerStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// A missing extra gives the one-day default; 0 or below switches off the age test
				// in loadPlaylist.
				final long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
				if (null != filename && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
					
					// Cancellation is tested before the result, so even a loaded playlist is
					// dropped; the expander test can also match an expander left over from an
					// earlier expand in this instance.
					if (cancelRequested || (null != playlistFile && playlistFile.isCancelled()) || (null != expander && expander.isCancelled())) {
						setStatus(PlaylistManagerStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (null != playlist) {
						if (null != playlist) {
							Intent broadcast = new Intent();
							broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// Stored before sending, so a receiver that calls getCurrentPlaylist
							// gets this playlist.
							Audio83285_PlaylistManager.currentPlaylist = playlist;
							broadcast.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(broadcast);
						}
					} else {
						// The status here comes from loadPlaylist: STALE, NOT_FOUND or
						// ERROR_LOADING.
						Intent broadcast = new Intent();
						broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra(EXTRA_STATUS, status.name());
						broadcast.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcast);
					}
				} else {
					// For a null filename the error broadcast carries no filename extra; an empty
					// one is sent as it is.
					setStatus(PlaylistManagerStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND_PLAYLIST.equals(action)) {
				// EXPANDING is stored even when there is no playlist, so isExpanding is true until
				// one of the outcomes below replaces it.
				setStatus(PlaylistManagerStatus.EXPANDING);
				Playlist playlist = getCurrentPlaylist();
				if (null != playlist) {
					String playlistId = playlist.getId();
					// An absent id defaults to 0, which names no resource, so getStringArray
					// throws Resources.NotFoundException and the job ends as ERROR_EXPANDING.
					final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					final String filename = intent.getStringExtra(EXTRA_FILENAME);
					// A null filename passes this test; savePlaylist repeats the null and empty
					// check and then reports ERROR_SAVING.
					boolean savePlaylist = !"".equals(filename);
					savePlaylist = savePlaylist && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					
					Playlist reExpandedPlaylist = null;
					
					// Checked before building, so a cancel that arrived while an earlier intent
					// ran skips the expansion entirely.
					if (cancelRequested) {
						setStatus(PlaylistManagerStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
					} else {
						Resources resources = getResources();
						if (null != resources) {
							expander = new PlaylistExpander(playlist.getId(), playlist.getName());
							if (null != expander) {
								try {
									String[] files = resources.getStringArray(filesResId);
									String[] titles = resources.getStringArray(titlesResId);
									String[] descriptions = resources.getStringArray(descriptionsResId);
									String[] trackTypes = resources.getStringArray(trackTypesResId);
									// Tracks, repeat mode, shuffle mode and sort order come from
									// the current playlist, and the four arrays come from the
									// resources read above.
									reExpandedPlaylist = expander
											.withTracks(playlist.getTracks())
											.with(playlist.getRepeatMode())
											.with(playlist.getShuffleMode())
											.with(playlist.getSortOrder())
											.withResources(files, titles, descriptions, trackTypes)
											.build();
								} catch (Resources.NotFoundException e) {
									// reExpandedPlaylist stays null, so the result is
									// ERROR_EXPANDING
									e.printStackTrace();
								}
							}
						}
					}
					
					// The cancel tests come before the result test, so a playlist built just as a
					// cancel arrived is discarded rather than published.
					if (PlaylistManagerStatus.CANCELLED_EXPANDING == status) {
						// Already reported before building.
					} else if (cancelRequested || null != expander && expander.isCancelled()) {
						setStatus(PlaylistManagerStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (null != reExpandedPlaylist) {
						setStatus(PlaylistManagerStatus.EXPANDED);
						if (null != reExpandedPlaylist) {
							Intent broadcast = new Intent();
							broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							Audio83285_PlaylistManager.currentPlaylist = reExpandedPlaylist;
							broadcast.putExtra(EXTRA_PLAYLIST_ID, reExpandedPlaylist.getId());
							sendBroadcast(broadcast);
						}
						// Runs after EXPANDED has been broadcast, so the final status becomes
						// SAVED or ERROR_SAVING, and that outcome gets its own broadcast.
						if (savePlaylist) {
							savePlaylist(reExpandedPlaylist, filename);
						}
					} else {
						setStatus(PlaylistManagerStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					// This is reached when no playlist has been loaded or set, and the error
					// carries neither a filename nor a playlist id.
					setStatus(PlaylistManagerStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE_PLAYLIST.equals(action)) {
				// Stored before any validation, so onDestroy leaves the file alone; savePlaylist
				// turns a missing playlist or filename into ERROR_SAVING.
				setStatus(PlaylistManagerStatus.SAVING);
				Playlist playlist = getCurrentPlaylist();
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			} else if (ACTION_CANCEL_PLAYLIST.equals(action)) {
				// Processed by the onStartCommand method
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent
				&& ACTION_CANCEL_PLAYLIST.equals(intent.getAction())) {
			cancelRequested = true;
			if (null != playlistFile) {
				playlistFile.state = PlaylistFileState.CANCELLED;
			}
			if (null != expander) {
				expander.cancel();
			}
			// stopSelf leads to onDestroy, which cancels an expander that is still pending or
			// running.
			stopSelf();
		}
		// The cancel intent is still passed on to IntentService, and onHandleIntent does nothing
		// with it.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Returns a playlist only if the file loaded without being cancelled or failing and is fresh;
	 * otherwise it returns null, with status STALE, NOT_FOUND or ERROR_LOADING, or with LOADING
	 * unchanged if the file reports itself cancelled.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
		Playlist playlist = null;
		playlistFile = new PlaylistFile();
		if (null != playlistFile) {
			try {
				// Read before load, so the age is measured from when loading began.
				long timeNow = System.currentTimeMillis();
				playlistFile.load(this, filename);
				
				if (!playlistFile.isCancelled() && !playlistFile.isFailed()) {
					long age = timeNow - playlistFile.timestampMillis;
					// With a max age of 86,400,000 and a timestamp 90,000,000 ms before now, the
					// age 90,000,000 exceeds it and gives STALE; a timestamp in the future gives a
					// negative age and is also STALE.
					if (maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs)) {
						setStatus(PlaylistManagerStatus.STALE);
					} else {
						playlist = playlistFile.toPlaylist(this);
						setStatus(PlaylistManagerStatus.FRESH);
					}
				} else if (playlistFile.isFailed()) {
					setStatus(PlaylistManagerStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// FileNotFoundException is a subclass of IOException, so it must be caught first
				// to yield NOT_FOUND instead of ERROR_LOADING.
				setStatus(PlaylistManagerStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistManagerStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	private void savePlaylist(Playlist playlist, String filename) {
		// Set only after save returns without throwing, so a missing playlist, a missing filename
		// and an IOException all end in the error branch below.
		boolean ok = false;
		if (null != playlist && null != filename && !"".equals(filename)) {
			setStatus(PlaylistManagerStatus.SAVING);
			playlistFile = new PlaylistFile(playlist);
			if (null != playlistFile) {
				try {
					playlistFile.save(this, filename);

					setStatus(PlaylistManagerStatus.SAVED);
					ok = true;
					
					Intent broadcast = new Intent();
					broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					broadcast.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(broadcast);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (false == ok) {
			setStatus(PlaylistManagerStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}
	
	/**
	 * extraInfo is sent under EXTRA_PLAYLIST_ID; the status comes from the field, so callers set
	 * it first.
	 */
	private void broadcastError(String filename, String extraInfo) {
		Intent broadcast = new Intent();
		broadcast.setAction(BROADCAST_ERROR);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra(EXTRA_STATUS, status.name());
		if (null != filename) {
			broadcast.putExtra(EXTRA_FILENAME, filename);
		}
		if (null != extraInfo) {
			broadcast.putExtra(EXTRA_PLAYLIST_ID, extraInfo);
		}
		sendBroadcast(broadcast);
	}
}

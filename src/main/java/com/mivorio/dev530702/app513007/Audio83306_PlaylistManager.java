/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * picking the work by intent action in onHandleIntent. Every step records a PlaylistStatus in the
 * status field and in a private SharedPreferences file, which the static is...() checks read from
 * any context. The static currentPlaylist receives loaded or expanded playlists and is the input
 * of EXPAND and SAVE; without one those end in ERROR_EXPANDING or ERROR_SAVING. Outcomes are
 * announced by broadcasts, and a CANCEL intent is acted on in onStartCommand on the main thread,
 * flagging the running work so the worker reports a cancelled status.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83306_PlaylistManager extends IntentService {

	/**
	 * Store of the latest load or save, replaced on each call; read from the main thread by
	 * onStartCommand and onDestroy while the worker uses it, hence volatile.
	 */
	private volatile PlaylistFileStore fileStore;
	/**
	 * Expander of the latest EXPAND request; it stays set afterwards, so later LOAD requests also
	 * check whether it was cancelled.
	 */
	private volatile PlaylistExpander expander;
	/**
	 * In-memory copy of the last setStatus value; broadcastError and PLAYLIST_NOT_LOADED report
	 * it, so the status has to be set before they run.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Set only by a CANCEL in onStartCommand and cleared nowhere in this class, so later LOAD and
	 * EXPAND requests on this instance report cancelled.
	 */
	private volatile boolean cancelled;
	
	public Audio83306_PlaylistManager() {
		super("Audio83306_PlaylistManager");
	}

	/**
	 * Shared by every instance: the playlist last loaded, expanded or passed to setPlaylist, read
	 * by EXPAND and SAVE.
	 */
	private static Playlist currentPlaylist;
	
	static Playlist getPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Keeps the saved playlist only if young enough: maxAgeMilliseconds <= 0 means no limit,
	 * otherwise age must be in 0..max. With 86400000 ms, a file saved 5000 ms ago is FRESH and
	 * returned; one saved 100000000 ms ago, or stamped later than now (negative age), is STALE and
	 * null comes back. A missing file gives NOT_FOUND, other IO failures ERROR_LOADING, both
	 * returning null.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMilliseconds) {
		long age = 0;
		Playlist playlist = null;
		
		// Put in the field before loading so onStartCommand can mark it CANCELLED during the load.
		fileStore = new PlaylistFileStore();
		if (fileStore != null) {
			try {
				// Read before the load, so time spent reading is not added to the file's age.
				long currentTime = System.currentTimeMillis();
				fileStore.load(this, filename);
				// If the store reports a cancel without throwing, no status is set here and the
				// caller records the cancel. An error without a throw sets ERROR_LOADING.
				boolean playlistLoaded = !(fileStore.isCancelled() || fileStore.hasError());
				if (playlistLoaded) {
					age = currentTime - fileStore.savedTimeMillis;
					if ((maxAgeMilliseconds <= 0) ||
							((age >= 0) && (age <= maxAgeMilliseconds))) {
						// Got a fresh one
						playlist = fileStore.readPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					} else {
						setStatus(PlaylistStatus.STALE);
					}
				} else if (fileStore.hasError()) {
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
	
	/**
	 * Uses the persisted status, so it needs no service instance; nothing stored gives UNKNOWN.
	 * valueOf throws IllegalArgumentException for a non-constant name, and setStatus writes only
	 * constant names.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN; 
		SharedPreferences settings =
				context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager", 0);
		if (settings != null) {
			String status = PlaylistStatus.UNKNOWN.name();
			if (settings.contains("STATUS")) {
				status =
						settings.getString("STATUS", PlaylistStatus.UNKNOWN.name());
			}		
			result = PlaylistStatus.valueOf(status);
		}
		
		return result;
	}
	
	static void setPlaylist(Playlist newPlaylist) {
		currentPlaylist = newPlaylist;
	}
	
	/**
	 * Success sets SAVED and sends PLAYLIST_SAVED with the file name. A null playlist, a null or
	 * empty filename, or an IOException end at ERROR_SAVING; the status is set before
	 * broadcastError so the broadcast reports it.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null) {
			if ((filename != null) && !"".equals(filename)) {
				setStatus(PlaylistStatus.SAVING);
				
				fileStore = new PlaylistFileStore(playlist);
				if (fileStore == null) {
					return;
				}
				try {
					fileStore.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					Intent broadcast = new Intent();
					broadcast.setAction("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.broadcast.PLAYLIST_SAVED");
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
					sendBroadcast(broadcast);
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	/**
	 * commit() writes before returning, so getStatus called right after returns this value.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		status = newStatus;
		
		SharedPreferences settings =
				getSharedPreferences("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager", 0);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		}
	}
	
	/**
	 * Reports the current status field as STATUS; filename and playlist id go in only when
	 * non-null.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent broadcast = new Intent();
		broadcast.setAction("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.broadcast.ERROR");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
		if (filename != null) {
			broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
		}
		if (playlistId != null) {
			broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		sendBroadcast(broadcast);
	}
	
	/**
	 * Based on the persisted status, so these show the last step any request recorded.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return ((status == PlaylistStatus.LOADING) ||
				(status == PlaylistStatus.EXPANDING));
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return ((status == PlaylistStatus.SAVING) ||
				(status == PlaylistStatus.EXPANDING));
	}

	static boolean isExpanding(ContextWrapper context) {
		return (getStatus(context) == PlaylistStatus.EXPANDING);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// A running save is not marked cancelled on destroy; a pending or running load is.
		if (status != PlaylistStatus.SAVING) {
			if (fileStore != null) {
				if (fileStore.isPending() ||
						fileStore.isRunning()) {
					fileStore.state = PlaylistFileStoreState.CANCELLED;
				}
			}
		}
		
		if (expander != null) {
			if (expander.isPending() ||
					expander.isRunning()) {
				expander.cancel();
			}
		}
		
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			// LOADING comes first, so isLoadingOrExpanding holds for the whole request.
			if ("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.action.LOAD".equals(action)) {
				Playlist playlist = null;

				setStatus(PlaylistStatus.LOADING);
				
				final String filename =
						intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
				// Defaults to 86400000 ms, i.e. 24 hours; a value <= 0 disables the age check.
				final long maxAge = 
						intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				
				if ((filename != null) && !"".equals(filename)) {
					// Load playlist from file
					playlist = loadPlaylist(filename, maxAge);
					// Cancel is tested before the result, so it wins even over a read playlist;
					// expander is the one an earlier EXPAND left.
					if (cancelled ||
							((fileStore != null) &&
									fileStore.isCancelled()) ||
									((expander != null) &&
											expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (playlist == null) {
						Intent broadcast = new Intent();
						broadcast.setAction("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
						broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
						sendBroadcast(broadcast);
					} else if (playlist != null) {
						Intent broadcast = new Intent();
						broadcast.setAction("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.broadcast.PLAYLIST_LOADED");
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						// Set before sending so receivers calling getPlaylist get the new
						// playlist; status remains FRESH.
						currentPlaylist = playlist;
						broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
						sendBroadcast(broadcast);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.action.EXPAND".equals(action)) {
				Playlist playlist = null;
				String playlistId = null;
				setStatus(PlaylistStatus.EXPANDING);

				// Rebuilds the current playlist from four string-array resources given by id
				// extras; no current playlist means ERROR_EXPANDING.
				final Playlist aPlaylist = Audio83306_PlaylistManager.getPlaylist();
				
				if (aPlaylist != null) {
					playlistId = aPlaylist.getId();
					// An absent extra yields id 0, and getStringArray throws
					// Resources.NotFoundException for it, caught below.
					final int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
					final int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
					final int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					final int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					final String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
					// A null filename passes the empty-string test, leaving the flag to decide,
					// and savePlaylist then reports ERROR_SAVING.
					final boolean saveAfterExpanding =
							(!"".equals(filename)) &&
							intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					
					// An early cancel is reported here and building is skipped; the check further
					// down then finds CANCELLED_EXPANDING and sends nothing more.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, aPlaylist.getId());
					} else if (aPlaylist != null) {
						final Resources resources = getResources();
						if (resources != null) {
							// Held in the field so onStartCommand and onDestroy can cancel it
							// during build().
							expander =
									new PlaylistExpander(aPlaylist.getId(), aPlaylist.getTitle());
							if (expander != null) {
								try {
									final String[] filenames = resources.getStringArray(filesResId);
									final String[] titles = resources.getStringArray(titlesResId);
									final String[] descriptions = resources.getStringArray(descriptionsResId);
									final String[] trackTypes = resources.getStringArray(trackTypesResId);
									playlist = expander.
											setDescription(aPlaylist.getDescription()).
											setAuthor(aPlaylist.getAuthor()).
											setImageUrl(aPlaylist.getImageUrl()).
											setCategory(aPlaylist.getCategory()).
											setTracks(filenames, titles, descriptions, trackTypes).
											build();
								} catch (Resources.NotFoundException e) {
									// playlist stays null, so the result is ERROR_EXPANDING
									e.printStackTrace();
								}
							}
						}
					}
					
					if (status == PlaylistStatus.CANCELLED_EXPANDING) {
						// Already reported when the request started cancelled.
					} else if (cancelled || (expander != null) &&
							expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (playlist != null) {
						// EXPANDED is recorded and broadcast before any save, so with
						// saveAfterExpanding the persisted status ends as SAVED or ERROR_SAVING.
						setStatus(PlaylistStatus.EXPANDED);
						if (playlist != null) {
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlist;
							broadcast.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
							sendBroadcast(broadcast);
						}
						
						if (saveAfterExpanding) {
							savePlaylist(playlist, filename);
						}

					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				}
			} else if ("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.action.SAVE".equals(action)) {
				// With no current playlist set, savePlaylist ends in ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				
				savePlaylist(Audio83306_PlaylistManager.getPlaylist(), intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME"));
			} else if ("com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.action.CANCEL".equals(action)) {
				// Cancelling is handled in onStartCommand
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread ahead of the queue, so a CANCEL reaches the work the worker is
		// already doing.
		if ((intent != null) &&
				"com.mivorio.dev530702.app513007.Audio83306.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
			cancelled = true;
			if (fileStore != null) {
				fileStore.state = PlaylistFileStoreState.CANCELLED;
			}
			if (expander != null) {
				expander.cancel();
			}
			// The CANCEL intent still goes to super and is queued; onHandleIntent ignores it.
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	
}

/*
 * Runs playlist work that arrives as intents on a background worker. LOAD reads a playlist file if
 * it is young enough, EXPAND builds a larger playlist from the current one plus string-array
 * resources, and SAVE writes the current playlist to a file. Loaded or expanded results go into
 * the static current playlist, which every instance shares and getCurrentPlaylist returns. Each
 * step records its progress in a private preferences file that other components poll through
 * readStatus and the isExpanding-style helpers, and each outcome is announced by a broadcast.
 * CANCEL is caught in onStartCommand, which flags the work, cancels the store and expander, and
 * stops the service.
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

public class Audio83254_PlaylistManager extends IntentService {
	/**
	 * Static, so it outlives any single service instance and is the input EXPAND and SAVE work on.
	 * LOAD and EXPAND replace it only on success, and before their broadcast is sent, so receivers
	 * calling getCurrentPlaylist see the new value.
	 */
	private static Playlist currentPlaylist;
	/**
	 * Volatile because onStartCommand runs on the main thread and may cancel this store or the
	 * expander while onHandleIntent uses them on the worker thread.
	 */
	private volatile PlaylistFileStore store;
	private volatile PlaylistExpander expander;
	/**
	 * Set by CANCEL and never cleared in this class, so once set, every later LOAD or EXPAND this
	 * instance handles ends as cancelled.
	 */
	private volatile boolean cancelled;
	/**
	 * In-memory copy of the last status given to setStatus. Broadcasts read this field, while
	 * other components read the persisted copy.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Returns null unless the file loads and is young enough. The status then records STALE,
	 * NOT_FOUND or ERROR_LOADING, or stays unchanged if the store reports cancelled.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;

		// A new store for each load; holding it in the field lets a CANCEL or onDestroy reach it
		// mid-load.
		store = new PlaylistFileStore();

		if (store != null) {
			try {
				// The clock is read before loading, so the time the read takes does not add to the
				// file's age.
				long now = System.currentTimeMillis();

				store.load(this, filename);

				if (!store.isCancelled() && !store.isFailed()) {
					long fileAge = now - store.lastModified;

					// With the default limit of 86400000 ms, a file modified 25 hours earlier
					// gives fileAge 90000000, which is over the limit, so STALE is set and null
					// returned. A modification time in the future gives a negative age and is
					// STALE too. A limit of zero or less skips the age check.
					if (maxAgeMillis > 0 && (fileAge < 0 || fileAge > maxAgeMillis)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = store.getPlaylist(this);

						setStatus(PlaylistStatus.FRESH);
					}
				} else if (store.isFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// A missing file gets its own status, so receivers can tell it apart from other
				// read failures by the status extra.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();

				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}

		return playlist;
	}

	/**
	 * Reads what setStatus persisted in the same preferences file, so any component can call it
	 * without a running service. It gives UNKNOWN when nothing is stored. A stored name matching
	 * no PlaylistStatus constant makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
		PlaylistStatus resultStatus = PlaylistStatus.UNKNOWN;

		SharedPreferences prefs = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager",
				Context.MODE_PRIVATE);

		if (prefs != null) {
			if (prefs.contains("STATUS")) {
				String status = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());

				resultStatus = PlaylistStatus.valueOf(status);
			}
		}

		return resultStatus;
	}

	static void setCurrentPlaylist(Playlist newPlaylist) {
		currentPlaylist = newPlaylist;
	}

	private void savePlaylist(Playlist playlist, String savePlaylistFilename) {
		Intent intent;

		// A null playlist, as with SAVE before any LOAD, or a null or empty filename fails at once
		// with ERROR_SAVING, without creating a store.
		if (playlist == null || savePlaylistFilename == null || "".equals(savePlaylistFilename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(savePlaylistFilename, null);
			return;
		}

		setStatus(PlaylistStatus.SAVING);

		// Replaces the load store in the field, so CANCEL and onDestroy now act on this save.
		store = new PlaylistFileStore(playlist);

		if (store != null) {
			try {
				store.save(this, savePlaylistFilename);

				setStatus(PlaylistStatus.SAVED);

				intent = new Intent();
				intent.setAction("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.broadcast.PLAYLIST_SAVED");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", savePlaylistFilename);
				sendBroadcast(intent);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached only when save throws IOException; the error broadcast then carries ERROR_SAVING
		// and the filename.
		setStatus(PlaylistStatus.ERROR_SAVING);

		broadcastError(savePlaylistFilename, null);
	}

	/**
	 * Sets the field first, then persists the name. commit writes synchronously, so readStatus
	 * elsewhere sees the new value once this returns. The preferences file name must stay equal to
	 * the one in readStatus.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		SharedPreferences.Editor editor;

		status = newStatus;

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager",
				Context.MODE_PRIVATE);

		if (prefs != null) {
			editor = prefs.edit();

			if (editor != null) {
				editor.putString("STATUS", newStatus.name());
				editor.commit();
			}
		}
	}

	/**
	 * All errors share one action, and receivers tell them apart by the status extra read from the
	 * field at call time. Callers therefore set the status first.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		
		intent.setAction("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
		
		if (filename != null) {
			intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
		}
		
		if (playlistId != null) {
			intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}

		sendBroadcast(intent);
	}

	/**
	 * These helpers see only the last persisted status, so a value such as EXPANDING remains until
	 * another status is written.
	 */
	static boolean isExpanding(ContextWrapper contextWrapper) {
		return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);

		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);

		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	/**
	 * The name is given to the worker thread that runs onHandleIntent.
	 */
	public Audio83254_PlaylistManager() {
		super("Audio83254_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// When the status is SAVING the store is left alone, so destroying the service does not
		// mark a save in progress as cancelled. A load in progress and a running expander are
		// cancelled.
		if (status != PlaylistStatus.SAVING && store != null) {
			if (store.isLoading() || store.isSaving()) {
				store.state = TaskState.CANCELLED;
			}
 		}

		if (expander != null) {
			if (expander.isRunning() || expander.isExpanding()) {
				expander.cancel();
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action;
		String extraFilename;
		Intent broadcastIntent;
		Playlist newPlaylist;
		Resources resources;
		String rootPathName;
		Playlist existingPlaylist;
		long extraMaxAgeMillis;
		int filesResId = 0;
		int titlesResId = 0;
		int descriptionsResId = 0;
		int trackTypesResId = 0;
		String[] filenames;
		String[] titles;
		String[] descriptions;
		String[] trackTypes;
		boolean saveAfterExpanding = false;

		// Runs on the worker thread, handling one intent at a time in arrival order.
		if (intent == null) {
			return;
		}

		action = intent.getAction();

		if ("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.action.LOAD".equals(action)) {
			setStatus(PlaylistStatus.LOADING);

			extraFilename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
			// Without the extra the age limit is 86400000 ms, one day; zero or less disables the
			// age check in loadPlaylist.
			extraMaxAgeMillis = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

			if (extraFilename == null || "".equals(extraFilename)) {
				setStatus(PlaylistStatus.ERROR_LOADING);

				broadcastError(extraFilename, null);

				return;
			}

			newPlaylist = loadPlaylist(extraFilename, extraMaxAgeMillis);

			// Checked after the load because a CANCEL can arrive on the main thread while
			// loadPlaylist runs. This overrides any status loadPlaylist set.
			if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
				setStatus(PlaylistStatus.CANCELLED_LOADING);

				broadcastError(extraFilename, null);

				return;
			}

			if (newPlaylist != null) {
				if (newPlaylist != null) {
					broadcastIntent = new Intent();
					broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.broadcast.PLAYLIST_LOADED");
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

					currentPlaylist = newPlaylist;

					broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", extraFilename);

					sendBroadcast(broadcastIntent);
				}
				return;
			} else {
				broadcastIntent = new Intent();
				broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
				broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// The status extra says why nothing loaded, such as STALE, NOT_FOUND or
				// ERROR_LOADING from loadPlaylist.
				broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
				broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", extraFilename);
				sendBroadcast(broadcastIntent);
			}
			return;
		} else if ("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.action.EXPAND".equals(action)) {
			setStatus(PlaylistStatus.EXPANDING);

			// EXPAND needs a playlist left by an earlier LOAD, EXPAND or setCurrentPlaylist.
			// Without one it fails with ERROR_EXPANDING and no id.
			existingPlaylist = currentPlaylist;

			if (existingPlaylist == null) {
				setStatus(PlaylistStatus.ERROR_EXPANDING);

				broadcastError(null, null);

				return;
			}

			rootPathName = existingPlaylist.getId();

			// A missing id defaults to 0, and getStringArray(0) throws
			// Resources.NotFoundException, so the request ends as ERROR_EXPANDING.
			filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
			titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
			descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
			trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

			extraFilename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");

			// Only an empty string blocks the flag. A null filename still reads it, and the later
			// save with that null name ends in ERROR_SAVING.
			if (!"".equals(extraFilename)) {
				saveAfterExpanding = intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
			}

			newPlaylist = null;

			// A CANCEL received before this point stops the work before any resources are read.
			if (cancelled) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);

				broadcastError(null, existingPlaylist.getId());

				return;
			} else if (existingPlaylist != null) {
				// expand playlist
				resources = getResources();

				if (resources != null) {
					// Held in the field so CANCEL or onDestroy can cancel it while build runs.
					expander = new PlaylistExpander(existingPlaylist.getId(), existingPlaylist.getName());

					if (expander != null) {
						try {
							filenames = resources.getStringArray(filesResId);
							titles = resources.getStringArray(titlesResId);
							descriptions = resources.getStringArray(descriptionsResId);
							trackTypes = resources.getStringArray(trackTypesResId);

							newPlaylist = expander
									.withSource(existingPlaylist.getSource())
									.withTitle(existingPlaylist.getTitle())
									.withDescription(existingPlaylist.getDescription())
									.withImage(existingPlaylist.getImage())
									.withEntries(filenames, titles, descriptions, trackTypes)
								.build();
						} catch (Resources.NotFoundException e) {
							// newPlaylist stays null, so the result is ERROR_EXPANDING
							e.printStackTrace();
						}
					}
				}
			}

			// Checked again after build, since a CANCEL may arrive during it. A cancelled build
			// reports CANCELLED_EXPANDING even when it produced a playlist.
			if (cancelled || (expander != null && expander.isCancelled())) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);

				broadcastError(null, rootPathName);

				return;
			}

			if (newPlaylist != null) {
				setStatus(PlaylistStatus.EXPANDED);

				if (newPlaylist != null) {
					broadcastIntent = new Intent();
					broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

					currentPlaylist = newPlaylist;

					broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", newPlaylist.getId());

					sendBroadcast(broadcastIntent);
				}

				// The save runs after the PLAYLIST_EXPANDED broadcast, so receivers see EXPANDED
				// first and then PLAYLIST_SAVED or an ERROR_SAVING error.
				if (saveAfterExpanding) {
					savePlaylist(newPlaylist, extraFilename);
				}
			} else {
				setStatus(PlaylistStatus.ERROR_EXPANDING);

				broadcastError(null, rootPathName);
			}
		} else if ("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.action.SAVE".equals(action)) {
			// Marks SAVING before savePlaylist checks its inputs. With a null current playlist or
			// a missing filename, the status goes straight to ERROR_SAVING.
			setStatus(PlaylistStatus.SAVING);

			savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME"));
		} else if ("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.action.CANCEL".equals(action)) {
			// cancellation is handled in onStartCommand()
			// so just ignore it if it comes here
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action;

		if (intent != null) {
			action = intent.getAction();

			// Handled here on the main thread so it takes effect while the worker is busy, instead
			// of waiting in the queue behind the running intent. super still queues the intent,
			// and onHandleIntent ignores it if it arrives.
			if ("com.mivorio.dev530702.app513007.Audio83254.PlaylistManager.action.CANCEL".equals(action)) {
				cancelled = true;

				if (store != null) {
					store.state = TaskState.CANCELLED;
				}

				if (expander != null) {
					expander.cancel();
				}

				// Asks the system to stop the service, after which onDestroy repeats its cancel
				// checks.
				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}
}

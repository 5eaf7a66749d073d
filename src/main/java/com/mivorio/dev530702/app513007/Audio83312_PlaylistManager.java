package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Handles LOAD, SAVE and EXPAND one intent at a time on the IntentService worker thread; CANCEL is
 * acted on in onStartCommand. Results go out as broadcasts with CATEGORY_DEFAULT, and the latest
 * status is persisted so callers can poll it without binding.
 */
public class Audio83312_PlaylistManager extends IntentService {

	// Actions
	// Note: CANCEL does not use extras
	private static final String LOAD_ACTION = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.action.LOAD";
	private static final String SAVE_ACTION = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.action.SAVE";
	private static final String EXPAND_ACTION = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.action.EXPAND";
	private static final String CANCEL_ACTION = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.action.CANCEL";

	// Broadcasts
	private static final String PLAYLIST_LOADED_BROADCAST = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.broadcast.PLAYLIST_LOADED"; 		// Arg: extra = FILENAME (String)
	private static final String PLAYLIST_NOT_LOADED_BROADCAST = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"; // Arg: extra = FILENAME (String) Arg: extra = STATUS (String)
	private static final String PLAYLIST_SAVED_BROADCAST = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.broadcast.PLAYLIST_SAVED"; 		// Arg: extra = FILENAME (String)
	private static final String PLAYLIST_EXPANDED_BROADCAST = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.broadcast.PLAYLIST_EXPANDED"; 		// Arg: extra = PLAYLIST_ID (String)
	private static final String ERROR_BROADCAST = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager.broadcast.ERROR"; 					// Arg: extra = STATUS (String) Arg: extra = FILENAME (String), Arg: extra = PLAYLIST_ID (String)

	// Intent Extras
	// Note: CANCEL action does not use extras
	// 		 In SAVE operation the FILENAME tells where to save. In EXPAND operation it tells where to save the expanded playlist afterwards (if SAVE_AFTER_EXPANDING is true )
	private static final String FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";											// Used with LOAD, SAVE and EXPAND operations - Expected type: String
	/**
	 * A value of zero or less turns off the age check in loadPlaylist, so any stored playlist
	 * counts as fresh.
	 */
	private static final String MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";  					// Used with LOAD operation - Expected type: long
	private static final String FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID"; 							// Used with EXPAND operation - Expected type: int 
	private static final String TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID"; 							// Used with EXPAND operation - Expected type: int 
	private static final String DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID"; 				// Used with EXPAND operation - Expected type: int 
	private static final String TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID"; 					// Used with EXPAND operation - Expected type: int 
	private static final String SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING"; 				// Used with EXPAND operation - Expected type: boolean
	private static final String PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID"; 									// Used with PLAYLIST_EXPANDED and ERROR broadcasts - Expected type: String 
	private static final String STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS"; 									// Used with PLAYLIST_NOT_LOADED and ERROR broadcasts - Expected type: String 

	// Default value - currently 1 day
	private static final long DEFAULT_MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000;

	// Preference file holding the status of the Playlist Manager
	private static final String PREF_FILE = "com.mivorio.dev530702.app513007.Audio83312.PlaylistManager";

	// Static members
	private static Playlist currentPlaylist = null;

	// Member variables
	// setStatus should be used to modify status as it also updates shared preferences
	private volatile PlaylistFileStore storage;
	private volatile PlaylistExpander expander;
	/**
	 * Written on the main thread by onStartCommand and read on the worker thread, hence volatile.
	 * It is only ever set to true, so once a CANCEL arrives, every later LOAD or EXPAND handled by
	 * this instance reports cancellation.
	 */
	private volatile boolean cancelled;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;


	// Default constructor is called for this class when an instance is needed.
	public Audio83312_PlaylistManager() {
		// Constructor with parameter is required.
		super("Audio83312_PlaylistManager");
	}

	// Return the current playlist; null if none has been set / loaded
	static Playlist getCurrentPlaylist() {
		// Static, so it is shared by all instances and outlives a destroyed service for as long as
		// the process lives.
		return currentPlaylist;
	}

	// Utility method for loading playlist in the IntentService
	// Sets playlist manager status as it goes along.
	private Playlist loadPlaylist(String playlistId, long maxAgeMillisecs) {

		Playlist playlist = null;
		// Kept in the field rather than a local so onStartCommand and onDestroy can mark the
		// in-flight store cancelled.
		storage = new PlaylistFileStore();
		if (storage != null) {

			try {
				// Time is taken before opening, so the age is measured from when loading began.
				long nowMillisecs = System.currentTimeMillis();

				storage.open(this, playlistId);
				if (!storage.isCancelled() && !storage.hasFailed()) {

					// A timestamp in the future gives a negative age and is treated as stale.
					// Example: with the default limit of 86,400,000 ms, a playlist stored
					// 90,000,000 ms ago is stale and one stored 3,600,000 ms ago is fresh.
					long playlistAgeMillisecs = nowMillisecs - storage.timestamp;
					if (maxAgeMillisecs > 0
							&& (playlistAgeMillisecs < 0 || playlistAgeMillisecs > maxAgeMillisecs)) {
						// Playlist is too old - don't return it but do set status accordingly
						setStatus(PlaylistStatus.STALE);
					}
					else {
						// Playlist is not too old - return it (playlist == null will be checked on return)
						playlist = storage.readPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
				else if (storage.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}

			} catch (FileNotFoundException e) {
				// Playlist doesn't exist - status should still be set accordingly
				setStatus(PlaylistStatus.NOT_FOUND);

			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		// Null when stale, missing, failed, cancelled, or when readPlaylist returns null; status
		// tells which, except that a cancelled open without an exception leaves it at
		// LOADING.
		return playlist;
	}

	// Utility methods for inspecting the current status of the Playlist Manager, all require a ContextWrapper (e.g. an Activity). Also see getCurrentPlaylist above.
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		if (prefs != null)
		{
			if (prefs.contains("STATUS"))
			{
				// setStatus only writes names of PlaylistStatus constants; any other stored string
				// makes valueOf throw IllegalArgumentException.
				status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
			}
		}
		return status;
	}

	// Set the current playlist
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	// Utility method for saving playlist in the IntentService
	// Sets playlist manager status and broadcasts the result.
	private void savePlaylist(Playlist playlist, String playlistId) {

		// Check parameters - note 'null' filename argument is not supported
		if (playlist == null || playlistId == null || "".equals(playlistId)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(playlistId, null);
			return;
		}
		// Needed on the save-after-expand path, where status is still EXPANDED until here.
		setStatus(PlaylistStatus.SAVING);

		// Stored in the field so a CANCEL can flag it; onDestroy leaves it alone while status is
		// SAVING.
		storage = new PlaylistFileStore(playlist);
		if (storage == null) return;

		try {
			storage.save(this, playlistId);

			// Playlist has been saved - set playlist status to SAVED and broadcast a success message
			setStatus(PlaylistStatus.SAVED);
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(PLAYLIST_SAVED_BROADCAST);
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			broadcastIntent.putExtra(FILENAME,  playlistId);
			sendBroadcast(broadcastIntent);

		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(playlistId, null);
		}
	}

	// Set the status of the Playlist Manager. Also stores value in Shared Preferences
	private void setStatus(PlaylistStatus newStatus) {

		// The field must be set before any broadcastError call, which reads it for the STATUS
		// extra.
		status = newStatus;
		SharedPreferences prefs = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null)
			{
				// The commit below writes synchronously, so readStatus in another component sees
				// the new value as soon as this returns.
				editor.putString("STATUS", newStatus.name());
				editor.commit();
			}
		}
	}

	/**
	 * STATUS is always present; FILENAME and PLAYLIST_ID are added only when non-null, so
	 * receivers must treat them as optional.
	 */
	private void broadcastError(String playlistId, String expandedPlaylistId) {

		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(ERROR_BROADCAST);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(STATUS, status.name());
		if (playlistId != null) {
			broadcastIntent.putExtra(FILENAME,  playlistId);
		}
		if (expandedPlaylistId != null) {
			broadcastIntent.putExtra(PLAYLIST_ID,  expandedPlaylistId);
		}
		sendBroadcast(broadcastIntent);
	}

	// Utility methods for use by activities / fragments etc.
	static boolean isExpanding(ContextWrapper context) {
		return (readStatus(context) == PlaylistStatus.EXPANDING);
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {

		// A save in progress is not flagged cancelled when the service is destroyed.
		if (status != PlaylistStatus.SAVING)
		{
			if (storage != null) {
				if (storage.isPending() || storage.isRunning()) {
					// Storage operation in progress - mark it as cancelled
					storage.state = TaskState.CANCELLED;
				}
			}
		}
		if (expander != null) {
			if (expander.isPending() || expander.isRunning()) {
				// Expansion operation in progress - cancel it
				expander.cancel();
			}
		}
		super.onDestroy();
	}

	// Executed on the IntentService worker thread, once for each queued intent
	@Override
	protected void onHandleIntent(Intent workIntent) {

		if (workIntent == null) return;

		String action = workIntent.getAction();

		if (LOAD_ACTION.equals(action)) {
			setStatus(PlaylistStatus.LOADING);

			// Get arguments from Bundle (extras)
			String playlistId = workIntent.getStringExtra(FILENAME);
			long maxAgeMillisecs = workIntent.getLongExtra(MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);

			// If playlistId is null or empty string - report an error
			if (playlistId == null || "".equals(playlistId)) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(playlistId, null);
				return;
			}

			Playlist playlist = loadPlaylist(playlistId, maxAgeMillisecs);

			// Any of the three cancellation signals suppresses both the loaded and not-loaded
			// broadcasts and reports CANCELLED_LOADING instead.
			if (!cancelled && (storage == null || !storage.isCancelled()) && (expander == null || !expander.isCancelled())) {
				if (playlist != null) {
					// Only broadcast fact that playlist has been loaded is it (wasn't cancelled and) was actually loaded
					if (playlist != null) {
						// Send broadcast to inform that the playlist has been loaded (broadcast only sent if playlist is not null but this should be true anyway)
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(PLAYLIST_LOADED_BROADCAST);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// Set before the broadcast so receivers calling getCurrentPlaylist get the
						// new playlist.
						currentPlaylist = playlist;
						broadcastIntent.putExtra(FILENAME,  playlistId);
						sendBroadcast(broadcastIntent);
					}
				} else {
					// Playlist not loaded - broadcast that fact
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction(PLAYLIST_NOT_LOADED_BROADCAST);
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					// Carries the reason left by loadPlaylist, such as STALE, NOT_FOUND or
					// ERROR_LOADING.
					broadcastIntent.putExtra(STATUS,  status.name());
					broadcastIntent.putExtra(FILENAME,  playlistId);
					sendBroadcast(broadcastIntent);
				}
			}
			else {
				// Playlist wasn't loaded - cancelled during loading operation
				setStatus(PlaylistStatus.CANCELLED_LOADING);
				broadcastError(playlistId, null);
			}
		}
		else if (EXPAND_ACTION.equals(action)) {
			setStatus(PlaylistStatus.EXPANDING);

			// Get arguments from Bundle (extras)
			Playlist unexpandedPlaylist = currentPlaylist; // Only ever expand the current playlist

			// Without a current playlist there is nothing to expand
			if (unexpandedPlaylist == null) {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, null);
				return;
			}
			// Captured now because currentPlaylist is replaced on success; error broadcasts report
			// the original id.
			String unexpandedPlaylistId = unexpandedPlaylist.getId();

			// Note: If saving after expanding FILENAME might be a different playlist to current
			int filesResId = workIntent.getIntExtra(FILES_RES_ID, 0);
			int titlesResId = workIntent.getIntExtra(TITLES_RES_ID, 0);
			int descriptionsResId = workIntent.getIntExtra(DESCRIPTIONS_RES_ID, 0);
			int trackTypesResId = workIntent.getIntExtra(TRACK_TYPES_RES_ID, 0);
			String playlistId = workIntent.getStringExtra(FILENAME);
			// Only the empty string is excluded here; a null FILENAME still passes and is then
			// rejected by savePlaylist with ERROR_SAVING.
			boolean saveAfterExpanding = !"".equals(playlistId) && workIntent.getBooleanExtra(SAVE_AFTER_EXPANDING, false);

			Playlist playlist = null;
			if (cancelled) {
				// Playlist wasn't expanded - cancelled before expanding
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, unexpandedPlaylist.getId());
				return;
			} else {
				if (unexpandedPlaylist != null) {
					Resources res = getResources();
					if (res != null) {
						expander = new PlaylistExpander(unexpandedPlaylist.getId(), unexpandedPlaylist.getTitle());
						if (expander != null) {
							try {
								String[] arrayOfFiles = res.getStringArray(filesResId);
								String[] arrayOfTitles = res.getStringArray(titlesResId);
								String[] arrayOfDescriptions = res.getStringArray(descriptionsResId);
								String[] arrayOfTrackTypes = res.getStringArray(trackTypesResId);
								playlist = expander
										.withDescription(unexpandedPlaylist.getDescription())
										.with(unexpandedPlaylist.getImage())
										.with(unexpandedPlaylist.getArtist())
										.with(unexpandedPlaylist.getPlayMode())
										.withTracks(arrayOfFiles, arrayOfTitles, arrayOfDescriptions, arrayOfTrackTypes)
										.build();
							} catch (Resources.NotFoundException e) {
								// playlist stays null, so the result is ERROR_EXPANDING
								e.printStackTrace();
							}
						}
					}
				}
			}
			if (cancelled || expander != null && expander.isCancelled()) {
				// Playlist wasn't expanded - cancelled during expanding operation
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, unexpandedPlaylistId);
			} else {
				if (playlist != null) {
					// Playlist expanded - broadcast message and save it (if requested to)
					setStatus(PlaylistStatus.EXPANDED);

					// Send broadcast to inform that the playlist has been expanded
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction(PLAYLIST_EXPANDED_BROADCAST);
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					// The expanded playlist replaces the unexpanded one before the broadcast and
					// before any save.
					currentPlaylist = playlist;
					broadcastIntent.putExtra(PLAYLIST_ID,  playlist.getId());
					sendBroadcast(broadcastIntent);

					if (saveAfterExpanding) {
						savePlaylist(playlist, playlistId);
					}
				} else {
					// Playlist not expanded
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, unexpandedPlaylistId);
				}
			}
		}
		else if (SAVE_ACTION.equals(action)) {
			// Marked SAVING before the argument checks so isSavingOrExpanding is true for the
			// whole request, even if savePlaylist then ends in ERROR_SAVING.
			setStatus(PlaylistStatus.SAVING);

			// Get arguments from Bundle (extras)
			savePlaylist(currentPlaylist, workIntent.getStringExtra(FILENAME));
		}
		else if (CANCEL_ACTION.equals(action)) {
			// Nothing to do here - cancelling is handled in onStartCommand()
		}
	}

	@Override
	public int onStartCommand(Intent workIntent, int arg1, int arg2) {

		if (workIntent != null) {
			String action = workIntent.getAction();

			// Handled here on the main thread because onHandleIntent runs queued intents one at a
			// time, so a queued CANCEL would only run after the work it is meant to stop.
			if (CANCEL_ACTION.equals(action)) {
				// Mark the current operation as cancelled
				cancelled = true;

				// If there's a current task cancel it
				if (storage != null) {
					storage.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}

				// And finally stop the service
				stopSelf();
			}
		}
		// CANCEL intents are still queued by the superclass; onHandleIntent treats them as a
		// no-op.
		return super.onStartCommand(workIntent,arg1,arg2);
	}
}

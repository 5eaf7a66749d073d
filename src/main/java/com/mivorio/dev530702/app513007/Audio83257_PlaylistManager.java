package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Handles LOAD, EXPAND and SAVE one at a time, in arrival order, on the IntentService worker
 * thread. CANCEL is acted on in onStartCommand, on the main thread. Waiting for onHandleIntent
 * would queue it behind the task it is meant to stop.
 */
public class Audio83257_PlaylistManager extends IntentService
{
	// Intent actions handled
	/**
	 * Load a playlist from a file. Needs {@code Intent} data Action - {@code com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.action.LOAD}
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME} containing the name of the playlist file to load from
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS} containing a freshness threshold in milliseconds
	 *       <ul> A playlist older than this will not be loaded
	 *       <li> Default is 24 hours (86,400,000 ms)
	 *       </ul>
	 *  </li>
	 */
	public static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.action.LOAD";
	
	/**
	 * Build an expanded playlist from the current playlist, taking the track file names, titles, descriptions and track types
	 * from string array resources; and, optionally, save the newly expanded playlist to a file.
	 * The expanded {@link Playlist} will be assigned to the {@link com.mivorio.dev530702.app513007.Audio83257_PlaylistManager} current playlist.
	 * Needs Intent data {@code Action - com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.action.EXPAND}
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID} containing the resource ID for the ordered list of filenames to use in the Playlist
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID} containing the resource ID for the list of titles corresponding by position to the list of filenames
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID} containing the resource ID for the list of descriptions corresponding by position to the lists of filenames and titles
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID} containing the resource ID for the list of track types corresponding by position to the list of filenames
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME} containing the name of a playlist file to save to
	 *       <ul> If empty the playlist will not be saved
	 *       </ul></li>
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING} containing a {@code boolean} value indicating whether to save the Playlist (if non-null) (see above)</li>
	 */
	public static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.action.EXPAND";

	
	/**
	 *  Save the current playlist to a file. Needs Intent data Action - {@code com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.action.SAVE}
	 *  <li> Extra {@code com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME} containing the name of the playlist file to save to</li>
	 */
	public static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.action.SAVE";
	
	/**
	 * Cancel all playlist operations.
	 */
	public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.action.CANCEL";
	
	// Intent extras
	private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
	private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
	private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	// 24 hours
	private static final long DEFAULT_PLAYLIST_MAX_AGE_MILLISECS = 86400000L;
	

	/**
	 * Static, so it outlives each service instance and is shared across the process. Changes only
	 * after a successful load or expansion, or through setCurrentPlaylist.
	 */
	private static Playlist currentPlaylist = null;
	
	static Playlist getCurrentPlaylist() { return currentPlaylist; }

	
	// Values used as keys in shared preferences to record current status.
	private static final String PREF_FILE_NAME = "com.mivorio.dev530702.app513007.Audio83257.PlaylistManager";
	private static final String PREF_KEY_STATUS = "STATUS";
	private static final String DEFAULT_PREF_VALUE_STATUS = PlaylistStatus.UNKNOWN.name();
	
	/**
	 * Volatile because the worker thread writes it while onDestroy reads it on the main thread.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	
	// Task objects for use in handling Intent actions
	private volatile PlaylistFileStore store;
	/**
	 * Both task fields are replaced on the worker thread and cancelled from the main thread, hence
	 * volatile. They keep the last task after it ends.
	 */
	private volatile PlaylistExpander expander;
	

	// Status flags
	private volatile boolean cancelled;
	
	
	public Audio83257_PlaylistManager() {
		super ("Audio83257_PlaylistManager");
	}
	
	/**
	 * Returns null whenever nothing was read: stale, not found, I/O error, cancelled or failed. If
	 * cancelled the status stays LOADING; if failed it becomes ERROR_LOADING.
	 */
	private Playlist loadPlaylist (final String filename, final long maxAgeMillis) {
		Playlist loaded = null;

		store = new PlaylistFileStore();
		if (store != null) {
			try {
				// Taken before the load, so time spent reading the file does not count towards the
				// age.
				final long now = System.currentTimeMillis();
				
				store.load (this, filename);
				if (!store.isCancelled() && !store.hasFailed()) {
					final long age = now - store.timestamp;
					// A maxAgeMillis of zero or less turns the check off, and a negative age
					// (timestamp in the future) counts as stale. Example: with the 86,400,000 ms
					// default, a file stamped 25 hours ago has an age of 90,000,000 and is STALE.
					if (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis)) {
						setStatus (PlaylistStatus.STALE);
					}
					else {
						loaded = store.readPlaylist (this);
						setStatus (PlaylistStatus.FRESH);
					}
				}
				else if (store.hasFailed()) {
					setStatus (PlaylistStatus.ERROR_LOADING);
				}
			}
			catch (FileNotFoundException fnfx) {
				setStatus (PlaylistStatus.NOT_FOUND);
			}
			catch (IOException iox) {
				iox.printStackTrace();
				setStatus (PlaylistStatus.ERROR_LOADING);
			}
		}
		
		return loaded;
	}
	
	/**
	 * Works without a service instance and still returns the last written value after the service
	 * stops. Returns UNKNOWN if nothing was ever written. valueOf throws IllegalArgumentException
	 * if the stored text is not a PlaylistStatus name.
	 */
	static PlaylistStatus readStatus(final ContextWrapper contextWrapper)
	{
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		
		SharedPreferences		sp = contextWrapper.getSharedPreferences (PREF_FILE_NAME, 0);
		if (sp != null)
		{
			if (sp.contains (PREF_KEY_STATUS)) 	status = PlaylistStatus.valueOf (sp.getString (PREF_KEY_STATUS, DEFAULT_PREF_VALUE_STATUS));
		}
		
		return status;
	}

	static void setCurrentPlaylist (Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * A null playlist or a null or empty filename gives ERROR_SAVING and an error broadcast, and
	 * no file is touched.
	 */
	private void savePlaylist (final Playlist playlist, final String filename) {
		if (playlist == null || filename == null || "".equals (filename)) {
			setStatus (PlaylistStatus.ERROR_SAVING);
			broadcastError (filename, null);
			return;
		}
		
		setStatus (PlaylistStatus.SAVING);
		store = new PlaylistFileStore (playlist);
		if (store != null) {
			try {
				store.save (this, filename);
				setStatus (PlaylistStatus.SAVED);

				Intent savedIntent = new Intent();
				savedIntent.setAction ("com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.broadcast.PLAYLIST_SAVED");
				savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
				savedIntent.putExtra (EXTRA_FILENAME, filename);
				sendBroadcast (savedIntent);
			}
			catch (IOException iox) {
				iox.printStackTrace();
				setStatus (PlaylistStatus.ERROR_SAVING);
				broadcastError (filename, null);
			}
		}
	}
	
	private void setStatus (PlaylistStatus newStatus) {
		status = newStatus;
		
		SharedPreferences		sp = getSharedPreferences (PREF_FILE_NAME, 0);
		if (sp != null)
		{
			SharedPreferences.Editor	edit = sp.edit();
			if (edit != null)
			{
				edit.putString (PREF_KEY_STATUS, newStatus.name());
				// commit() writes synchronously, so a readStatus made after this returns sees the
				// new value. Its boolean result is ignored.
				edit.commit();
			}
		}
	}

	/**
	 * Sends the current status name, so callers set the error status first. Filename and ID extras
	 * are added only when non-null.
	 */
	private void broadcastError (final String filename, final String playlistId) {
		Intent errorIntent = new Intent();
		errorIntent.setAction ("com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.broadcast.ERROR");
		errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
		errorIntent.putExtra (EXTRA_STATUS, status.name());
		if (filename != null) {
			errorIntent.putExtra (EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			errorIntent.putExtra (EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast (errorIntent);
	}
	
   static boolean isExpanding (ContextWrapper context) {
	   return readStatus (context) == PlaylistStatus.EXPANDING;
   }	
   
   static boolean isLoadingOrExpanding (ContextWrapper context) {
	   PlaylistStatus currentStatus = readStatus (context);
	   return currentStatus == PlaylistStatus.LOADING || currentStatus == PlaylistStatus.EXPANDING;
   }	
  
   static boolean isSavingOrExpanding (ContextWrapper context) {
	   PlaylistStatus currentStatus = readStatus (context);
	   return currentStatus == PlaylistStatus.SAVING || currentStatus == PlaylistStatus.EXPANDING;
   }	
	
	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// A store is not cancelled while the status is SAVING, so a save under way runs to its
		// end. Pending or running loads and expansions are cancelled.
		if (status != PlaylistStatus.SAVING && store != null && (store.isPending() || store.isRunning())) {
			store.state = TaskState.CANCELLED;
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent (Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals (action)) {
				setStatus (PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra (EXTRA_FILENAME);
				// The 24-hour default applies only when the extra is absent. An explicit value of
				// 0 or less loads regardless of age.
				final long maxAge = intent.getLongExtra (EXTRA_MAX_AGE_MILLISECS, DEFAULT_PLAYLIST_MAX_AGE_MILLISECS);
				if (filename == null || "".equals (filename)) {
					setStatus (PlaylistStatus.ERROR_LOADING);
					broadcastError (filename, null);
				}
				else {
					Playlist playlist = loadPlaylist (filename, maxAge);

					// Checked first, so a cancel wins even when a playlist was read, and
					// currentPlaylist is left unchanged.
					if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus (PlaylistStatus.CANCELLED_LOADING);
						broadcastError (filename, null);
					}
					else if (playlist != null) {
						if (playlist != null) {
							Intent loadedIntent = new Intent();
							loadedIntent.setAction ("com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.broadcast.PLAYLIST_LOADED");
							loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlist;
							loadedIntent.putExtra (EXTRA_FILENAME, filename);
							sendBroadcast (loadedIntent);
						}
					}
					else {
						// Covers STALE, NOT_FOUND and ERROR_LOADING; the status extra tells
						// receivers which one.
						Intent notLoadedIntent = new Intent();
						notLoadedIntent.setAction ("com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
						notLoadedIntent.putExtra (EXTRA_STATUS, status.name());
						notLoadedIntent.putExtra (EXTRA_FILENAME, filename);
						sendBroadcast (notLoadedIntent);
					}
				}
			}
			else if (ACTION_EXPAND.equals (action)) {
				setStatus (PlaylistStatus.EXPANDING);
				Playlist loaded = null;
				Playlist playlist = currentPlaylist;
				if (playlist != null) {
					// Captured before expansion so the error broadcasts below name the source
					// playlist.
					final String id = playlist.getId();
					
					// A missing extra yields 0, which is no resource ID, and getStringArray then
					// throws Resources.NotFoundException. All four extras are required.
					final int tracksArrayResId = intent.getIntExtra (EXTRA_FILES_RES_ID, 0);
					final int titlesArrayResId = intent.getIntExtra (EXTRA_TITLES_RES_ID, 0);
					final int descriptionsArrayResId = intent.getIntExtra (EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesArrayResId = intent.getIntExtra (EXTRA_TRACK_TYPES_RES_ID, 0);
					
					final String filename = intent.getStringExtra (EXTRA_FILENAME);
					boolean savePlaylistAfterExpanding = false;
					// A null filename is not equal to "", so the flag is still read. savePlaylist
					// then rejects the null name with ERROR_SAVING.
					if (!"".equals (filename)) savePlaylistAfterExpanding = intent.getBooleanExtra (EXTRA_SAVE_AFTER_EXPANDING, false);

					if (cancelled) {
						setStatus (PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError (null, playlist.getId());
						return;
					}
					else if (playlist != null) {
						Resources resources = getResources();
						
						if (resources != null) {
							expander = new PlaylistExpander (playlist.getId(), playlist.getTitle());
								
							if (expander != null) {
								try {
									final String[] tracks = resources.getStringArray (tracksArrayResId);
									final String[] titles = resources.getStringArray (titlesArrayResId);
									final String[] descriptions = resources.getStringArray (descriptionsArrayResId);
									final String[] trackTypes = resources.getStringArray (trackTypesArrayResId);

									loaded = expander
										.withDescription (playlist.getDescription())
										.withArtwork (playlist.getArtwork())
										.withOptions (playlist.getOptions())
										.withExtras (playlist.getExtras())
										.withTracks (tracks, titles, descriptions, trackTypes)
										.build();
								} catch (Resources.NotFoundException e) {
									// loaded stays null, so the result is ERROR_EXPANDING
									e.printStackTrace();
								}
							}
						}
					}

					if (cancelled || (expander != null && expander.isCancelled())) {
						setStatus (PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError (null, id);
					}
					else if (loaded != null) {
						// The expanded playlist is stored and announced before any save, so
						// PLAYLIST_EXPANDED is sent even if the save fails. Status then moves to
						// SAVING and then SAVED or ERROR_SAVING.
						setStatus (PlaylistStatus.EXPANDED);
						
						if (loaded != null) {
							Intent expandedIntent = new Intent();
							expandedIntent.setAction ("com.mivorio.dev530702.app513007.Audio83257.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = loaded;
							expandedIntent.putExtra (EXTRA_PLAYLIST_ID, loaded.getId());
							sendBroadcast (expandedIntent);
						}
					
						if (savePlaylistAfterExpanding) {
							savePlaylist (loaded, filename);
						}
					}
					else {
						setStatus (PlaylistStatus.ERROR_EXPANDING);
						broadcastError (null, id);
					}
				}
				else {
					setStatus (PlaylistStatus.ERROR_EXPANDING);
					broadcastError (null, null);
				}
			}
			else if (ACTION_SAVE.equals (action)) {
				// Set before validation so isSavingOrExpanding is true from the start.
				// savePlaylist may replace it with ERROR_SAVING.
				setStatus (PlaylistStatus.SAVING);
				final Playlist playlist = currentPlaylist;
				final String filename = intent.getStringExtra (EXTRA_FILENAME);
				savePlaylist (playlist, filename);
			}
			else if (ACTION_CANCEL.equals (action)) {
				// Cancellation is handled in onStartCommand
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.IntentService#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ACTION_CANCEL.equals (intent.getAction())) {
				// Nothing in this class clears this flag, so any later LOAD or EXPAND handled by
				// the same instance is reported as cancelled.
				cancelled = true;
				if (store != null) store.state = TaskState.CANCELLED;
				if (expander != null) expander.cancel();
				stopSelf();
			}
		}
		// The CANCEL intent is still queued here; onHandleIntent does nothing with it.
		return super.onStartCommand (intent, flags, startId);
	}
	
}

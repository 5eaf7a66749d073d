/*
 * Runs playlist load, expand and save jobs one at a time on an IntentService worker thread,
 * reporting each outcome as a broadcast and mirroring a PlaylistStatus into private
 * SharedPreferences that the static status helpers read. LOAD puts a fresh playlist in the static
 * currentPlaylist, EXPAND replaces it with a copy whose tracks come from four string-array
 * resources, and SAVE writes it to a file, so LOAD (or setCurrentPlaylist) must come before EXPAND
 * or SAVE. CANCEL is caught on the main thread in onStartCommand, which flags the running task and
 * stops the service, and the worker checks those flags between steps.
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

public class Audio83309_PlaylistManager extends IntentService
{
	private static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.action.LOAD";
	private static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.action.EXPAND";
	private static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.action.SAVE";
	private static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.action.CANCEL";
	private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.broadcast.PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager.broadcast.ERROR";
	private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
	private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
	private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	/**
	 * Preferences file holding the last status under PREFS_STATUS; it outlives the service
	 * instance, so getStatus can read it while the service is not running.
	 */
	private static final String PREFS_NAME = "com.mivorio.dev530702.app513007.Audio83309.PlaylistManager";
	private static final String PREFS_STATUS = "STATUS";

	/**
	 * Static, so the playlist is kept between intents and service instances while the process
	 * lives; LOAD and EXPAND set it, EXPAND and SAVE read it.
	 */
	static private Playlist					currentPlaylist;
	/**
	 * Volatile because the worker thread replaces these task objects while onStartCommand and
	 * onDestroy read them on the main thread to cancel them.
	 */
	private volatile PlaylistFileStore		playlistStore;
	private volatile PlaylistExpander		expander;
	/**
	 * Set by a CANCEL intent and never cleared in this class, so every later LOAD or EXPAND this
	 * instance handles ends as cancelled; SAVE does not check it.
	 */
	private volatile boolean 				cancelRequested;
	/**
	 * In-memory copy of the status; setStatus keeps it in step with the preferences value, and the
	 * broadcasts read it for EXTRA_STATUS.
	 */
	private volatile PlaylistStatus			status = PlaylistStatus.UNKNOWN;
	
	public Audio83309_PlaylistManager()
	{
		// The name is given to the worker thread that runs onHandleIntent.
		super("Audio83309_PlaylistManager");
	}

    @Override
    public void onCreate()
    {
        super.onCreate();
 
    }    
    
    /**
     * Runs on the main thread before the intent is queued, so a CANCEL takes effect while an
     * earlier intent is still being handled on the worker; the cancel intent is still passed to
     * super and queued, where onHandleIntent ignores it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	if (intent != null)
    	{
	    	String action = intent.getAction();
	    	if (ACTION_CANCEL.equals(action)) 
	    	{
	    		cancelRequested = true;
	    		if (playlistStore != null)
	    		{
	    			// Written directly whatever the current status; loadPlaylist and
	    			// onHandleIntent read it back through isCancelled.
	    			playlistStore.state = TaskState.CANCELLED;
	    		}
	    		if (expander != null)
	    		{
	    			expander.cancel();
	    		}
	    		// Stopping the service leads to onDestroy, which cancels whatever task is still
	    		// pending or running.
	    		stopSelf();
	    	}
    	}
    	return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        // While SAVING, the store is left alone so a save in progress is not marked cancelled;
        // otherwise only pending or running tasks are touched.
        if (status != PlaylistStatus.SAVING)
    	{
	    	if (playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning()))
	    	{
	    		playlistStore.state = TaskState.CANCELLED;
	    	}
    	}
    	if (expander != null && (expander.isPending() || expander.isRunning()))
    	{
    		expander.cancel();
    	}
    	super.onDestroy();
    }
    
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action))
			{
				// Set before anything else so pollers see LOADING for the whole job, including the
				// empty-filename error path.
				setStatus(PlaylistStatus.LOADING);
        		String filename = intent.getStringExtra(EXTRA_FILENAME);
				// The default is 86,400,000 ms, which fits in int arithmetic; zero or a negative
				// value turns the age check off in loadPlaylist.
				long maxAgeMillsecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24*3600*1000 /* One Day */);
				if (filename != null && !"".equals(filename))
				{
					Playlist loadedPlaylist = loadPlaylist(filename, maxAgeMillsecs);
					// Cancellation is tested before the result, so a playlist that loaded just
					// before a CANCEL is dropped and currentPlaylist stays unchanged; the expander
					// test also catches an expansion cancelled earlier on this instance.
					if (cancelRequested 
						|| (playlistStore != null && playlistStore.isCancelled()) 
						|| (expander != null && expander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
					else if (loadedPlaylist != null)
					{
						if (loadedPlaylist != null)
						{
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(loadedPlaylist);
							broadcastIntent.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(broadcastIntent);
						}
					}
					else
					{
						// Reached when loadPlaylist returned null without a cancel; EXTRA_STATUS
						// carries the reason, such as STALE for a file older than the max age or
						// NOT_FOUND for a missing file.
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra(EXTRA_STATUS, status.name());
						broadcastIntent.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcastIntent);
					}
				}
				else
				{
					// A null or empty filename ends as ERROR_LOADING; when it was null the error
					// broadcast carries no filename extra.
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			else if (ACTION_EXPAND.equals(action))
			{
				setStatus(PlaylistStatus.EXPANDING);
				// EXPAND works on whatever the last LOAD, EXPAND or setCurrentPlaylist left; with
				// none it ends as ERROR_EXPANDING with no id in the broadcast.
				Playlist loadedPlaylist = currentPlaylist;
				if (loadedPlaylist != null)
				{
					String playlistId = loadedPlaylist.getId();
					// A missing id extra defaults to 0, which names no resource, so getStringArray
					// throws NotFoundException and the job ends as ERROR_EXPANDING.
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					boolean saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					// Only an empty filename clears the flag; a null filename keeps it, and
					// savePlaylist then rejects the null name with ERROR_SAVING after the EXPANDED
					// broadcast.
					saveAfterExpanding = !"".equals(filename) ? saveAfterExpanding : false;
					Playlist expandedPlaylist;
					// A CANCEL that arrived before this intent started ends the job here without
					// building an expander.
					if (cancelRequested)
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, loadedPlaylist.getId());
						expandedPlaylist = null;
						return;
					}
					else
					{
						expandedPlaylist = expandPlaylist(loadedPlaylist, filesResId, titlesResId, descriptionsResId, trackTypesResId);
					}
					// Checked again because a CANCEL can arrive while expand() runs; a cancelled
					// result is discarded, not stored.
					if (cancelRequested || expander != null && expander.isCancelled())
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					else if (expandedPlaylist != null)
					{
						// EXPANDED is stored before the broadcast so receivers polling getStatus
						// already see it; a save that follows overwrites it with SAVING and then
						// SAVED or ERROR_SAVING.
						setStatus(PlaylistStatus.EXPANDED);
						if (expandedPlaylist != null)
						{
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(expandedPlaylist);
							broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							sendBroadcast(broadcastIntent);
						}
						if (saveAfterExpanding)
						{
							savePlaylist(expandedPlaylist, filename);
						}
					}
					else
					{
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
				else
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
    		else if (ACTION_SAVE.equals(action))
    		{
    			// Set here as well as inside savePlaylist so pollers and onDestroy see SAVING from
    			// the start; with no current playlist or filename, savePlaylist goes straight to
    			// ERROR_SAVING.
    			setStatus(PlaylistStatus.SAVING);
    			savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
    		}
    		else if (ACTION_CANCEL.equals(action))
    		{
    			//Stop IntentService in onStartCommand.
    		}
		}
	}
	
	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}
	
	static void setCurrentPlaylist(Playlist playlist)
	{
		currentPlaylist = playlist;
	}
	
	/**
	 * Reads the stored name, not a live field, so any component can call it; no stored value gives
	 * UNKNOWN, and a stored name that is not a PlaylistStatus constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	static PlaylistStatus getStatus(ContextWrapper context)
	{
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (preferences != null && preferences.contains(PREFS_STATUS))
		{
			status = PlaylistStatus.valueOf(preferences.getString(PREFS_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	
    /**
     * Each helper re-reads the preferences on every call, so two calls in a row can disagree while
     * a job runs.
     */
    static boolean isExpanding(ContextWrapper context)
    {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.EXPANDING);
    }
    
    static boolean isLoadingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }
    
    static boolean isSavingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }
    
    /**
     * Returns the playlist only when the store loaded without error or cancel and the file is
     * young enough, setting FRESH; otherwise returns null with the reason in status, except that a
     * cancelled store leaves LOADING for the caller to turn into CANCELLED_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillsecs)
    {
    	Playlist loadedPlaylist = null;
    	// A new store per load replaces the field, so a CANCEL from now on reaches this load.
    	playlistStore = new PlaylistFileStore();
    	if (playlistStore != null)
    	{
    		try
    		{
    			// Taken before load so the time the load itself takes does not count toward the
    			// age.
    			long timeNow = System.currentTimeMillis();
				playlistStore.load(this, filename);
	    		if (!playlistStore.isCancelled() && !playlistStore.isError())
	    		{
	    			// Example: with the one-day default, a file last modified 36 hours ago has age
	    			// 129,600,000 ms, above 86,400,000, so it is STALE; a lastModified later than
	    			// timeNow gives a negative age and is treated the same.
	    			long playlistAge = timeNow - playlistStore.lastModified;
					if (maxAgeMillsecs > 0 && (playlistAge < 0 /* Modified in the future!? */|| playlistAge > maxAgeMillsecs))
					{
		    			setStatus(PlaylistStatus.STALE);
	    			}
	    			else
	    			{
			    		loadedPlaylist = playlistStore.getPlaylist(this);
			    		setStatus(PlaylistStatus.FRESH);
		    		}
	    		}
	    		else if (playlistStore.isError())
	    		{
	    			setStatus(PlaylistStatus.ERROR_LOADING);
	    		}
    		}
    		catch (FileNotFoundException e)
    		{
    			// FileNotFoundException is caught ahead of its superclass IOException, so a
    			// missing file gets NOT_FOUND instead of ERROR_LOADING.
    			setStatus(PlaylistStatus.NOT_FOUND);
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    			setStatus(PlaylistStatus.ERROR_LOADING);
    		}
    	}
    	return loadedPlaylist;
    }

    private Playlist expandPlaylist(Playlist playlist, int filesResId, int titlesResId, int descriptionsResId, int trackTypesResId)
    {
    	Playlist expandedPlaylist = null;
    	Resources res = getResources();
		if (res != null)
		{
			// Stored in the field before expand() runs so onStartCommand and onDestroy can cancel
			// it mid-run; it takes the current playlist's id and timeout.
			expander = new PlaylistExpander(playlist.getId(), playlist.getTimeoutMillsecs());
	    	if (expander != null)
	    	{
	    		try {
		    		// Any one missing array aborts the whole expansion before the expander is
		    		// configured.
		    		String[] files = res.getStringArray(filesResId);
		    		String[] titles = res.getStringArray(titlesResId);
		    		String[] descriptions = res.getStringArray(descriptionsResId);
		    		String[] trackTypes = res.getStringArray(trackTypesResId);
					// Title, buy link, art and payment press come from the current playlist, so
					// only the tracks come from the resources.
					expandedPlaylist = 
						expander
							.setTitle(playlist.getTitle())
							.setBuyLink(playlist.getBuyLink())
							.setArt(playlist.getArt())
							.setPaymentPress(playlist.getPaymentPress())
							.setTracks(files, titles, descriptions, trackTypes)
							.expand();
	    		} catch (Resources.NotFoundException e) {
	    			// expandedPlaylist stays null, so the result is ERROR_EXPANDING
	    			e.printStackTrace();
	    		}
	   		}
		}
    	return expandedPlaylist;
    }
    
    private void savePlaylist(Playlist playlist, String filename)
    {
    	// A null playlist, a null filename and an empty filename all skip the write and fall
    	// through to ERROR_SAVING with an error broadcast.
    	if (playlist != null && filename != null && !"".equals(filename))
    	{
    		setStatus(PlaylistStatus.SAVING);
    		// The new store replaces the field, so later cancels and onDestroy see this save task.
    		playlistStore = new PlaylistFileStore(playlist);
    		if (playlistStore == null)
	    	{
	    		return;
	    	}
			try
    		{
				playlistStore.save(this, filename);
	    		// SAVED is set only after save returns without exception; the return below skips
	    		// the ERROR_SAVING lines, which an IOException falls through to.
	    		setStatus(PlaylistStatus.SAVED);
	    		Intent broadcastIntent = new Intent();
	    		broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
	    		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
	    		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
	    		sendBroadcast(broadcastIntent);
	    		return;
	    	}
	    	catch (IOException e)
	    	{
	    		e.printStackTrace();
	    	}
    	}
    	setStatus(PlaylistStatus.ERROR_SAVING);
    	broadcastError(filename, null);
    }
    
    /**
     * commit() writes synchronously, so the new value is stored before the broadcast the caller
     * sends next.
     */
    private void setStatus(PlaylistStatus status)
    {
    	this.status = status;
    	SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	if (preferences != null)
    	{
    		SharedPreferences.Editor editor = preferences.edit();
    		if (editor != null)
    		{
    			editor.putString(PREFS_STATUS, status.name());
    			editor.commit();
    		}
    	}
    }
    
    /**
     * EXTRA_STATUS comes from the field, so every caller sets the failure status first; filename
     * and id extras are added only when non-null, so receivers must allow for either being absent.
     */
    private void broadcastError(String filename, String playlistId)
    {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null)
		{
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null)
		{
			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(broadcastIntent);
    }
}

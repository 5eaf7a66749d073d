package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

// Loads, expands and saves playlists in the background and broadcasts the results.

public class Audio83264_PlaylistManager extends IntentService
{
	// Private constants

	private static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.action.LOAD";
	private static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.action.EXPAND";
	private static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.action.SAVE";
	private static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.action.CANCEL";
	
	private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.broadcast.PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager.broadcast.ERROR";
	
	/**
	 * Unlike the action, broadcast and preference names, the extra keys carry no per-service
	 * prefix.
	 */
	private static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
	private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
	
	/**
	 * Default maximum playlist age for a load: 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
	 */
	private static final int MILLISECS_IN_A_DAY = 86400000;
	
	/**
	 * The status is persisted under this per-service preferences file so that getStatus() can read
	 * it from any context, even while the service is not running.
	 */
	private static final String PREFS_NAME = "com.mivorio.dev530702.app513007.Audio83264.PlaylistManager";
	private static final String PREFS_STATUS_KEY = "STATUS";

	// Static members

	private static Playlist currentPlaylist = null;
	
	// Private members

	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * These fields are written on the worker thread that runs onHandleIntent() and read or changed
	 * from onStartCommand() and onDestroy() on the main thread, hence volatile.
	 */
	private volatile PlaylistFileStore store;
	/**
	 * The store and expander of the current job are kept in fields so that a cancel request or
	 * onDestroy() can reach them while the worker is still using them.
	 */
	private volatile PlaylistExpander expander;
	/**
	 * Once set by a cancel request it stays true for the rest of this instance, so any load or
	 * expansion it still handles reports cancellation.
	 */
	private volatile boolean cancelled = false;

	// Static methods

	// Accessors for the current playlist
	
	static Playlist getPlaylist()
	{
		// Static, so the last loaded or expanded playlist outlives this service instance and is
		// shared by every caller of these accessors.
		return currentPlaylist;
	}
	
	static void setPlaylist(Playlist playlist)
	{
		currentPlaylist = playlist;
	}
	
	/**
	 * Returns the status last written by setStatus(), or UNKNOWN if none has been stored. The
	 * stored name must match a PlaylistStatus constant, since valueOf() throws
	 * IllegalArgumentException otherwise.
	 */
	static PlaylistStatus getStatus(ContextWrapper context)
	{		
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains(PREFS_STATUS_KEY))
		{
			status = PlaylistStatus.valueOf(prefs.getString(PREFS_STATUS_KEY, PlaylistStatus.UNKNOWN.name()));
		}

		return status;
	}

	static boolean isExpanding(ContextWrapper context)
	{
		return (getStatus(context) == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Reflects the persisted status, so it can be asked from any component holding a context.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context)
	{
		PlaylistStatus status = getStatus(context);
		return ((status == PlaylistStatus.LOADING) || 
				(status == PlaylistStatus.EXPANDING));
	}

	static boolean isSavingOrExpanding(ContextWrapper context)
	{
		PlaylistStatus status = getStatus(context);
		return ((status == PlaylistStatus.SAVING) || 
				(status == PlaylistStatus.EXPANDING));
	}
	
	public Audio83264_PlaylistManager()
	{
		// IntentService uses this name for its worker thread.
		super("Audio83264_PlaylistManager");
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{	
		// We're being destroyed, so cancel everything that is running
		// in the background - except a running save, which is left to finish
		
		if (status != PlaylistStatus.SAVING)
		{		
			if (store != null && (store.isPending() || store.isRunning()))
			{
				store.state = TaskState.CANCELLED;
			}
		}
			
		// The expander is cancelled whatever the status, including during a save that follows an
		// expansion.
		if (expander != null && (expander.isPending() || expander.isRunning()))
		{
			expander.cancel();
		}
		
		super.onDestroy();
	}

	// A cancel request is handled here rather than queued, so that running
	// loads and expansions can be stopped straight away.
	  
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    // This runs on the main thread before the intent is queued, so a cancel takes effect while
	    // the worker is still busy with an earlier request.
	    if (intent != null)  
	    {
	    	String action = intent.getAction();
	    	if (ACTION_CANCEL.equals(action))
	    	{
	    		cancelled = true;
	    		
	    		if (store != null)
	    		{
	    			store.state = TaskState.CANCELLED;
	    		}
	    		
	    		if (expander != null)
	    		{
	    			expander.cancel();
	    		}
	    		
	    		// stopSelf() with no start id stops the service regardless of any start requests
	    		// received since.
	    		stopSelf();
	    	}
	    }
		
	    // Every intent, the cancel request included, is still passed on and queued;
	    // onHandleIntent() ignores ACTION_CANCEL.
	    return super.onStartCommand(intent, flags, startId);
	}
    
    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getAction();
            if (ACTION_LOAD.equals(action))
            {
            	// Load the file specified and broadcast the result
            	
            	setStatus(PlaylistStatus.LOADING);
            	
            	Playlist playlist = null;
            	
            	Intent broadcastIntent;
            	
            	// Get the name of the playlist file to load
            	
            	String filename = intent.getStringExtra(EXTRA_FILENAME);
            	             	
            	// Falls back to one day when the extra is absent; a value of zero or less turns
            	// the age check off in loadPlaylist().
            	long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, MILLISECS_IN_A_DAY);
            	
            	// A null or empty filename is reported as ERROR_LOADING without creating a store.
            	if (filename != null && !"".equals(filename))
            	{
            		playlist = loadPlaylist(filename, maxAgeMillisecs);
            		
            		// Cancellation is checked only after loadPlaylist() returns, so a playlist
            		// read before a cancel request arrived is dropped and not published.
            		if (!cancelled && // Didn't cancel while loading
            			(store == null || !store.isCancelled()) && // Didn't set the file store to a cancelled state while loading 
                		(expander == null || !expander.isCancelled())) // Didn't set the expander to a cancelled state while loading 
                	{
                		if (playlist != null)
            			{
	            			// broadcast (locally) loaded playlist
	            			if (playlist != null)
	            			{
	    		            	broadcastIntent = new Intent()
	    		            		.setAction(BROADCAST_PLAYLIST_LOADED)
	    		            		.addCategory(Intent.CATEGORY_DEFAULT);
	    		            	// The current playlist is replaced before the broadcast, so
	    		            	// receivers calling getPlaylist() see the new one. Status stays
	    		            	// FRESH, as set by loadPlaylist().
	    		            	currentPlaylist = playlist;
	    		            	broadcastIntent.putExtra(EXTRA_FILENAME, filename);
	    		            	sendBroadcast(broadcastIntent);
	            			}	
                		}
            			else
            			{
	            			// broadcast (locally) playlist not loaded
	    		            broadcastIntent = new Intent()
	    		            	.setAction(BROADCAST_PLAYLIST_NOT_LOADED)
	    		            	.addCategory(Intent.CATEGORY_DEFAULT);
	    		            // The status tells listeners why nothing was loaded: STALE, NOT_FOUND
	    		            // or ERROR_LOADING.
	    		            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
	    		            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
	    		            sendBroadcast(broadcastIntent);
        				}
                	}
            		else
            		{
                		// Loading was cancelled, so reset status and exit
                    	setStatus(PlaylistStatus.CANCELLED_LOADING);
            			
            			// broadcast (locally) error (loading)
            			broadcastError(filename, null);
            		}
            	}
            	else
            	{
            		// No filename given, so reset status and exit
                	setStatus(PlaylistStatus.ERROR_LOADING);
                	
            		// broadcast (locally) error (loading)
        			broadcastError(filename, null);
            	}
            }
            else if (ACTION_EXPAND.equals(action))
            {
            	// Expands the current playlist, optionally writes out the resulting playlist,
            	// and broadcasts the result to any local listeners
            	
            	setStatus(PlaylistStatus.EXPANDING);
            	
            	// These stay null if there is no current playlist, so the error
            	// broadcast then carries neither
            	
            	String filename = null;
                String playlistId = null;
            	
            	// The current playlist is read once; everything below works from this snapshot.
            	Playlist origPlaylist = currentPlaylist;
            	Playlist playlist = null;
            	
        		Intent broadcastIntent;
           	
            	if (origPlaylist != null)
            	{        		
            		playlistId = origPlaylist.getId();
            		
            		Resources resources;
            		
            		// Each id must name a string-array resource; getStringArray() throws
            		// Resources.NotFoundException for one that does not, the default 0 included.
            		int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
            		int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
            		int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
            		int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
            		
            		filename = intent.getStringExtra(EXTRA_FILENAME);
            		
            		// Saving is skipped for an empty filename, but a missing one still requests a
            		// save, which savePlaylist() then reports as ERROR_SAVING.
            		boolean saveAfterExpanding = ("".equals(filename) ? false : intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));
            		           		
            		if (cancelled)
            		{
            			// If we cancelled before doing anything, reset and exit
            			
                    	setStatus(PlaylistStatus.CANCELLED_EXPANDING);

        			    // broadcast (locally) error (expanding)
    					broadcastError(null, origPlaylist.getId());
    					
    					playlist = null;
    					return;
            		}
            		else if (origPlaylist != null && (resources = getResources()) != null)
            		{            		
            			// Build the expanded playlist from the original playlist
            			// and the string array resources named in the intent
            		
            			expander = new PlaylistExpander(origPlaylist.getId(), origPlaylist.getName());

            			if (expander != null)
                		{
            				// The result takes entries, settings, attributes and metadata from the
            				// original playlist and tracks from these four arrays.
            				try {
                				String [] newsFiles = resources.getStringArray(filesResId);
                				String [] newsTitles = resources.getStringArray(titlesResId);
                				String [] newsDescriptions = resources.getStringArray(descriptionsResId);
                				String [] newsTrackTypes = resources.getStringArray(trackTypesResId);
                				playlist = expander.withEntries(origPlaylist.getEntries()).
                    				withSettings(origPlaylist.getSettings()).
                    				withAttributes(origPlaylist.getAttributes()).
                    				withMetadata(origPlaylist.getMetadata()).
                    				withTracks(newsFiles, newsTitles, newsDescriptions, newsTrackTypes).
                    				build();
            				} catch (Resources.NotFoundException e) {
            				    // playlist stays null, so the result is ERROR_EXPANDING
            				    e.printStackTrace();
            				}
                		}
            		}
            		
            		// A cancel that arrives while build() runs is seen here; the built playlist is
            		// then dropped and the current playlist kept.
            		if (cancelled || expander != null && // will be null if no Android String resources
                		expander.isCancelled())
                	{
                		// The expander was cancelled, so reset status and exit
                    	setStatus(PlaylistStatus.CANCELLED_EXPANDING);

    					// broadcast (locally) error (expanding)            					
    					broadcastError(null, playlistId);
                	}
                	else
                	{
                		// Also reached when getResources() returns null, since then no playlist is
                		// built.
                		if (playlist == null)
                		{
                			// Nothing was produced, so report an error
                			
                			setStatus(PlaylistStatus.ERROR_EXPANDING);
        			    
                			// broadcast (locally) error (expanding)            					
                			broadcastError(null, origPlaylist.getId());
                		}
                		else
                		{
    						// Broadcast (locally) expanded playlist
            				if (playlist != null)
            				{
            					// Status and current playlist are both updated before the
            					// broadcast, so a receiver querying getStatus() or getPlaylist()
            					// sees the expanded result.
            					setStatus(PlaylistStatus.EXPANDED);
            						
            					broadcastIntent = new Intent()
    		            			.setAction(BROADCAST_PLAYLIST_EXPANDED)
    		            			.addCategory(Intent.CATEGORY_DEFAULT);
            					currentPlaylist = playlist;
            					broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
            					sendBroadcast(broadcastIntent);
            				}

            				// Saving follows the broadcast, so listeners get PLAYLIST_EXPANDED
            				// first and then PLAYLIST_SAVED or ERROR.
            				if (saveAfterExpanding)
                			{
            					savePlaylist(playlist, filename);
                			}
            			}
                	}
            	}
                else
                {                	
                	// There is no current playlist to expand, so reset status and
                	// report the error

        			setStatus(PlaylistStatus.ERROR_EXPANDING);

        			// broadcast (locally) error (expanding)
					broadcastError(null, playlistId);
                }
            }
            else if (ACTION_SAVE.equals(action))
            {          	
            	// Save the current playlist to the file named in the intent
                
            	setStatus(PlaylistStatus.SAVING);
            	
            	// savePlaylist() reports a null current playlist or a missing filename as
            	// ERROR_SAVING.
            	savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            }
            else if (ACTION_CANCEL.equals(action))
            {
            	// Handled in onStartCommand()
            }
        }
    }

    private Playlist loadPlaylist(String filename, long maxAgeMillisecs)
    {
    	// Load the playlist file specified; returns null if it is missing, stale or
    	// could not be read
    	
    	Playlist playlist = null;
    	// The new store replaces the field before loading so that a cancel request can reach it
    	// during load().
    	store = new PlaylistFileStore();

    	if (store != null)
    	{
    		// FileNotFoundException must stay ahead of IOException, which it extends; a missing
    		// file reports NOT_FOUND and any other read error ERROR_LOADING.
    		try
        	{
    			// Time is taken before load() so that the time spent loading is not counted in the
    			// playlist's age.
    			long timeNow = System.currentTimeMillis();
    			
    			store.load(this, filename);
    			
    			// If the store ends cancelled or failed without throwing, null is returned; a failure
    			// sets ERROR_LOADING and a cancellation is reported by the caller.
    			if (!store.isCancelled() &&
    				!store.isFailed())
    			{
    				// Example: with the default 86,400,000 ms, a file stamped 25 hours ago is
    				// 90,000,000 ms old and is STALE; a timestamp in the future gives a negative
    				// age and is STALE too.
    				long playlistAgeInMillisecs = timeNow - store.timestamp;
    				
    				// A maxAgeMillisecs of zero or less accepts a file of any age.
    				if (maxAgeMillisecs > 0 &&
    					(playlistAgeInMillisecs < 0 || playlistAgeInMillisecs > maxAgeMillisecs))
    				{
    					setStatus(PlaylistStatus.STALE);
    				}    				
    				else
    				{
    					playlist = store.readPlaylist(this);
    					setStatus(PlaylistStatus.FRESH);
    				}
    			}
    			else if (store.isFailed())
    			{
    				setStatus(PlaylistStatus.ERROR_LOADING);
    			}
        	}
        	catch (FileNotFoundException e)
    		{
    			setStatus(PlaylistStatus.NOT_FOUND);
    		}
    		catch (IOException e)
        	{
    			e.printStackTrace();
    			setStatus(PlaylistStatus.ERROR_LOADING);
        	}
    	}
    	
    	return playlist;
    }   

    private void savePlaylist(Playlist playlist, String filename)
    {
    	// Set both for bad input and for an IOException, so both end in ERROR_SAVING and an error
    	// broadcast.
    	boolean exception = false;
    	
    	// A missing playlist or filename is reported as a saving error
    	
    	if (playlist != null && filename != null && !"".equals(filename))
    	{    		    			    			    			    	
    		setStatus(PlaylistStatus.SAVING);
    		
        	// Replaces the store field; onDestroy() does not cancel it while the status is SAVING.
        	store = new PlaylistFileStore(playlist);
        	if (store == null)
        	{
        		return;
        	}
        	
        	try
        	{
        		store.save(this, filename);
        		
        		// SAVED is set before the broadcast so receivers see it through getStatus().
        		setStatus(PlaylistStatus.SAVED);
        		
        		Intent broadcastIntent = new Intent()
        			.setAction(BROADCAST_PLAYLIST_SAVED)
        			.addCategory(Intent.CATEGORY_DEFAULT);
        		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        		sendBroadcast(broadcastIntent);
        	}
        	catch (IOException e)
        	{
        		e.printStackTrace();
        		exception = true;
        	}
       	}
    	else
    	{
			exception = true;
    	}
    	
    	if (exception)
    	{
    		setStatus(PlaylistStatus.ERROR_SAVING);
    		
    		// The error carries the filename as given, which may be null or empty.
    		broadcastError(filename, null);
    	}
    }
    
    /**
     * The field is set first because broadcastError() and onDestroy() read it; commit() writes
     * synchronously, so the stored value is in place before any broadcast that follows.
     */
    private void setStatus(PlaylistStatus status)
    {
    	this.status = status;
    	
    	// Also store in prefs so that other components can read the status
    	// of the PlaylistManager without holding a reference to it
    	    	
    	SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null)
			{			
				prefsEditor.putString(PREFS_STATUS_KEY, status.name());
				prefsEditor.commit();
			}
		}
    }
    
    /**
     * Callers set the status first: the broadcast carries whatever setStatus() stored last as its
     * status extra.
     */
    private void broadcastError(String filename, String playlistId)
    {
		Intent broadcastIntent = new Intent()
			.setAction(BROADCAST_ERROR)
			.addCategory(Intent.CATEGORY_DEFAULT);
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

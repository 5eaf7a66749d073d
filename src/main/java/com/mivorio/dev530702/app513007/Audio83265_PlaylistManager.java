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
 * Service that loads, expands and saves playlists on a background thread.
 *
 */
public class Audio83265_PlaylistManager extends IntentService {


	/** The current playlist */
	private static Playlist currentPlaylist;
	
	/**
	 * Default constructor for this service.
	 */
	public Audio83265_PlaylistManager() {
		// The name labels the single worker thread that runs onHandleIntent, so LOAD, EXPAND and
		// SAVE requests run one at a time in arrival order.
		super("Audio83265_PlaylistManager");
	}

	/**
	 * Gets the current playlist.
	 * 
	 * @return the current playlist
	 */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
    
	
	/** 
	 * Service-side current playlist status (cached into persistence). 
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/** Flag indicating if the current playlist operation has been cancelled. */
	private volatile boolean cancelRequested = false;
	
	/**
	 * Reference to an object that can perform the necessary file IO to load/save a playlist.
	 */
	private volatile PlaylistFileStore store;

	/**
	 * Loads a playlist from file.
	 * @param filename the filename 
	 * @param maxAgeMillisecs the maximum number of milliseconds that can elapse before the file is considered "stale"
	 * @return the playlist object if successfully loaded
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
		// Returns null when the file is stale, missing or unreadable, or when the store reports a
		// cancel or an error. The status it leaves behind is the reason, and onHandleIntent
		// forwards it to listeners.
		Playlist result = null;
		
    	// kept in a field so that a cancel request can reach it
		store = new PlaylistFileStore();
		
		if (store != null) {
	    	try {
	    		// The time is read before the metadata, so time spent reading does not count
	    		// toward the file's age.
	    		long now = System.currentTimeMillis();
		    	store.readMetadata(this, filename);
		    	
		    	// cannot load if the operation was cancelled or failed
		    	if ((!store.isCancelled()) && (!store.hasError())) {
			    	// if the file's stale, set status accordingly but don't load the playlist
			    	long age = now - store.timestamp;
					// A max age of zero or less turns the check off. With the one-day default, a
					// file written 25 hours ago has an age of 90000000 > 86400000 and is STALE. A
					// timestamp in the future gives a negative age and is also treated as stale.
					if ( (maxAgeMillisecs > 0) && ((age < 0) || (age > maxAgeMillisecs))) {
						setStatus(PlaylistStatus.STALE);
					} else {
				    	// playlist can actually be loaded
				    	result = store.read(this);
				    	// FRESH is set only after read returns without throwing.
				    	setStatus(PlaylistStatus.FRESH);
					}
		    	} else if (store.hasError()) {
		    		setStatus(PlaylistStatus.ERROR_LOADING);
		    	}
	    	} catch (FileNotFoundException e) {
	    		// This must stay ahead of the IOException handler: it is a subclass and would
	    		// otherwise be reported as ERROR_LOADING.
	    		setStatus(PlaylistStatus.NOT_FOUND);
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		setStatus(PlaylistStatus.ERROR_LOADING);
	    	}
		}
		
		return result;
	}
	

	
	/**
	 * Retrieves the current status of the playlist manager.
	 * @return the current status of the playlist manager
	 */
    static PlaylistStatus getStatus(ContextWrapper context) {
    	// Reads the status that setStatus persisted, so other components can check it without
    	// binding, even after the service has stopped. The preferences name must match the one in
    	// setStatus.
    	PlaylistStatus dbStatus = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager", Context.MODE_PRIVATE);
		if ((prefs != null) && prefs.contains("STATUS")) {
	    	String dbStatusName = prefs.getString("STATUS", dbStatus.name());
	    	// A stored name that is not a PlaylistStatus constant makes valueOf throw
	    	// IllegalArgumentException.
	    	dbStatus = PlaylistStatus.valueOf(dbStatusName);
		}
		return dbStatus;
    }
    
    
    
	/**
	 * Sets the current playlist to the one specified.
	 * 
	 * @param p the playlist to set
	 */
	static void setCurrentPlaylist(Playlist p) {
		currentPlaylist = p;
	}
	
	/** Reference to a worker object for this manager. */
	private volatile PlaylistExpander expander;
	
	/**
	 * Saves a playlist to file
	 * @param p the playlist to save
	 * @param filename the filename
	 */
    private void savePlaylist(Playlist p, String filename) {
    	// A null playlist, or a null or empty filename, skips the write and ends in ERROR_SAVING
    	// plus an error broadcast.
    	boolean errorSaving = true;
    	
    	if ( (p != null) && (filename != null) && (!"".equals(filename)) ) {
    		errorSaving = false;
    		setStatus(PlaylistStatus.SAVING);
    		// The store is replaced here so that a CANCEL or onDestroy acts on the write in
    		// progress rather than on an earlier load.
    		store = new PlaylistFileStore(p);
        	if (store == null) return;
        	try {
        		store.write(this, filename); // throws IOException  -> error status
        		// SAVED is persisted before the broadcast, so receivers that query getStatus see
        		// the final state.
        		setStatus(PlaylistStatus.SAVED);
        		
        		Intent intent = new Intent();
				intent.setAction("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.broadcast.PLAYLIST_SAVED");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
				sendBroadcast(intent);
        	} catch (IOException e) {
        		e.printStackTrace();
        		errorSaving = true;
        	}
    	}
    	
    	if (errorSaving) {
    		setStatus(PlaylistStatus.ERROR_SAVING);
    		broadcastError(filename, null);
    	}
    }

    
    /**
     * Updates the current status.
     * @param status the new status
     */
    private void setStatus(PlaylistStatus status) {
    	// The field feeds broadcastError. The persisted copy feeds the static status queries.
    	this.status = status;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
	    	SharedPreferences.Editor editor = prefs.edit();
	    	if (editor != null) {
	    		editor.putString("STATUS", status.name());
	    		// commit() writes synchronously. Any status read after this call returns the new
	    		// value.
	    		editor.commit();
	    	}
		}
    }

    
    /**
     * Used to broadcast error messages
     * @param filename
     * @param playlistId
     */
    private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The status comes from the field, so callers must call setStatus before broadcasting an
		// error.
		intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
		if (filename != null) intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
		if (playlistId != null) intent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		sendBroadcast(intent);
    }

	/**
	 * Determines whether the playlist manager is busy expanding a playlist.
	 */
	static boolean isExpanding(ContextWrapper context) {
	    // This reflects the last persisted status, not whether a worker thread is actually
	    // running.
	    return getStatus(context) == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * Determines whether the playlist manager is busy loading or expanding a playlist.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
	    return 	(status == PlaylistStatus.LOADING) ||
	    		(status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Determines whether the playlist manager is busy saving or expanding a playlist.
	 */
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
	    return 	(status == PlaylistStatus.SAVING) ||
	    		(status == PlaylistStatus.EXPANDING);
	}
   
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// A store is left running while the status is SAVING. The expander is cancelled whatever
		// the status.
		if (status != PlaylistStatus.SAVING) {
		if ((store != null) && (store.isPending() || store.isRunning())) {
			store.state = TaskState.CANCELLED;
		}}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	
	
	@Override
	protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread. Only a CANCEL handled in onStartCommand can interrupt it.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.action.LOAD".equals(action)) {
            	setStatus(PlaylistStatus.LOADING);
            	String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
            	// defaults to one day
            	long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                if (filename != null && !"".equals(filename)) {	            
                	Playlist p = loadPlaylist(filename, maxAgeMillisecs);
            	    // A cancel may arrive on the main thread at any point during the load, so the
            	    // flag and the store are checked only after loadPlaylist returns.
            	    if ((cancelRequested) ||
            	       (((store != null) && (store.isCancelled())) || ((expander != null) && expander.isCancelled())) ) {
            	    	setStatus(PlaylistStatus.CANCELLED_LOADING);
    					broadcastError(filename, null);
            	    } else if (p != null){
        				if (p != null) {
        					Intent broadcastIntent = new Intent();
        					broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.broadcast.PLAYLIST_LOADED");
        					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        					// The shared playlist is replaced before the broadcast, so receivers
        					// calling getCurrentPlaylist get the loaded one.
        					currentPlaylist = p;
        					broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
        					sendBroadcast(broadcastIntent);
        				}
        			
        			} else {
    					Intent broadcastIntent = new Intent();
    					broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
    					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
    					// This carries the reason loadPlaylist left behind: STALE, NOT_FOUND,
    					// or ERROR_LOADING, also when the store reported an error.
    					broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS", status.name());
    					broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME", filename);
    					sendBroadcast(broadcastIntent);
        			}
            	} else {
            		setStatus(PlaylistStatus.ERROR_LOADING);
            		broadcastError(filename, null);
            	}
            } else if ("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.action.EXPAND".equals(action)) {
            	setStatus(PlaylistStatus.EXPANDING);
            	Playlist newCurrent = null;
            	Playlist p = getCurrentPlaylist();
            	String playlistId = null;
            	if (p != null) {
            		playlistId = p.getId();
            		// A missing resource id extra defaults to 0, which is not a valid resource id
            		// for getStringArray.
            		int filesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID", 0);
            		int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID", 0);
            		int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
            		int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
            		String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
            		// A null filename passes this test. savePlaylist then ends in ERROR_SAVING.
            		boolean saveAfterExpanding = !("".equals(filename)) && intent.getBooleanExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
            		
            		if (cancelRequested) {
            			newCurrent = null; 
            		} else if (p != null) {
                		Resources res = this.getResources();
                		if (res != null) {
	                		// The expander is kept in a field so that onStartCommand and onDestroy
	                		// can cancel it while it builds.
	                		expander = new PlaylistExpander(p.getId(), p.getName());
	                		if (expander != null) {
	                			try {
		                			String[] files = res.getStringArray(filesResId);
		                			String[] titles = res.getStringArray(titlesResId);
		                    		String[] descriptions = res.getStringArray(descriptionsResId);
		                    		String[] trackTypes = res.getStringArray(trackTypesResId);
		                    		// The existing tracks are copied first, and the tracks from the
		                    		// four resource arrays are added after them.
		                    		newCurrent = expander.withDescription(p.getDescription()).with(p.getOptions()).with(p.getMetadata()).with(p.getTracks()).addTracks(files, titles, descriptions, trackTypes).build();
	                			} catch (Resources.NotFoundException e) {
	                				// newCurrent stays null, so the result is ERROR_EXPANDING
	                				e.printStackTrace();
	                			}
	                		}
                		}
            		}
            		// This is checked after build because a cancel can land while build is
            		// running.
            		if (cancelRequested || ((expander != null) && expander.isCancelled())) {
                		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
    					broadcastError((String) null, playlistId);
            		} else if (newCurrent != null) {
                		setStatus(PlaylistStatus.EXPANDED);
						if (newCurrent != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = newCurrent;
							broadcastIntent.putExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID", newCurrent.getId());
							sendBroadcast(broadcastIntent);
						}
            			if (saveAfterExpanding) {
            				// The save runs only after the EXPANDED broadcast has gone out, so
            				// listeners get the expansion even if the save fails.
            				savePlaylist(newCurrent, filename);
            			}
                	} else {
                		setStatus(PlaylistStatus.ERROR_EXPANDING);
    					broadcastError((String) null, playlistId);
                	}
            	} else {
            		// There is no current playlist to expand, so the error carries neither a
            		// filename nor a playlist id.
            		setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError((String) null, (String) null);
            	}
            } else if ("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.action.SAVE".equals(action)) {
            	setStatus(PlaylistStatus.SAVING);
            	Playlist p = getCurrentPlaylist();
            	String filename = intent.getStringExtra("com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME");
            	// Saves the shared current playlist, whichever LOAD or EXPAND set it last.
            	savePlaylist(p, filename);
            } else if ("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.action.CANCEL".equals(action)) {
            	// shouldn't reach this point; cancellation is managed by onStartCommand() which does not
            	// create a new thread
            }
        }
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// CANCEL is handled here on the main thread, because a queued intent would wait behind the
		// work it is meant to stop.
		if (intent != null) {
			String action = intent.getAction();
            if ("com.mivorio.dev530702.app513007.Audio83265.PlaylistManager.action.CANCEL".equals(action)) {
            	// The flag stays set for the rest of this service instance's life.
            	cancelRequested = true;
	        	if (store != null) {
	        		store.state = TaskState.CANCELLED;
	        	}
	        	if (expander != null) {
	        		expander.cancel();
	        	}
            	
        		
	        	// Make sure it stops
	        	stopSelf();
            }
		}
		// The CANCEL intent is still queued here; onHandleIntent ignores it.
		return super.onStartCommand(intent, flags, startId);
	}
}

/*
 * Loads, expands and saves playlists on the IntentService worker thread, one request at a time,
 * and announces every outcome as a broadcast. Progress goes through setStatus into a private
 * preferences file, which the static status checks read from any context without holding the
 * service. The loaded or expanded playlist sits in a static field that expand and save use as
 * input, so a load or setCurrentPlaylist call is needed first. Cancelling goes through
 * onStartCommand on the main thread, which sets volatile flags that the worker checks before and
 * after expanding and after loading.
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

/**
 * Handles asynchronous loading and saving of playlists.
 *
 */
public class Audio83298_PlaylistManager extends IntentService {
    /**
     * Request actions handled in onHandleIntent; the cancel action is also acted on in
     * onStartCommand before queuing.
     */
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.action.LOAD";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.action.SAVE";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.action.EXPAND";
	private static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.action.CANCEL";
    
	/**
	 * All broadcasts use CATEGORY_DEFAULT; every failure and every cancellation goes out as
	 * BROADCAST_ERROR carrying the status name in EXTRA_STATUS.
	 */
	private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83298.PlaylistManager.broadcast.ERROR";
    
    //broadcast parameters
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    /**
     * Holds the same string as EXTRA_FILENAME_PARAM, so requests and broadcasts use one key for
     * the filename.
     */
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    
    private static final String EXTRA_FILENAME_PARAM = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    /**
     * Each names a string array resource; an absent extra reads as 0, which getStringArray rejects
     * with Resources.NotFoundException.
     */
    private static final String EXTRA_FILES_RESID_PARAM = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RESID_PARAM = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RESID_PARAM = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RESID_PARAM = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_MAX_AGE_MILLISECS_PARAM = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_SAVE_AFTER_EXPANDING_PARAM = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    
    /**
     * Set on the main thread and read on the worker thread, hence volatile; no code here resets
     * it, so after one cancel every later request on this instance counts as cancelled.
     */
    private volatile boolean cancelled = false;
    /**
     * Store of the latest load or save, reachable from a cancel or onDestroy while the worker uses
     * it.
     */
    private volatile PlaylistFileStore playlistCache = null;
    /**
     * Expander of the latest expand request; it remains after the request ends, so later load
     * requests also check whether it was cancelled.
     */
    private volatile PlaylistExpander playlistExpander = null;
    /**
     * Last status given to setStatus; broadcastError and onDestroy read this rather than the
     * preferences.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * One value for the whole process; load and expand replace it on success, expand and save read
	 * it.
	 */
	private static Playlist currentPlaylist = null;
	
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}


    
    /**
     * IntentService uses this name for its worker thread.
     */
    public Audio83298_PlaylistManager() {     	
        super("Audio83298_PlaylistManager");             
    }
    
    /**
     * Returns null when the open was cancelled or failed, the copy is too old, the file is
     * missing, or reading fails. The status records which, except after a cancelled open, where
     * it stays LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;
        playlistCache = new PlaylistFileStore();
        if (playlistCache != null) {
            try {
				// Taken before open, so the age counts from the start of the request.
				long now = System.currentTimeMillis( );
				playlistCache.open(this, filename);	        
				// The failed open is recorded here since the early return below bypasses the catch
				// blocks.
				if (playlistCache.isFailed())
				    setStatus(PlaylistStatus.ERROR_LOADING);
				if (playlistCache.isCancelled() || playlistCache.isFailed())
				    return null;
				        
				// Example with the default of 86,400,000 ms: a copy 3,600,000 ms old is FRESH and
				// read, one 90,000,000 ms old is STALE and left unread. A max age of zero or less
				// accepts any age, even a timestamp later than now, whose negative age would
				// otherwise be STALE.
				long age = now - playlistCache.timestamp;
				if (maxAgeMillis <= 0 || (age >= 0 && age <= maxAgeMillis)) {
				    // FRESH follows a successful read only; a read that throws leads to
				    // ERROR_LOADING in the handler below.
				    playlist = playlistCache.read(this);
				    setStatus(PlaylistStatus.FRESH);
				}
				else {
					setStatus(PlaylistStatus.STALE);
				}
            } catch (FileNotFoundException e) {
            	// This handler must come before the IOException one, since FileNotFoundException
            	// is its subclass and NOT_FOUND would otherwise never be recorded.
            	setStatus(PlaylistStatus.NOT_FOUND);            
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
        }

        return playlist;
    }

    /**
     * Gives the status last committed by setStatus from any component, or UNKNOWN if none is
     * stored; valueOf throws IllegalArgumentException if the stored name matches no PlaylistStatus
     * constant.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
    	PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences sp = context.getSharedPreferences("com.mivorio.dev530702.app513007.Audio83298.PlaylistManager", Context.MODE_PRIVATE);
        if (sp != null) {
        	if (sp.contains("STATUS")) {
        		String statusStr = sp.getString("STATUS", PlaylistStatus.UNKNOWN.name());
        		status = PlaylistStatus.valueOf(statusStr);
        	}
        }
        
        return status;
	}

	static void setCurrentPlaylist(Playlist currentPlaylist) {
		Audio83298_PlaylistManager.currentPlaylist = currentPlaylist;
	}


	
	private void savePlaylist(Playlist playlist, String filename) {
		// No current playlist, or a null or empty filename, ends as ERROR_SAVING without writing
		// anything.
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		// With SAVING recorded, onDestroy does not cancel the store made next.
		setStatus(PlaylistStatus.SAVING);
        playlistCache = new PlaylistFileStore(playlist);
        if (playlistCache == null)
            return;
        
        try {
			playlistCache.write(this, filename);
			// SAVED is committed before broadcasting, so receivers that call readStatus see it.
			setStatus(PlaylistStatus.SAVED);
			
	        Intent broadcast = new Intent();
	        broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
	        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
	        broadcast.putExtra(EXTRA_FILENAME, filename);
	        sendBroadcast(broadcast);
	        return;
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}


    private void setStatus(PlaylistStatus status) {
    	this.status = status;
        // commit is synchronous, so readStatus sees the value once this returns; it must read the
        // same preferences name.
        SharedPreferences sp = getSharedPreferences("com.mivorio.dev530702.app513007.Audio83298.PlaylistManager", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {        	
            	editor.putString("STATUS", status.name());
            	editor.commit();
            }
        }    	
    }

    /**
     * Reports the status field as it stands, so the failing status must be set before the call;
     * null filename or id are omitted.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_STATUS, status.name());
        if (filename != null)
        	broadcast.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null)
        	broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        sendBroadcast(broadcast);        
    }


	/**
	 * Work from the persisted status, so callers need no reference to a running service.
	 */
	static boolean isExpanding(ContextWrapper caller) {
        PlaylistStatus status = readStatus(caller);      
        return status == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper caller) {
        PlaylistStatus status = readStatus(caller); 
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	} 

	static boolean isSavingOrExpanding(ContextWrapper caller) {
        PlaylistStatus status = readStatus(caller);      
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	@Override
    public void onCreate() {
		super.onCreate();
	}

    @Override
    public void onDestroy() {
        // Unless saving, a still pending or running store is marked CANCELLED via its state field,
        // and a pending or running expander is told to cancel.
        if (status != PlaylistStatus.SAVING) { //a save in progress is not cancelled
        	if (playlistCache != null) {
        		if (playlistCache.isPending() || playlistCache.isRunning())
        			playlistCache.state = FileStoreState.CANCELLED;
        	}
        }

        if (playlistExpander != null) {
        	if (playlistExpander.isPending() || playlistExpander.isRunning())
        		playlistExpander.cancel();
        }

        super.onDestroy();        
    }
    
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
            	// Committed before the extras are validated, so isLoadingOrExpanding holds for the
            	// whole request.
            	setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME_PARAM);
                //max age of 24 hours by default (24*60*60*1000)
                final long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS_PARAM, 24*60*60*1000);
                if (filename == null || "".equals(filename)) {
                	setStatus(PlaylistStatus.ERROR_LOADING);
        			broadcastError(filename, null);
                }
                else {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                	// The cancel test comes before the result test, so a playlist read just before
                	// a cancel is thrown away and does not become current; a cancelled expander
                	// left from an earlier expand request also triggers this branch.
                	if (cancelled || (playlistCache != null && playlistCache.isCancelled()) ||
                	(playlistExpander != null && playlistExpander.isCancelled())) {
                		setStatus(PlaylistStatus.CANCELLED_LOADING);
                		broadcastError(filename, null);
                	}                    	
                    else if (playlist != null) {
                        //success                    	
                        if (playlist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Made current before the broadcast so receivers calling
                            // getCurrentPlaylist see this playlist.
                            setCurrentPlaylist(playlist);
                            broadcast.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcast);
                        }
                    }
                    else {
                        Intent broadcast = new Intent();
                        broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status here is STALE, NOT_FOUND or ERROR_LOADING.
                        broadcast.putExtra(EXTRA_STATUS, status.name());
                        broadcast.putExtra(EXTRA_FILENAME, filename);                        
                        sendBroadcast(broadcast);
                    }
                }                	
            } else if (ACTION_EXPAND.equals(action)) {
           	
            	setStatus(PlaylistStatus.EXPANDING);
                
                // The current playlist is the expansion input; when there is none the request
                // fails with ERROR_EXPANDING and no id in the broadcast.
                final Playlist playlistSummary = getCurrentPlaylist();
                
                if (playlistSummary != null) {
                	final String playlistId = playlistSummary.getId();

                	final int filesResId= intent.getIntExtra(EXTRA_FILES_RESID_PARAM, 0);
                	final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RESID_PARAM, 0);
                	final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RESID_PARAM, 0);
                	final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RESID_PARAM, 0);
                	// The save target uses the same filename extra as load requests.
                	final String saveAfterFilename = intent.getStringExtra(EXTRA_FILENAME_PARAM);
                	// Example: filename "a" and flag true enable the save; an empty filename or an
                	// absent flag disables it. An absent filename is null, which passes here, and
                	// savePlaylist then reports ERROR_SAVING.
                	final boolean saveAfter = !"".equals(saveAfterFilename) && 
                			intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING_PARAM, false);

                	Playlist playlistDetail = null; 
                	
                	// A cancel seen before expansion is reported and the request ends at once, so
                	// the result checks below never run for it.
                	if (cancelled) {
                		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                		broadcastError(null, playlistSummary.getId());
                		return;
                	}
                	else if (playlistSummary != null) {
                		Resources res = getResources();
                		if(res != null) {
	                		// Assigned to the field first so a cancel from the main thread can
	                		// reach it during expansion.
	                		playlistExpander = new PlaylistExpander(playlistSummary.getId(),  playlistSummary.getTitle());   
	                		
	                		if (playlistExpander != null) {
		                		try {
    		                		// All four arrays are loaded before building; one missing id
    		                		// skips the builder altogether.
    		                		String[] files = res.getStringArray(filesResId);
    		                		String[] titles = res.getStringArray(titlesResId);
    		                		String[] descriptions = res.getStringArray(descriptionsResId);
    		                		String[] trackTypes = res.getStringArray(trackTypesResId);	                		
		                		
    		                		// Description, image URL, type and last-update value come from
    		                		// the summary, then the tracks are added and expand builds the
    		                		// detailed playlist.
    		                		playlistDetail = playlistExpander.withDescription(playlistSummary.getDescription()).
    		                				with(playlistSummary.getImageUrl()).
    		                				with(playlistSummary.getPlaylistType()).
    		                				with(playlistSummary.getLastUpdated()).
    		                				withTracks(files, titles, descriptions, trackTypes).
    		                				expand();
		                		} catch (Resources.NotFoundException e) {
		                		    // playlistDetail stays null, so the result is ERROR_EXPANDING
		                		    e.printStackTrace();
		                		}
	                		}
	                		
                		}                			
                	}
                	
                	// A cancel during expansion, seen through the flag or the expander, discards
                	// any result as CANCELLED_EXPANDING; otherwise a null result is
                	// ERROR_EXPANDING.
                	if (!cancelled && (playlistExpander == null || !playlistExpander.isCancelled())) {
                    	if (playlistDetail != null) {
	                		setStatus(PlaylistStatus.EXPANDED);

	                        //success   
	                        if (playlistDetail != null) {
	                            Intent broadcast = new Intent();
	                            broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
	                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
	                            // The detailed playlist becomes current before the broadcast is
	                            // sent.
	                            setCurrentPlaylist(playlistDetail);
	                            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistDetail.getId());
	                            sendBroadcast(broadcast);
	                        }
	                        
	                        // The save adds its own SAVED or ERROR broadcast, so the final status
	                        // is SAVED or ERROR_SAVING instead of EXPANDED.
	                        if (saveAfter)
	                        	savePlaylist(playlistDetail, saveAfterFilename);
                    	}
                    	else {
                    		setStatus(PlaylistStatus.ERROR_EXPANDING);
                    		broadcastError(null, playlistId);
                    	}
                	}
                	else {
                		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                		broadcastError(null, playlistId);
                	}                	
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }          
            } else if (ACTION_SAVE.equals(action)) {
            	setStatus(PlaylistStatus.SAVING);
            	// A missing current playlist or filename makes savePlaylist overwrite SAVING with
            	// ERROR_SAVING.
            	savePlaylist(getCurrentPlaylist(), intent.getStringExtra(EXTRA_FILENAME_PARAM));
            } else if (ACTION_CANCEL.equals(action)) {
                // cancellation is handled in onStartCommand
            }
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on the main thread for every start before the intent joins the queue, so a cancel
        // reaches the request in progress; the cancel intent is still queued and later ignored by
        // onHandleIntent.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {            	
            	cancelled = true;
                if (playlistCache != null) {
                    playlistCache.state = FileStoreState.CANCELLED;
            	}
                if (playlistExpander != null) {
                    playlistExpander.cancel();
            	}
            	// The stop leads to onDestroy, while the flags above make the worker drop the
            	// result it is working on.
            	this.stopSelf();
	    	}
    	}
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome by broadcast. Each step records a PlaylistStatus in the status field
 * and in private SharedPreferences, so other components can call the static getStatus helpers
 * without binding to the service. A successful load or expand becomes the static currentPlaylist,
 * which a later EXPAND or SAVE reads. So those two need an earlier successful LOAD or EXPAND, or a
 * call to setCurrentPlaylist. CANCEL is caught in onStartCommand on the main thread, which sets
 * volatile fields that the worker checks after each long step.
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

public class Audio83277_PlaylistManager extends IntentService   {
    /**
     * Holds a single key, PREFS_STATUS, whose value is the name() of the last status passed to
     * setStatus.
     */
    private static final String PREFS_FILENAME = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager";
    private static final String PREFS_STATUS = "STATUS";
    /**
     * These extra keys serve both incoming requests and outgoing broadcasts; for example,
     * INTENT_EXTRA_FILENAME is read from LOAD, EXPAND and SAVE requests and put on LOADED,
     * NOT_LOADED, SAVED and some ERROR broadcasts.
     */
    private static final String INTENT_EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
    private static final String INTENT_EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
    private static final String INTENT_EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String INTENT_EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
    private static final String INTENT_EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
    private static final String INTENT_EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String INTENT_EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String INTENT_EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
    private static final String INTENT_EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.action.SAVE";
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.action.CANCEL";
    /**
     * Every broadcast is sent with CATEGORY_DEFAULT. ERROR covers cancellations, failed expands
     * and saves, and a LOAD with no filename; any other LOAD that yields no playlist sends
     * NOT_LOADED.
     */
    private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.Audio83277.PlaylistManager.broadcast.ERROR";
	/**
	 * Being static, it outlives each service instance and is shared by all instances in the
	 * process; only successful LOAD and EXPAND requests write it.
	 */
	private static Playlist currentPlaylist;
	/**
	 * Set on the worker thread and read by onDestroy on the main thread, hence volatile;
	 * broadcastError copies its name into the error intent.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Replaced for each load and save and stored in the field before work starts, so
	 * onStartCommand and onDestroy can reach the running store.
	 */
	private volatile PlaylistFileStore playlistStore;
	private volatile PlaylistExpander expander;
	/**
	 * Only a CANCEL in onStartCommand sets this, and nothing in the class clears it, so later LOAD
	 * and EXPAND requests on this instance report cancellation; SAVE does not look at it.
	 */
	private volatile boolean cancelled;

	public Audio83277_PlaylistManager() {
		// IntentService uses this name for its worker thread.
		super("Audio83277_PlaylistManager");
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

    /**
     * Takes any ContextWrapper, so an Activity can ask without a service instance. Returns UNKNOWN
     * when the key was never written; valueOf throws IllegalArgumentException if the stored text
     * is not a PlaylistStatus name.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus ret = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
        if(prefs != null) {
            if(prefs.contains(PREFS_STATUS)) {
                ret = PlaylistStatus.valueOf(prefs.getString(PREFS_STATUS, PlaylistStatus.UNKNOWN.name()));
            }
        }
        return ret;
    }

    /**
     * Reads the stored value, which onDestroy does not reset, so it reflects the last recorded
     * step even after the service has stopped.
     */
    static boolean isExpanding(ContextWrapper context) {
        return getStatus(context) == PlaylistStatus.EXPANDING;
    }
    
    static boolean isLoadingOrExpanding(ContextWrapper context) {
    	PlaylistStatus status = getStatus(context);
    	return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * commit() writes synchronously, so the new value is stored before the caller broadcasts and a
     * receiver calling getStatus sees it. Callers must run this before broadcastError, which reads
     * the field.
     */
    private void setStatus(PlaylistStatus newStatus) {
    	this.status = newStatus;
        SharedPreferences prefs = getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null) {
                editor.putString(PREFS_STATUS, newStatus.name());
                editor.commit();
            }
        }

    }
	/**
	 * Returns a Playlist only when the read finished uncancelled and the file is young enough.
	 * Every other path returns null and leaves the reason in status: ERROR_LOADING, STALE or
	 * NOT_FOUND.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist ret = null;
		playlistStore = new PlaylistFileStore();
		if(playlistStore != null) {
			try {
				// Taken before the read, so time spent reading is not counted toward the file's
				// age.
				long now = System.currentTimeMillis();
				playlistStore.read(this, filename);
                if(playlistStore.isCancelled() || playlistStore.hasFailed()) {
                    // nothing is returned when reading was cancelled or failed
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
				else {
					long fileAgeMillis = now - playlistStore.timestamp;
					// A negative age means the stored timestamp is later than now. With the
					// default limit of 86,400,000 ms, a file written 90,000,000 ms ago is STALE
					// and yields null, while one written 3,600,000 ms ago becomes a playlist. A
					// limit of 0 or less skips the test.
					if(maxAgeMillis > 0 && (fileAgeMillis < 0 || fileAgeMillis > maxAgeMillis)) {
						setStatus(PlaylistStatus.STALE);
					}
					else {
						ret = playlistStore.createPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException e) {
				// Java requires this catch before the IOException one, because
				// FileNotFoundException is its subclass; it gives a distinct NOT_FOUND status.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return ret;
	}

	/**
	 * A null playlist, a null or empty filename, or an IOException from write all fall through to
	 * ERROR_SAVING and an error broadcast, which carries the filename when it is not null.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if(playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			playlistStore = new PlaylistFileStore(playlist);
			if(playlistStore != null) {
				try {
					playlistStore.write(this, filename);
					setStatus(PlaylistStatus.SAVED);
					Intent intent = new Intent();
					intent.setAction(BROADCAST_PLAYLIST_SAVED);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(INTENT_EXTRA_FILENAME, filename);
					sendBroadcast(intent);
					// Returning here keeps the success path from falling through to the error
					// report below.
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
	 * Receivers get the status set just before the call. When EXPAND finds no current playlist,
	 * the intent carries neither filename nor id.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(INTENT_EXTRA_STATUS, status.name());
		if(filename != null) {
			intent.putExtra(INTENT_EXTRA_FILENAME, filename);
		}
		if(playlistId != null) {
			intent.putExtra(INTENT_EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(intent);		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
    /**
     * IntentService can be destroyed while the worker is still inside read or build, so unfinished
     * tasks are marked cancelled here. A store is skipped while SAVING, so a write under way is
     * not flagged.
     */
    @Override
    public void onDestroy() {
        if(status != PlaylistStatus.SAVING && playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning())) {
            playlistStore.state = TaskState.CANCELLED;
        }       
        if(expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }       
        super.onDestroy();
    }

    /**
     * One worker thread handles queued intents in start order, so requests never overlap. LOAD and
     * SAVE each send one outcome broadcast, and EXPAND sends one more from savePlaylist when its
     * save flag is set.
     */
    @Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
            final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String fileName = intent.getStringExtra(INTENT_EXTRA_FILENAME);
				// 86,400,000 ms is 24 hours, the age limit used when the request has no max-age
				// extra.
				final long defaultMaxAgeSecs = 86400000L;
				final long maxAgeMillis = intent.getLongExtra(INTENT_EXTRA_MAX_AGE_MILLISECS, defaultMaxAgeSecs);
				if(fileName == null || "".equals(fileName)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(fileName, null);
				}
				else {
					Playlist playlist = loadPlaylist(fileName, maxAgeMillis);
					// Checked after loading, so a cancel that arrives during the read wins: even a
					// loaded playlist is dropped, currentPlaylist is left as it was, and the
					// status from loadPlaylist is overwritten.
					if(cancelled || (playlistStore != null && playlistStore.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(fileName, null);
					}
                    else if(playlist == null) {
						// The status extra tells receivers why nothing loaded, for example
						// NOT_FOUND, STALE or ERROR_LOADING.
						Intent notfoundIntnt = new Intent();
                        notfoundIntnt.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        notfoundIntnt.addCategory(Intent.CATEGORY_DEFAULT);
                        notfoundIntnt.putExtra(INTENT_EXTRA_STATUS, status.name());
                        notfoundIntnt.putExtra(INTENT_EXTRA_FILENAME, fileName);
                        sendBroadcast(notfoundIntnt);
					}
					else {
                        if(playlist != null) {
							// Broadcast that the playlist was successfully loaded
							final Intent _intent = new Intent();
							_intent.setAction(BROADCAST_PLAYLIST_LOADED);
							_intent.addCategory(Intent.CATEGORY_DEFAULT);
							// The playlist is made current before the broadcast, so a receiver
							// that reacts by starting EXPAND or SAVE finds it.
							setCurrentPlaylist(playlist);
							_intent.putExtra(INTENT_EXTRA_FILENAME, fileName);
							sendBroadcast(_intent);
						}
					}
				}
			}
			else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				final Playlist origPlaylist = getCurrentPlaylist();
				
				if(origPlaylist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
				else {
					String source = origPlaylist.getId();
					// A missing extra gives 0, which names no resource, so getStringArray throws
					// NotFoundException and the request ends in ERROR_EXPANDING.
					final int filesResourceId = intent.getIntExtra(INTENT_EXTRA_FILES_RES_ID,0);
					final int titlesResourceId = intent.getIntExtra(INTENT_EXTRA_TITLES_RES_ID,0);
					final int descriptionsResourceId = intent.getIntExtra(INTENT_EXTRA_DESCRIPTIONS_RES_ID,0);
					final int trackTypesResourceId = intent.getIntExtra(INTENT_EXTRA_TRACK_TYPES_RES_ID,0);
					
					String _filename = intent.getStringExtra(INTENT_EXTRA_FILENAME);
					boolean saveAfterExpanding = false;
					// With an empty filename the save flag stays false. A null filename still lets
					// the flag be read, and savePlaylist then reports ERROR_SAVING.
					if(!"".equals(_filename)) {
						saveAfterExpanding = intent.getBooleanExtra(INTENT_EXTRA_SAVE_AFTER_EXPANDING, false);
					}
					final String filename = _filename;
	                final boolean saveFlag = saveAfterExpanding;
					
					Playlist expandedPlaylist = null;
					// The flag is sampled once, so a cancel seen here is reported only once. The
					// later check reads the live flag to catch a cancel that arrives during the
					// build.
					final boolean cancelledBefore = cancelled;
					if(cancelledBefore) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, origPlaylist.getId());
					}
					else {
	                    Resources resources = getResources();
	                    if (resources != null) {
	                        // Stored in the field before building, so onStartCommand can cancel it
	                        // while build runs.
	                        expander = new PlaylistExpander(origPlaylist.getId(), origPlaylist.getTitle());
	                        if (expander != null) {
	                            try {
		                            String[] files = resources.getStringArray(filesResourceId);
		                            String[] titles = resources.getStringArray(titlesResourceId);
		                            String[] descriptions = resources.getStringArray(descriptionsResourceId);
		                            String[] trackTypes = resources.getStringArray(trackTypesResourceId);
		                            expandedPlaylist = expander
		                                    .setDescription(origPlaylist.getDescription())
		                                    .setImage(origPlaylist.getImage())
		                                    .setAuthor(origPlaylist.getAuthor())
		                                    .setOptions(origPlaylist.getOptions())
		                                    .setTracks(files, titles, descriptions, trackTypes)
		                                    .build();
	                            } catch (Resources.NotFoundException e) {
	                            	// expandedPlaylist stays null, so the result is ERROR_EXPANDING
	                            	e.printStackTrace();
	                            }
	                        }
	                    }
					}

					// Cancellation outranks a built playlist, so a playlist finished after a
					// cancel is neither made current nor broadcast.
					if(cancelledBefore) {
						// The cancellation was already reported above
					}
					else if(cancelled || expander != null && expander.isCancelled()) {
						// The expansion was cancelled
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, source);
					}
					else if(expandedPlaylist == null) {
						// There was an error expanding
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, source);
					}
					else {
						// If the save below runs, it replaces EXPANDED with SAVING and then SAVED
						// or ERROR_SAVING.
						setStatus(PlaylistStatus.EXPANDED);
						
						if(expandedPlaylist != null) {
							// Broadcast that the playlist was successfully expanded
							final Intent _intent = new Intent();
							_intent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							_intent.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(expandedPlaylist);
							_intent.putExtra(INTENT_EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							sendBroadcast(_intent);
						}
						
						// Runs after the EXPANDED broadcast, so receivers hear of the expansion
						// before any SAVED or error broadcast.
						if(saveFlag) {
							savePlaylist(expandedPlaylist, filename);
						}
					}
				}
			}
			else if (ACTION_SAVE.equals(action)) {
				// Set before savePlaylist checks its arguments, so isSavingOrExpanding is true for
				// the whole request, even when the request then ends in ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				final Playlist playlist = getCurrentPlaylist();
				final String filename = intent.getStringExtra(Audio83277_PlaylistManager.INTENT_EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			}
			else if (ACTION_CANCEL.equals(action)) {
                // cancelling is handled in onStartCommand
            }
		}
	}

    /**
     * Runs on the main thread as each start request arrives, before IntentService queues it. This
     * lets a CANCEL act on work already running on the worker instead of waiting behind it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            if(ACTION_CANCEL.equals(intent.getAction())) {
                // A volatile write, so the worker's checks after a load and around an expansion
                // see it.
                this.cancelled = true;
                if(this.playlistStore != null) {
                    this.playlistStore.state = TaskState.CANCELLED;
                }
                if(this.expander != null) {
                    this.expander.cancel();
                }
                stopSelf();
            }
        }

        // Every intent, CANCEL included, still goes to super, which queues it as usual.
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Reconciles each playlist item of Audio83256 with network availability and the player's state in
 * the background, and reports whether any entry changed. Cached flags are cleared when offline or
 * when access$3400 rejects an id. Queued entries start downloading when prefetch is enabled.
 * Playing or streaming entries that are not the current track are stopped, and the current track
 * receives the live player state. The audio field must be set before execute; onPostExecute
 * refreshes the list adapter only on a true result.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStateUpdateTask2 extends AsyncTask {

	/**
	 * Activity read for playlist, services and adapter; set by the caller before the task runs.
	 */
	Audio83256 audio;
	
    @Override
    protected final Object doInBackground(Object[] params) {
    	boolean statusChanged = false;
    	
		boolean prefetch;
    	
    	// A missing playlist or cache service means nothing to reconcile, so false is returned
    	// straight away.
    	if (audio.playlist == null || audio.cacheService == null) {
    		if (audio.playlist != null) {
    			AudioCacheService service = audio.cacheService;
    		}
    		return new Boolean(statusChanged);
    	}
    	
    	// Network and prefetch settings are sampled once per pass, so all items see the same
    	// values.
    	boolean networkAvailable = ConnectivityHelper.isNetworkAvailable();
    	prefetch = ConnectivityHelper.isPrefetchEnabled();
    	
    	if (audio.audioService != null) {
        	Playlist currentPlaylist = audio.audioService.getPlaylist();
        	// Only when the activity's list is the player's list can an item match the player's
        	// current item; otherwise the comparison uses AudioItem.none().
        	boolean playingList = audio.playlist.isSameList(currentPlaylist);
        	AudioItem currentItem;
    		if (playingList) {
    			currentItem = audio.audioService.getCurrentItem();
    		} else {
    			currentItem = AudioItem.none();
    		}
        	
    		boolean currentlyShown;
        	int itemCount = audio.playlist.getCount();
        	for (int i=0; i<itemCount; i++) {
        		// Checked before each item, so a cancelled task stops early and keeps changes
        		// already written; onPostExecute is then not called.
        		if (isCancelled()) break;
        		
        		final AudioItem item = audio.playlist.getItem(i);
        		if (item == null) continue;
                final String fileId = item.getId();
                currentlyShown = item.isSame(currentItem);
        		
        		if (audio.cacheService.contains(fileId)) {
        			final CacheItem cacheEntry = audio.cacheService.getItem(fileId);

        			if (cacheEntry.isCached()) {
        				// Example: offline, a cached entry is marked not cached and the pass
        				// reports a change; online, it is marked only if access$3400 returns false
        				// for the id.
        				if (!networkAvailable || !Audio83256.access$3400(audio, fileId)) {
        					audio.cacheService.setCached(fileId, false);
        					statusChanged = true;
        				}
        			}
        			
        			final CacheState cacheState = cacheEntry.getState();
        			// A queued entry downloads only when prefetch is on, the item is downloadable
        			// and its download is incomplete.
        			if (prefetch && cacheState == CacheState.QUEUED) {
        				if (item.isDownloadable() && !item.getDownload().isComplete()) {
        					audio.cacheService.download(item.getId(), false, false);
        				}
        			} else {
        				if (cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) {
        					// A stale PLAYING or STREAMING entry becomes STOPPED when it is not
        					// the current track of the list being played.
        					if (!playingList || !currentlyShown) {
        						audio.cacheService.setStatus(fileId, CacheState.STOPPED);
        						statusChanged = true;
        					}
        				}
        			}
        		}
        		
        		// Overrides the reset above for the current track. Playing maps to STREAMING or
        		// PLAYING and paused maps to PAUSED, while any other state writes nothing. Every
        		// write counts as a change, even when the value did not differ.
        		if (playingList && currentlyShown) {
    				if (audio.audioService.isPlaying()) {
    					if (audio.audioService.isStreaming()) {
    						audio.cacheService.setStatus(fileId, CacheState.STREAMING);
    						statusChanged = true;
    					} else {
                			audio.cacheService.setStatus(fileId, CacheState.PLAYING);
                			statusChanged = true;
    					}
    				} else {
    					if (audio.audioService.isPaused()) {
    						audio.cacheService.setStatus(fileId, CacheState.PAUSED);
    						statusChanged = true;
    					}
    				}
    			} 		
        	}
    		
        	
    	} else {
    		
        	// No player bound: only cached flags are checked, and play states stay untouched.
        	int itemCount = audio.playlist.getCount();

        	for (int i=0; i<itemCount; i++) {
        		if (isCancelled()) break;
        		
        		final AudioItem item = audio.playlist.getItem(i);
        		if (item == null) continue;
        		
        		final String fileId = item.getId();
        		
        		if (audio.cacheService.contains(fileId)) {
        			final CacheItem cacheEntry = audio.cacheService.getItem(fileId);

        			if (cacheEntry.isCached()) {
        				if (!networkAvailable || !Audio83256.access$3400(audio, fileId)) {
        					audio.cacheService.setCached(fileId, false);
        					statusChanged = true;
        				}
        			}
        		}
        	}
        	
        	
    	}
    	
    	return new Boolean(statusChanged);
    		
    }

    @Override
    protected final void onCancelled() {
    }
	
    @Override
    protected final void onPostExecute(final Object result) {
    	final Boolean statusChanged = (Boolean)result;
    	// Called on the UI thread; redraws the list only if an entry changed and the task was not
    	// cancelled.
    	if (!isCancelled() && statusChanged) {            		
        	final BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
        	if (adapter != null) {
        		adapter.notifyDataSetChanged();
        	}
    	}
    	
    }   
    
}

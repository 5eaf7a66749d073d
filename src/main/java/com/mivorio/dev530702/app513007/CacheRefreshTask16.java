/*
 * Walks the activity's playlist on a background thread and brings each item's cache entry into
 * line with connectivity and the playback service. If anything changed, it refreshes the list
 * adapter on the UI thread. The activity field must be set before execute, because both
 * doInBackground and onPostExecute dereference it without a check. With a playback service bound,
 * queued items may be downloaded and the current item's status mirrors playing, streaming or
 * paused; without one, only the cached-flag check runs. Cancellation stops the loop between items.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask16 extends AsyncTask<Void, Void, Boolean> {

    Audio83279 activity;

    @Override
    protected final Boolean doInBackground(final Void ... params) {
	// Set to true whenever a cached flag or status is written, and this alone decides whether
	// onPostExecute refreshes the adapter.
	boolean changed = false;
	if (activity.playlist != null && activity.cacheService != null) {
	    // Get connectivity status
	    final boolean wifi = ConnectivityHelper.isWifiConnected();
	    final boolean data = ConnectivityHelper.isDataAllowed();
	    
	    if (activity.playbackService != null) {
		// When this is false, current is the empty item, so no entry counts as current and any
		// PLAYING or STREAMING entry is set to STOPPED.
		final boolean samePlaylist = activity.playlist.contains(activity.playbackService.getPlaylist());
		final AudioItem current = samePlaylist ? activity.playbackService.getCurrentItem() : AudioItem.empty();

		final int count = activity.playlist.size();
		for (int i = 0; i < count && !isCancelled(); i++) {
		    final AudioItem item = activity.playlist.getItem(i);
		    if (item != null) {
			final String id = item.getId();
			
			final boolean isItemCurrent = item.isSameItem(current);
			if (activity.cacheService.contains(id)) {
			    final CacheItem cacheItem = activity.cacheService.getItem(id);
			    if (cacheItem.isCached()) {
				// A cached entry keeps its flag only when Wi-Fi is connected and the activity
				// reports the item in use; with Wi-Fi off, every cached entry in the list gets
				// setCached(id, false).
				final boolean used = wifi && activity.isItemInUse(id);
				if (!used) {
				    activity.cacheService.setCached(id, false);
				    changed = true;
				}
			    }

			    final CacheState state = cacheItem.getState();

			    // Queued items are downloaded only when data is allowed; if data is not allowed, a
			    // QUEUED entry matches neither branch and is left alone.
			    if (data && state == CacheState.QUEUED) {
				if (item.needsDownload() && !item.getPolicy().isDownloaded()) {
				    activity.cacheService.download(item.getId(), false, false);
				}
			    } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
				if (!samePlaylist || !isItemCurrent) {
				    // Not the current item - mark it as stopped
				    activity.cacheService.setStatus(id, CacheState.STOPPED);
				    changed = true;
				}
			    }
			}

			// This runs even when the item has no cache entry, so setStatus can be called for an
			// id the cache does not contain; if the service is neither playing nor paused, the
			// status is left unchanged.
			if (samePlaylist && isItemCurrent) {
			    // Mirror the playback state of the current item
			    if (activity.playbackService.isPlaying()) {
				if (activity.playbackService.isStreaming()) {
				    activity.cacheService.setStatus(id, CacheState.STREAMING);
				    changed = true;
				} else {
				    activity.cacheService.setStatus(id, CacheState.PLAYING);
				    changed = true;
				}
			    } else if (activity.playbackService.isPaused()) {
				activity.cacheService.setStatus(id, CacheState.PAUSED);
				changed = true;
			    }
			}
		    }
		}
	    } else {
		final int count = activity.playlist.size();
		for (int i = 0; i < count && !isCancelled(); i++) {
		    final AudioItem item = activity.playlist.getItem(i);
		    if (item != null) {
			final String id = item.getId();
			
			if (activity.cacheService.contains(id)) {
			    final CacheItem cacheItem = activity.cacheService.getItem(id);
			    if (cacheItem.isCached()) {
				final boolean used = wifi && activity.isItemInUse(id);
				if (!used) {
				    activity.cacheService.setCached(id, false);
				    changed = true;
				}
			    }				
			}
		    }
		}
	    }
	}

	return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
	final boolean refreshList = result.booleanValue();
	// A cancelled task skips the refresh even if it had changed entries.
	if (!isCancelled() && refreshList) {
	    final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
	    if (adapter != null) {
		adapter.notifyDataSetChanged();
	    }
	}
    }
}

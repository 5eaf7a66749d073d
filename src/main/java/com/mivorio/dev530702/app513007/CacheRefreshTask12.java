/*
 * Runs in the background to bring the activity's cache service in line with its playlist, and
 * reports whether the list needs redrawing. doInBackground walks the playlist until it ends or the
 * task is cancelled. Downloaded entries are freed unless tracks may be kept and the item is in
 * use. When a player service is bound, queued entries may start caching, stale playing or
 * streaming marks become stopped, and the player's current item takes its state from the player.
 * The Boolean flag is set whenever an item is freed or a state is set, and onPostExecute redraws
 * the list when it is true.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask12 extends AsyncTask {

	/**
	 * Must be assigned before the task executes, because doInBackground dereferences it without a
	 * null check.
	 */
	Audio83270 activity;

	@Override
    protected final Object doInBackground(Object[] params) {
		int count;
		boolean noCacheChange = false;
		if ((activity.playlist != null) && (activity.cacheService != null)) {
			boolean keepTracks = ConnectivityHelper.shouldKeepTracks();
			boolean cacheItems = ConnectivityHelper.canCache();
			AudioItem newItem;
			CacheItem cacheItem;
			String url;
			boolean isCurrent;
			if (activity.playerService != null) {
				// inPlaylist holds only when the player service is playing this same playlist.
				// Otherwise each entry is compared against AudioItem.empty() instead of the
				// player's current item.
				boolean inPlaylist = activity.playlist.matches(activity.playerService.getPlaylist());
				AudioItem playingItem;
				if (inPlaylist) {
					playingItem = activity.playerService.getCurrentItem();
				} else {
					playingItem = AudioItem.empty();
				}
				count = activity.playlist.size();
				for (int i = 0; (i < count) && !isCancelled(); ++i) {
					newItem = activity.playlist.get(i);
					if (newItem != null) {
						url = newItem.getUrl();
						isCurrent = newItem.isSame(playingItem);
						if (activity.cacheService.hasItem(url)) {
							cacheItem = activity.cacheService.getItem(url);
							// A downloaded copy is freed unless keepTracks is on and the item is
							// in use. For example, with keepTracks false, every downloaded entry
							// is freed.
							if ((cacheItem.isDownloaded())
                                    && (!keepTracks || !Audio83270.isItemInUse(activity, url))) {
								activity.cacheService.freeItem(url, false);
								noCacheChange = true;
							}
							CacheState state = cacheItem.getState();
							// A queued item starts caching only when canCache allows it, the item
							// is cacheable, and its source is not local.
							if (cacheItems && (state == CacheState.QUEUED)) {
								if (newItem.isCacheable() && !newItem.getSource().isLocal()) {
									activity.cacheService.startCaching(newItem.getUrl(),
											false, false);
								}
							} else if (((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
									&& (!inPlaylist || !isCurrent)) {
								// A playing or streaming mark is stale when this playlist is not
								// the player's or the item is not the current one, so it is reset
								// to stopped.
								activity.cacheService.setState(url,
										CacheState.STOPPED);
								noCacheChange = true;
							}
						}
						// The current item takes its state from the player: streaming, playing or
						// paused. If the player is neither playing nor paused, the state is left
						// unchanged.
						if (inPlaylist && isCurrent) {
							// Update our status
							if (activity.playerService.isPlaying()) {
								if (activity.playerService.isStreaming()) {
									activity.cacheService.setState(url,
											CacheState.STREAMING);
									noCacheChange = true;
								} else {
									activity.cacheService.setState(url,
											CacheState.PLAYING);
									noCacheChange = true;
								}
							} else if (activity.playerService
									.isPaused()) {
								activity.cacheService.setState(url,
										CacheState.PAUSED);
								noCacheChange = true;
							}
						}
                    }
                }
			} else {
				// No player service: free downloaded playlist tracks that may not be kept
				count = activity.playlist.size();
				// Without a player service only the freeing rule applies, and no cache state is
				// set.
				for (int i = 0; (i < count) && !isCancelled(); ++i) {
					newItem = activity.playlist.get(i);
					if (newItem != null) {
						url = newItem.getUrl();
						if (activity.cacheService.hasItem(url)) {
							cacheItem = activity.cacheService.getItem(url);
							if ((cacheItem.isDownloaded())
									&& (!keepTracks || !Audio83270
											.isItemInUse(activity, url))) {
								activity.cacheService.freeItem(url, false);
								noCacheChange = true;
							}
						}
					}
				}
			}
		} else if (activity.playlist != null) {
			AudioCacheService service = activity.cacheService;
		}

		// Returns true only if there were changes to the cached items, False
		// otherwise.
		// Indicates whether a list refresh is needed.
		return new Boolean(noCacheChange);
    }

	@Override
    protected final void onCancelled() {
    }

	@Override
    protected final void onPostExecute(Object result) {
		Boolean changed = (Boolean) result;
		// Redraws only if the pass freed an item or set a state and the task was not cancelled.
		// The cast relies on doInBackground always returning a Boolean.
		if (!this.isCancelled() && changed) {
			BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
			// Notify the current one that contents might have changed.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
            }
        }
	}
}

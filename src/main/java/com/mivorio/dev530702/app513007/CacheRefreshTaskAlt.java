/*
 * Background reconciliation of cache-service records against the activity's playlist, mirroring
 * the audio service's current item. doInBackground returns in two whether any record was
 * rewritten, and onPostExecute refreshes the adapter only then.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTaskAlt extends AsyncTask {

	Audio83269 activity;

	protected final Object doInBackground(Object aobj[]) {
		// two is the change flag and stays false unless a record is rewritten.
		boolean two = false;
		// Both a playlist and a cache service are needed; otherwise the task returns false.
		if (activity.playlist != null && activity.cacheService != null) {
			// one means storage is ready and three means a connection exists; each is read once
			// for the whole walk.
			boolean one = ConnectivityHelper.isStorageReady();
			boolean three = ConnectivityHelper.isConnected();

			if (activity.audioService != null) {
				// four is true only when the service plays this same playlist; otherwise the
				// current item is AudioItem.empty().
				boolean four = activity.playlist.isSameAs(activity.audioService.getPlaylist());
				AudioItem audioitem = four ? activity.audioService.getCurrentItem() : AudioItem.empty();
				int count = activity.playlist.getCount();

				// The loop checks isCancelled on each pass, so a cancel leaves later items
				// unvisited.
				for (int i = 0; i < count && !isCancelled(); i++) {
					AudioItem audioitem1 = activity.playlist.getItem(i);
					if (audioitem1 != null) {
						String fullResourcePath = audioitem1.getPath();
						boolean isCurrent = audioitem1.isSameAs(audioitem);
						if (activity.cacheService.contains(fullResourcePath)) {
							CacheItem cacheitem = activity.cacheService
									.getItem(fullResourcePath);
							// a cached entry whose file can't be confirmed is no longer cached
							if (cacheitem.isCached()
									&& !(one && activity.isCacheFilePresent(fullResourcePath))) {
								activity.cacheService.setCached(fullResourcePath, false);
								two = true;
							}
							CacheState cachestate = cacheitem.getState();
							// When connected, a QUEUED remote item not from a local source is
							// enqueued again; otherwise PLAYING or STREAMING on a non-current item
							// becomes STOPPED.
							if (three && cachestate == CacheState.QUEUED) {
								if (audioitem1.isRemote()
										&& !audioitem1.getSource().isLocal()) {
									activity.cacheService.enqueue(
											audioitem1.getPath(), false,
											false);
								}
							} else if ((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING)
									&& (!four || !isCurrent)) {
								activity.cacheService.setState(
										fullResourcePath,
										CacheState.STOPPED);
								two = true;
							}
						}
						// The current item gets STREAMING, PLAYING or PAUSED from the service, and
						// two is set even when the state was already equal.
						if (four && isCurrent) {
							if (activity.audioService.isPlaying()) {
								if (activity.audioService.isStreaming()) {
									activity.cacheService.setState(
											fullResourcePath,
											CacheState.STREAMING);
									two = true;
								} else {
								    activity.cacheService.setState(fullResourcePath, CacheState.PLAYING);
								    two = true;
								}
							} else if (activity.audioService
									.isPaused()) {
								activity.cacheService.setState(fullResourcePath, CacheState.PAUSED);
								two = true;
							}
						}
					}
				}
			} else {
				// No audio service is bound, so only cached flags without a confirmed file are
				// cleared.
				int count = activity.playlist.getCount();

				for (int i = 0; i < count && !isCancelled(); i++) {
					AudioItem audioitem1 = activity.playlist.getItem(i);
					if (audioitem1 != null) {
						String fullResourcePath = audioitem1.getPath();
						if (activity.cacheService.contains(fullResourcePath)
								&& activity.cacheService.getItem(fullResourcePath).isCached()
								&& !(one && activity.isCacheFilePresent(fullResourcePath))) {
							activity.cacheService.setCached(fullResourcePath, false);
							two = true;
						}
					}
				}
			}

		} else {
			if (activity.playlist != null) {
				AudioCacheService cacheService = activity.cacheService;
			}
		}
		return new Boolean(two);
	}

	protected final void onCancelled() {
	}

	protected final void onPostExecute(Object obj) {
		Boolean result = (Boolean) obj;
		// Cancellation suppresses the adapter refresh, even though the cache-service writes
		// already happened.
		if (!isCancelled() && result.booleanValue()) {
			BaseAdapter baseadapter = (BaseAdapter) activity.getListAdapter();
			if (baseadapter != null)
				baseadapter.notifyDataSetChanged();
		}
	}
}

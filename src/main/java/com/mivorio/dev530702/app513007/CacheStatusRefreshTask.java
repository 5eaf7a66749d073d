/*
 * Walks the activity's playlist on a background thread and brings each track's cache record in
 * line with connectivity and current playback. A cached mark is cleared unless Wi-Fi is up and the
 * track is pending. When the audio service is bound, queued cacheable tracks start downloading on
 * mobile data, stale playing or streaming marks become stopped, and the service's current track
 * gets its live status. The result says whether any record changed, and onPostExecute then redraws
 * the list.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStatusRefreshTask extends AsyncTask {
	/**
	 * Must be set before execute, because doInBackground reads it without a null check.
	 */
	PlayerActivity2 player;

	@Override protected Object doInBackground(Object[] p1) {
		Boolean updated = new Boolean(false);
		
		// Without a playlist or cache service there is nothing to reconcile, so the task reports
		// no change.
		if ((player.playlist == null) || (player.cacheService == null)) {
			return updated;
		}
		
		boolean wifi = ConnectivityHelper.isWifiConnected();
		boolean mobile = ConnectivityHelper.isMobileConnected();
		
		if (player.service != null) {
			// activeTrack comes from the service only when both lists match. Otherwise every later
			// use of active is also guarded by activeList, so no track is treated as current.
			boolean activeList = player.playlist.matches(player.service.getPlaylist());
			AudioItem activeTrack = activeList ? player.service.getCurrentItem() : AudioItem.createEmpty();
			int count = player.playlist.size();
			
			// The loop checks isCancelled on each pass, so a cancel stops the work between tracks.
			for (int i = 0; (i < count) && !isCancelled(); ++i) {
				AudioItem track = player.playlist.get(i);

				if (track == null) {
					continue;
				}
				
				String trackId = track.getId();
				boolean active = track.isSame(activeTrack);

				if (player.cacheService.contains(trackId)) {
					CacheItem item = player.cacheService.getItem(trackId);

					if (item.isCached()) {
						// Example: a cached track with Wi-Fi off gives pending false, so the mark
						// is cleared. With Wi-Fi on and isPending true the mark stays.
						boolean pending = wifi && PlayerActivity2.isPending(player, trackId);
						if (!pending) {
							player.cacheService.setCached(trackId, false);
							updated = new Boolean(true);
						}
					}

					CacheState status = item.getStatus();
					// A queued track on mobile takes only the download branch and never reaches
					// the stop check below. A download needs the track to be cacheable and its
					// strategy not disabled.
					if (mobile && (status == CacheState.QUEUED)) {
						if (track.isCacheable() && !track.getCacheStrategy().isDisabled()) {
							player.cacheService.download(track.getId(), false, false);
						}
					} else if ((status == CacheState.PLAYING) || (status == CacheState.STREAMING)) {
						// A track still marked playing or streaming that is not the service's
						// current item is set to stopped.
						if (!activeList || !active) {
							player.cacheService.setStatus(trackId, CacheState.STOPPED);
							updated = new Boolean(true);
						}
					}
				}
				
				// Only the current track of the service's own list goes on to get a live status.
				if (!activeList || !active) {
					continue;
				}

				// Streaming gives STREAMING and local playback gives PLAYING. A paused service
				// gives PAUSED. Any other state leaves the status as set above.
				if (player.service.isPlaying()) {
					if (player.service.isStreaming()) {
						player.cacheService.setStatus(trackId, CacheState.STREAMING);
						updated = new Boolean(true);
					} else {
						player.cacheService.setStatus(trackId, CacheState.PLAYING);
						updated = new Boolean(true);
					}
				} else if (player.service.isPaused()) {
					player.cacheService.setStatus(trackId, CacheState.PAUSED);
					updated = new Boolean(true);
				}
			}
		} else {
			// With no audio service only cached marks are checked; no statuses change and no
			// downloads start.
			int count = player.playlist.size();
			for (int i = 0; (i < count) && !isCancelled(); ++i) {
				AudioItem track = player.playlist.get(i);

				if (track == null) {
					continue;
				}
				
				String trackId = track.getId();
				if (player.cacheService.contains(trackId)) {
					CacheItem item = player.cacheService.getItem(trackId);
					if (item.isCached()) {
						boolean pending = wifi && PlayerActivity2.isPending(player, trackId);
						if (!pending) {
							player.cacheService.setCached(trackId, false);
							updated = new Boolean(true);
						}
					}
				}
			}
		}
		
		return updated;
	}

	@Override protected void onCancelled() {}

	@Override protected void onPostExecute(Object p1) {
		Boolean updated = (Boolean)p1;

		// The list is not redrawn after a cancel or when nothing changed.
		if (!isCancelled() && updated) {
			BaseAdapter adapter = (BaseAdapter)player.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}

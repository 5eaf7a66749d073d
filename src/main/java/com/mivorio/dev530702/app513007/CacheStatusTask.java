/*
 * Same background reconciliation as the PlayerActivity2 variant, applied to a PlayerActivity. Each
 * track's cached mark is cleared unless Wi-Fi is up and the track is pending. With the audio
 * service bound, queued tracks download on mobile data, stale playing or streaming marks are
 * stopped, and the current track gets its live status. onPostExecute redraws the list only when
 * something changed.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStatusTask extends AsyncTask {
	/**
	 * Must be assigned before execute; doInBackground reads it without a null check.
	 */
	PlayerActivity player;

	@Override protected Object doInBackground(Object[] p1) {
		Boolean updated = Boolean.valueOf(false);
		
		// A missing playlist or cache service ends the task with no change reported.
		if ((player.playlist == null) || (player.cacheService == null)) {
			return updated;
		}
		
		boolean wifi = ConnectivityHelper.isWifiConnected();
		boolean mobile = ConnectivityHelper.isMobileConnected();
		
		if (player.service != null) {
			// Both lists must match for the service's current item to count. Otherwise the active
			// checks below are short-circuited by activeList.
			boolean activeList = player.playlist.matches(player.service.getPlaylist());
			AudioItem activeTrack = activeList ? player.service.getCurrentItem() : AudioItem.createEmpty();
			int count = player.playlist.size();
			
			// isCancelled is tested before each track, so a cancel stops the loop between tracks.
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
						// Example: Wi-Fi off makes pending false, so a cached mark is cleared.
						// Wi-Fi on with isPending true keeps it.
						boolean pending = wifi && PlayerActivity.isPending(player, trackId);
						if (!pending) {
							player.cacheService.setCached(trackId, false);
							updated = Boolean.valueOf(true);
						}
					}

					CacheState status = item.getStatus();
					// On mobile a queued track is only sent to download, and only if it is
					// cacheable and its strategy is not disabled. It then skips the stop check.
					if (mobile && (status == CacheState.QUEUED)) {
						if (track.isCacheable() && !track.getCacheStrategy().isDisabled()) {
							player.cacheService.download(track.getId(), false, false);
						}
					} else if ((status == CacheState.PLAYING) || (status == CacheState.STREAMING)) {
						// A playing or streaming mark on any track other than the service's
						// current one becomes stopped.
						if (!activeList || !active) {
							player.cacheService.setStatus(trackId, CacheState.STOPPED);
							updated = Boolean.valueOf(true);
						}
					}
				}
				
				// Tracks outside the service's list, or not current in it, end here.
				if (!activeList || !active) {
					continue;
				}

				// Streaming maps to STREAMING, otherwise PLAYING. Paused maps to PAUSED. Any other
				// state leaves the status untouched.
				if (player.service.isPlaying()) {
					if (player.service.isStreaming()) {
						player.cacheService.setStatus(trackId, CacheState.STREAMING);
						updated = Boolean.valueOf(true);
					} else {
						player.cacheService.setStatus(trackId, CacheState.PLAYING);
						updated = Boolean.valueOf(true);
					}
				} else if (player.service.isPaused()) {
					player.cacheService.setStatus(trackId, CacheState.PAUSED);
					updated = Boolean.valueOf(true);
				}
			}
		} else {
			// With no audio service only cached marks are reviewed.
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
						boolean pending = wifi && PlayerActivity.isPending(player, trackId);
						if (!pending) {
							player.cacheService.setCached(trackId, false);
							updated = Boolean.valueOf(true);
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

		// No redraw after a cancel or when updated is false.
		if (!isCancelled() && updated) {
			BaseAdapter adapter = (BaseAdapter)player.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}

/*
 * Brings the player's cache entries in line with connectivity and the playback service, on a
 * background thread. For each playlist item that has a cache entry, it clears the cached flag,
 * starts queued downloads and stops stale playing entries. When the service shares the playlist,
 * it also marks the current track. The Boolean result tells onPostExecute whether to redraw the
 * list.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask4 extends AsyncTask<Object, Object, Object> {

	/**
	 * Must be set before execute, because doInBackground dereferences it with no null check.
	 */
	Audio83300 audioPlayer;

	@Override
	protected final Object doInBackground(Object[] params) {
		boolean updated = false;
		if (audioPlayer.playlist != null && audioPlayer.cacheService != null) {
			final boolean connected = ConnectivityHelper.isConnected();
			final boolean wifi = ConnectivityHelper.isOnWifi();
			AudioItem audioItem;
			AudioItem currentItem;
			if (audioPlayer.audioService != null) {
				final boolean samePlaylist = audioPlayer.playlist.isSamePlaylist(audioPlayer.audioService.getPlaylist());
				// The current item comes from the service only when both hold the same playlist;
				// otherwise AudioItem.empty() is what each track is compared against.
				currentItem = samePlaylist ? 
					audioPlayer.audioService.getCurrentItem() : AudioItem.empty();
				for (int i = 0, count = audioPlayer.playlist.size(); i < count && !isCancelled(); i++) {
					audioItem = audioPlayer.playlist.getItem(i);
					if (audioItem == null) {
						continue;
					}
					String trackUrl = audioItem.getUrl();
					boolean currentTrack = audioItem.isSameTrack(currentItem);
					if (audioPlayer.cacheService.contains(trackUrl)) {
						CacheItem item = audioPlayer.cacheService.getItem(trackUrl);
						if (item.isCached()) {
							// For example, when offline every cached entry is unmarked; when
							// online, only entries for which isProtected returns false are
							// unmarked.
							if (!connected || !Audio83300.isProtected(audioPlayer, trackUrl)) {
								audioPlayer.cacheService.setCached(trackUrl, false);
								updated = true;
							}
						}
						final CacheState status = item.getState();
						// Queued entries download only on Wi-Fi, and only for items that are
						// downloadable and whose source is not local.
						if (wifi && status == CacheState.QUEUED) {
							if (audioItem.isDownloadable() && !audioItem.getSource().isLocal()) {
								audioPlayer.cacheService.download(audioItem.getUrl(), false, false);
							}
						} else if (status == CacheState.PLAYING || status == CacheState.STREAMING) {
							// An entry left playing or streaming is set to stopped unless it is
							// the service's current track in the same playlist.
							if (!samePlaylist || !currentTrack) {
								audioPlayer.cacheService.setStatus(trackUrl, CacheState.STOPPED);
								updated = true;
							}
						}
					}

					// Runs after the stop step, so the current track's status is set again from
					// the live service state: streaming, playing or paused.
					if (samePlaylist && currentTrack) {
						if (audioPlayer.audioService.isPlaying()) {
							if (audioPlayer.audioService.isStreaming()) {
								audioPlayer.cacheService.setStatus(trackUrl, CacheState.STREAMING);
								updated = true;
							} else {
								audioPlayer.cacheService.setStatus(trackUrl, CacheState.PLAYING);
								updated = true;
							}
						} else if (audioPlayer.audioService.isPaused()) {
							audioPlayer.cacheService.setStatus(trackUrl, CacheState.PAUSED);
							updated = true;
						}
					}
				}
			} else {
				// With no bound service, only the cached-flag pass runs and every status is left
				// as it was.
				for (int i = 0, count = audioPlayer.playlist.size(); i < count && !isCancelled(); i++) {
					audioItem = audioPlayer.playlist.getItem(i);
					if (audioItem == null) {
						continue;
					}
					String trackUrl = audioItem.getUrl();
					if (audioPlayer.cacheService.contains(trackUrl)) {
						CacheItem item = audioPlayer.cacheService.getItem(trackUrl);
						if (item.isCached()) {
							if (!connected || !Audio83300.isProtected(audioPlayer, trackUrl)) {
								audioPlayer.cacheService.setCached(trackUrl, false);
								updated = true;
							}
						}
					}
				}
			}
		}
		return updated;
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		final boolean updated = ((Boolean) result).booleanValue();
		// Skipped after cancellation; notifying the adapter redraws the rows with the new cache
		// state.
		if (!isCancelled() && updated) {
			BaseAdapter adapter = (BaseAdapter) audioPlayer.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

}

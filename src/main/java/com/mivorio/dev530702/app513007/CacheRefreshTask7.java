/*
 * Reconciles the player's cache records with its playlist off the UI thread, and redraws the list
 * if any record changed. An entry's cached flag is cleared when its file can't be confirmed. With
 * the audio service bound, queued entries start caching on WiFi, and entry states follow the
 * service's current item. The player field must be set before execute.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask7 extends AsyncTask<Object, Object, Object> {
	Audio83255 player;
	
	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground(final Object... args) {
		boolean dirty = false;

		if (player.playlist != null && player.cacheService != null) {
			final boolean hasNetwork = ConnectivityHelper.isConnected();
			final boolean hasWiFi = ConnectivityHelper.isWifiConnected();
			
			if (player.audioService != null) {
				// The service's current item counts only when the service is playing this same
				// playlist; otherwise AudioItem.empty() is compared instead.
				final boolean inPlaylist = player.playlist.isSamePlaylist(player.audioService.getPlaylist());
				final AudioItem active = inPlaylist ? player.audioService.getCurrentItem() : AudioItem.empty();
				
				final int limit = player.playlist.size();
				int index = 0;
			
				while (index < limit && !isCancelled()) {
					final AudioItem entry = player.playlist.get(index);
					
					if (entry != null) {
						final String url = entry.getUrl();
						final boolean playing = entry.isSameAs(active);

						if (player.cacheService.contains(url)) {
							final CacheItem item = player.cacheService.get(url);

							// A cached file that can't be found any more is no longer cached
							if (item.isCached() && !(hasNetwork && player.audioFileExists(url))) {
								player.cacheService.setCached(url, false);
								dirty = true;
							}
				
							final CacheState state = item.getState();
							
							// Caching starts only on WiFi and only for cacheable, non-local
							// sources; a queued entry without WiFi reaches the else branch but
							// isn't changed there.
							if (hasWiFi && state == CacheState.QUEUED) {
								if (entry.isCacheable() && !entry.getSource().isLocal()) {
									player.cacheService.startCaching(entry.getUrl(), false, false);
								}
							} else {
								if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
									// A PLAYING or STREAMING mark on any entry other than the
									// current item is reset to STOPPED.
									if (!inPlaylist || !playing) {
										player.cacheService.setState(url, CacheState.STOPPED);
										dirty = true;
									}
								}
							}
						}
						
						// The current item's state is rewritten from the service on each pass,
						// even without a cache record, so dirty is set whenever it plays or is
						// paused.
						if (inPlaylist && playing) {
							if (player.audioService.isPlaying()) {
								if (player.audioService.isStreaming()) {
									player.cacheService.setState(url, CacheState.STREAMING);
									dirty = true;
								} else {
									player.cacheService.setState(url, CacheState.PLAYING);
									dirty = true;
								}
							} else {
								if (player.audioService.isPaused()) {
									player.cacheService.setState(url, CacheState.PAUSED);
									dirty = true;
								}
							}
						}
					}
					
					index++;
				}
			} else {
				// Without the audio service, only stale cached flags are cleared.
				final int limit = player.playlist.size();
				int index = 0;
			
				while (index < limit && !isCancelled()) {
					final AudioItem entry = player.playlist.get(index);
					
					if (entry != null) {
						final String url = entry.getUrl();

						if (player.cacheService.contains(url)) {
							final CacheItem item = player.cacheService.get(url);

							if (item.isCached() && !(hasNetwork && player.audioFileExists(url))) {
								player.cacheService.setCached(url, false);
								dirty = true;
							}
						}
					}
					
					index++;
				}
			}
		}

		return Boolean.valueOf(dirty);
	}
	
	@Override
	protected final void onPostExecute(final Object arg0) {
		final Boolean dirty = (Boolean) arg0;
		
		// A cancelled task skips the redraw.
		if (!isCancelled() && dirty.booleanValue()) {
			final BaseAdapter adapter = (BaseAdapter) player.getListAdapter();
			
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}

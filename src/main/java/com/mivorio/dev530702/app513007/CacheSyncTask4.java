/*
 * Walks an Audio83288's playlist in the background and aligns each track's cache entry with
 * network state and the player service. Saved entries are marked not cached when there is no
 * network or the track is not current, queued downloads are started, and the service's current
 * track gets its play state. onPostExecute redraws the list adapter when something changed and the
 * task was not cancelled. The audio field must be set before execution.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask4 extends
    AsyncTask {
    	
    Audio83288 audio;
	@Override
	protected void onPostExecute(Object result) {
	    Boolean changed = (Boolean) result;
	    if (!isCancelled() && changed) {
		BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
		if (adapter != null) {
		    adapter.notifyDataSetChanged();
		}
	    }
	}

	@Override
	protected Object doInBackground(Object... args) {
	    // Without a playlist or cache service nothing is inspected and false is returned.
	    if (audio.playlist != null && audio.cacheService != null) {
		// Network and download permission are read once, so every item in this pass sees the same
		// values.
		boolean network = ConnectivityHelper.isNetworkAvailable();
		boolean allow = ConnectivityHelper.isDownloadAllowed();
		boolean changed = false;
		int length;
		String key;
		if (audio.playerService != null) {
		    // Determine if the service is loading the current playlist.
		    boolean serviceIsPlaylist = audio.playlist
			    .containsPlaylist(audio.playerService.getPlaylist());
		    AudioItem currentItem;
		    // When the service holds another playlist, currentItem is an empty item and
		    // serviceIsPlaylist is false, so the current-track branch below is skipped.
		    if (serviceIsPlaylist) {
			currentItem = audio.playerService.getCurrentItem();
		    } else {
			currentItem = AudioItem.empty();
		    }
		    length = audio.playlist.size();
		    for (int i = 0; i < length; i++) {
			// Cancellation is checked per item, so a cancel stops the walk between items and keeps
			// the changes already made.
			if (isCancelled()) {
			    break;
			}
			AudioItem item = audio.playlist.get(i);
			if (item != null) {
			    key = item.getKey();

			    boolean isCurrent = item.isSameTrack(currentItem);
			    if (audio.cacheService.contains(key)) {
				CacheItem ci = audio.cacheService
					.getItem(item.getKey());
				if (ci.isSaved()) {
				    if (!network || !Audio83288.isCurrentTrack(audio, key)) {
					audio.cacheService
					    .setCached(key, false);
					changed = true;
				    }
				}

				CacheState state = ci.getState();
				// Ensure the downloads get kicked off.
				if (allow && state == CacheState.QUEUED) {
				    if (item.isDownloadable()
					    && !item.getDownloadInfo()
						    .isFinished()) {
					audio.cacheService
						.download(
							item.getKey(),
							false,
							false);
				    }
				} else if (state == CacheState.PLAYING
					|| state == CacheState.STREAMING) {
				    // A PLAYING or STREAMING mark on any track other than the service's current
				    // one is reset to STOPPED.
				    if (!serviceIsPlaylist || !isCurrent) {
					audio.cacheService.setStatus(key,
						CacheState.STOPPED);
					changed = true;
				    }
				}
			    }
			    // Runs even when the key had no cache entry. Example: with the service streaming
			    // track 2 of this playlist, track 2 becomes STREAMING and a leftover PLAYING on
			    // track 1 became STOPPED above; neither playing nor paused leaves it unchanged.
			    if (serviceIsPlaylist && isCurrent) {
				if (audio.playerService.isPlaying()) {
				    if (audio.playerService.isStreaming()) {
					audio.cacheService.setStatus(key,
						CacheState.STREAMING);
					changed = true;
				    } else {
					audio.cacheService.setStatus(key,
						CacheState.PLAYING);
					changed = true;
				    }
				} else if (audio.playerService.isPaused()) {
				    audio.cacheService.setStatus(key,
					    CacheState.PAUSED);
				    changed = true;
				}
			    }
			}
		    }
		} else {
		    // No playerService, adjust cache based on network.
		    length = audio.playlist.size();
		    // Only the saved-entry rule applies here; play states are left as they are.
		    for (int i = 0; i < length; i++) {
			if (isCancelled()) {
			    break;
			}
			AudioItem item = audio.playlist.get(i);
			if (item != null) {
			    key = item.getKey();
			    if (audio.cacheService.contains(key)) {
				CacheItem ci = audio.cacheService
					.getItem(item.getKey());
				if (ci.isSaved()) {
				    if (!network || !Audio83288.isCurrentTrack(audio, key)) {
					audio.cacheService
						.setCached(key, false);
					changed = true;
				    }
				}
			    }
			}
		    }
		}
		return new Boolean(changed);
	    } else {
		if (audio.playlist != null) {
		    AudioCacheService service = audio.cacheService;
		}
	    }
	    return new Boolean(false);
	}

	@Override
	protected void onCancelled() {
	}

    }

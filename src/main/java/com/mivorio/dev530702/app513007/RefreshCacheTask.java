/*
 * Background pass that reconciles each playlist item's cache entry with the connectivity settings
 * and the service's current playback. It returns whether any entry changed, so the list adapter
 * can be refreshed on the UI thread. The audio field must be set before execute(), because
 * doInBackground dereferences it with no null check. Without an audio service only the uncache
 * step runs. With one, queued items may start downloading and stale playing states are stopped.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class RefreshCacheTask
extends AsyncTask<Void, Void, Boolean>
{
	Audio83251 audio;

	@Override
	protected final void onCancelled()
	{
	}

	@Override
	protected final Boolean doInBackground(Void[] params)
	{
		boolean changes = false;

		// Without both a playlist and a cache service there is nothing to reconcile, so the result
		// is false.
		if ((audio.playlist == null) || (audio.cacheService == null))
		{
			if (audio.playlist != null)
			{
				AudioCacheService cacheService = audio.cacheService;
			}
			changes = false;
		}
		else
		{
			boolean allowCaching = ConnectivityHelper.isCachingAllowed();
			boolean allowQueuePlayback = ConnectivityHelper.isQueueDownloadAllowed();
			if (audio.audioService != null)
			{
				AudioItem activeItem;
				// An item can count as active only when the screen shows the same playlist as the
				// service.
				boolean hasActiveItem = audio.playlist.isSameAs(audio.audioService.getPlaylist());
				if (hasActiveItem)
					activeItem = audio.audioService.getCurrentItem();
				else
					activeItem = AudioItem.empty();

				int count = audio.playlist.size();
				// isCancelled is checked for each item, so a cancel stops the loop early.
				for (int i = 0; (i < count) && (!isCancelled()); i++)
				{
					AudioItem item = audio.playlist.getItem(i);
					if (item != null)
					{
						String itemUrl = item.getId();
						boolean isSameItem = item.isSameAs(activeItem);

						if (audio.cacheService.contains(itemUrl))
						{
							CacheState state;
							CacheItem cacheItem = audio.cacheService.getItem(itemUrl);
							// A cached entry is uncached when caching is disallowed or the track
							// is not active. For example, allowed caching together with an active
							// track keeps the entry cached.
							if ((cacheItem.isCached()) && ((!allowCaching) || (!Audio83251.isTrackActive(audio, itemUrl))))
							{
								audio.cacheService.setCached(itemUrl, false);
								changes = true;
							}

							state = cacheItem.getState();
							// A queued, cacheable, non-local item starts downloading only when
							// queue downloads are allowed; this step does not set changes.
							if ((allowQueuePlayback) && (state == CacheState.QUEUED))
							{
								if ((item.isCacheable()) && (!item.getSource().isLocal()))
									audio.cacheService.download(item.getId(), false, false);
							}
							else if (((state == CacheState.PLAYING) || (state == CacheState.STREAMING)) && ((!hasActiveItem) || (!isSameItem)))
							{
								audio.cacheService.setStatus(itemUrl, CacheState.STOPPED);
								changes = true;
							}
						}

						// Playing takes priority over paused. An active item that is neither keeps
						// the state set by the earlier checks.
						if ((hasActiveItem) && (isSameItem))
						{
							if (audio.audioService.isPlaying())
							{
								if (audio.audioService.isStreaming())
								{
									audio.cacheService.setStatus(itemUrl, CacheState.STREAMING);
									changes = true;
								}
								else
								{
									audio.cacheService.setStatus(itemUrl, CacheState.PLAYING);
									changes = true;
								}
							}
							else if (audio.audioService.isPaused())
							{
								audio.cacheService.setStatus(itemUrl, CacheState.PAUSED);
								changes = true;
							}
						}
					}
				}
			}
			else
			{
				int count = audio.playlist.size();
				for (int i = 0; (i < count) && (!isCancelled()); i++)
				{
					AudioItem item = audio.playlist.getItem(i);
					if (item != null)
					{
						String itemUrl = item.getId();
						if ((audio.cacheService.contains(itemUrl)) && (audio.cacheService.getItem(itemUrl).isCached()))
						{
							if ((!allowCaching) || (!Audio83251.isTrackActive(audio, itemUrl)))
							{
								audio.cacheService.setCached(itemUrl, false);
								changes = true;
							}
						}
					}
				}
			}
		}
		return new Boolean(changes);
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		// The cancelled check is repeated so that a cancelled run never refreshes the adapter.
		if ((!isCancelled()) && (result.booleanValue()))
		{
			BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}
}

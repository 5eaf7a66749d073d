/*
 * Brings each playlist entry's cache record in line with the settings and the audio service, off
 * the UI thread. doInBackground walks the player's playlist and updates cached flags, queued
 * downloads and play states through the cache service. It returns whether anything changed, and
 * onPostExecute then redraws the list adapter on the UI thread.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * AsyncTask to check cache states in a background thread.
 */
final class CacheStateUpdateTask3 extends AsyncTask<Object, Void, Object>
{
	/**
	 * This field must be set before execute(), because both callbacks dereference it without a
	 * null check.
	 */
	Audio83265 player;

	@Override
	protected final void onCancelled()
	{
	}

	@Override
	protected final Object doInBackground(Object[] dontCare2)
	{
		final boolean autoRemove;
		final boolean autoDownload;
		boolean dataChanged = false;

		// With no playlist or no cache service there is nothing to reconcile, so the result is
		// false and the adapter is not notified.
		if ((player.playlist == null) || (player.cacheService == null))
		{
			return new Boolean(dataChanged);
		}

		// Both settings are read once per run, so a change takes effect on the next execution.
		autoRemove = CacheSettings.isAutoRemoveEnabled();
		autoDownload = CacheSettings.isAutoDownloadEnabled();

		if (player.audioService != null)
		{
			boolean isCurrentPlaylist = player.playlist.isSameAs(player.audioService.getPlaylist());
			// When the service holds a different playlist, items are compared with
			// AudioItem.empty() instead of the service's current item.
			AudioItem currentItem = isCurrentPlaylist ? player.audioService.getCurrentItem() : AudioItem.empty();
			final int count = player.playlist.size();
			// isCancelled() is checked before each item, so cancel() stops the scan between items;
			// changes already made remain.
			for (int i = 0; (i < count) && !isCancelled(); i++)
			{
				AudioItem item = player.playlist.get(i);
				if (item == null) continue;
				String itemCacheKey = item.getKey();
				boolean isCurrentItem = item.isSameAs(currentItem);
				if (player.cacheService.contains(itemCacheKey))
				{
					CacheItem cacheItem = player.cacheService.get(itemCacheKey);
					if (cacheItem.isCached())
					{
						// The entry is marked not cached when auto-remove is off, or when it is on
						// and access$3400 returns false for this key.
						boolean shouldRemove = autoRemove;
						if (shouldRemove)
						{
							shouldRemove = Audio83265.access$3400(player, itemCacheKey);
						}
						if (!shouldRemove)
						{
							player.cacheService.setCached(itemCacheKey, false);
							dataChanged = true;
						}
					}

					TrackState state = cacheItem.getState();
					// With autoDownload on, a QUEUED item that is downloadable and not local
					// starts a download; otherwise it stays QUEUED. A download does not set
					// dataChanged.
					if (autoDownload && state == TrackState.QUEUED)
					{
						if (item.isDownloadable() && !item.getSource().isLocal())
						{
							player.cacheService.download(item.getKey(),
									false,
									false);
						}
					}
					else if (((state == TrackState.PLAYING)
							|| (state == TrackState.STREAMING))
							&& (!isCurrentPlaylist || !isCurrentItem))
					{
						// A PLAYING or STREAMING entry that is not the service's current item is
						// reset to STOPPED.
						player.cacheService.setState(itemCacheKey,
								TrackState.STOPPED);
						dataChanged = true;
					}
				}

				// This block runs whether or not contains() found the key above.
				if (isCurrentPlaylist && isCurrentItem)
				{
					// Playing wins over paused: streaming maps to STREAMING, other playback to
					// PLAYING, and paused to PAUSED. Any other service state leaves the entry
					// unchanged.
					if (player.audioService.isPlaying())
					{
						if (player.audioService.isStreaming())
						{
							player.cacheService.setState(itemCacheKey,
									TrackState.STREAMING);
							dataChanged = true;
						}
						else
						{
							player.cacheService.setState(itemCacheKey,
									TrackState.PLAYING);
							dataChanged = true;
						}
					}
					else if (player.audioService.isPaused())
					{
						player.cacheService.setState(itemCacheKey,
								TrackState.PAUSED);
						dataChanged = true;
					}
				}
			}
		}
		else
		{
			final int count = player.playlist.size();
			for (int i = 0; (i < count) && !isCancelled(); i++)
			{
				AudioItem item = player.playlist.get(i);
				if (item == null) continue;
				String itemCacheKey = item.getKey();
				if (player.cacheService.contains(itemCacheKey))
				{
					CacheItem cacheItem = player.cacheService.get(itemCacheKey);
					if (cacheItem.isCached())
					{
						boolean shouldRemove = autoRemove;
						if (shouldRemove)
						{
							shouldRemove = Audio83265.access$3400(player, itemCacheKey);
						}
						if (!shouldRemove)
						{
							player.cacheService.setCached(itemCacheKey, false);
							dataChanged = true;
						}
					}
				}
			}
		}

		// The flag is boxed because the result type is Object; onPostExecute unboxes it with a
		// cast.
		return new Boolean(dataChanged);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// The list is redrawn only if the task was not cancelled and at least one entry changed.
		if (!isCancelled() && ((Boolean)result).booleanValue())
		{
			BaseAdapter adapter = (BaseAdapter)player.getListAdapter();
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}
}

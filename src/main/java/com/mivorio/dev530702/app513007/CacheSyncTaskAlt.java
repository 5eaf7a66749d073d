/*
 * Background pass over Audio83272's playlist that brings the cache service's records in line with
 * connectivity, cached files and the audio service's playback, returning true when it changed any
 * record. onPostExecute refreshes the list adapter only after an uncancelled run that changed
 * something.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTaskAlt
  extends AsyncTask
{
  Audio83272 audio;

  protected final Object doInBackground(Object[] params)
  {
    boolean updated;
    // A missing playlist or cache service means no work and a false result.
    if (audio.playlist == null || audio.cacheService == null)
    {
      if (audio.playlist != null)
      {
        AudioCacheService service = audio.cacheService;
      }
      updated = false;
    }
    else
    {
      boolean wifiAvailable = ConnectivityHelper.isWifiAvailable();
      boolean streamingAllowed = ConnectivityHelper.isStreamingAllowed();
      if (audio.audioService != null)
      {
        // Only items of the playlist the service is playing can be the current one.
        boolean samePlaylist = audio.playlist.isSameAs(audio.audioService.getPlaylist());
        AudioItem currentItem;
        if (samePlaylist)
          currentItem = audio.audioService.getCurrentItem();
        else
          currentItem = AudioItem.empty();
        int count = audio.playlist.size();
        updated = false;
        int index = 0;
        // The loop ends at the first isCancelled() check that returns true, leaving later items
        // untouched.
        while (index < count && !isCancelled())
        {
          AudioItem item = audio.playlist.getItem(index);
          if (item != null)
          {
            String id = item.getId();
            boolean isCurrent = item.isSameItem(currentItem);
            if (audio.cacheService.contains(id))
            {
              CacheItem cacheItem = audio.cacheService.get(id);
              // The cached flag survives only if Wi-Fi is available and the cached file exists;
              // failing either clears it.
              if (cacheItem.isCached() && (!wifiAvailable || !audio.hasCachedFile(id)))
              {
                audio.cacheService.setCached(id, false);
                updated = true;
              }
              ItemStatus status = cacheItem.getStatus();
              // A QUEUED item is queued again only when streaming is allowed, the item is
              // downloadable and no bookmark is set.
              if (streamingAllowed && status == ItemStatus.QUEUED)
              {
                if (item.isDownloadable())
                {
                  Bookmark bookmark = item.getBookmark();
                  boolean bookmarkSet = bookmark.isSet();
                  if (!bookmarkSet)
                  {
                    audio.cacheService.queueDownload(item.getId(), false, false);
                  }
                }
              }
              else if ((status == ItemStatus.PLAYING || status == ItemStatus.STREAMING) && (!samePlaylist || !isCurrent))
              {
                audio.cacheService.setStatus(id, ItemStatus.STOPPED);
                updated = true;
              }
            }
            // This sits outside the contains() test, so setStatus is called even for an id the
            // cache service did not report; a service neither playing nor paused leaves the status
            // unchanged.
            if (samePlaylist && isCurrent)
              if (audio.audioService.isPlaying())
              {
                if (audio.audioService.isStreaming())
                {
                  audio.cacheService.setStatus(id, ItemStatus.STREAMING);
                  updated = true;
                } else
                {
                  audio.cacheService.setStatus(id, ItemStatus.PLAYING);
                  updated = true;
                }
              } else
              if (audio.audioService.isPaused())
              {
                audio.cacheService.setStatus(id, ItemStatus.PAUSED);
                updated = true;
              }
          }
          index++;
        }
      }
      else
      {
        // No audio service means no current item, so only the cached flags are reconciled.
        int count = audio.playlist.size();
        updated = false;
        for (int index = 0; index < count && !isCancelled(); index++)
        {
          AudioItem item = audio.playlist.getItem(index);
          if (item == null)
            continue;
          String id = item.getId();
          if (!audio.cacheService.contains(id))
            continue;
          CacheItem cacheItem = audio.cacheService.get(id);
          // Example: an item that is not cached, or one with Wi-Fi on and its file present, is
          // skipped; a cached item with Wi-Fi off has its flag cleared.
          if (!cacheItem.isCached() || wifiAvailable && audio.hasCachedFile(id))
            continue;
          audio.cacheService.setCached(id, false);
          updated = true;
        }
      }
    }
    return new Boolean(updated);
  }

  protected final void onPostExecute(Object result)
  {
	  Boolean updated = (Boolean) result;
    if (!isCancelled() && updated.booleanValue())
    {
      BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
      if (adapter != null)
        adapter.notifyDataSetChanged();
    }
  }

  protected final void onCancelled()
  {
  }
}

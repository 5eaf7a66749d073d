/*
 * Reconciles the cache service's records for each item of Audio83271's playlist in the background
 * and returns whether any record changed. Stale cached flags are cleared. When an audio service is
 * present, stale PLAYING or STREAMING marks are stopped and the current item takes the service's
 * live state. onPostExecute then refreshes the list adapter only for a changed, uncancelled run.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask3
  extends AsyncTask
{
  Audio83271 audio;

  protected final Object doInBackground(Object[] params)
  {
    boolean updated;
    // Without a playlist or a cache service nothing is reconciled and the result is false.
    if ((audio.playlist != null) && (audio.cacheService != null))
    {
        boolean isWiFiAvailable = ConnectivityHelper.isWifiAvailable();
        boolean streaming = ConnectivityHelper.isStreamingAllowed();
        if (audio.audioService != null) {
            // Only items of the playlist the service is playing can be the current one.
            boolean currentFound = audio.playlist.isSameAs(audio.audioService.getPlaylist());
            AudioItem currentItem = currentFound ? audio.audioService.getCurrentItem() : AudioItem.empty();
            updated = false;
            // isCancelled() is checked before each item, so a cancelled run stops early and its
            // result never reaches onPostExecute.
            for(int index=0, length=audio.playlist.size(); (index < length) && !isCancelled(); ++index) {
                AudioItem item = audio.playlist.getItem(index);
                if (item != null) {
                    String id = item.getId();
                    boolean isCurrent = item.isSameItem(currentItem);
                    if(audio.cacheService.contains(id)) {
                        CacheItem cacheItem = audio.cacheService.get(id);
                        // Example: a cached item with Wi-Fi on and its file present stays cached;
                        // with Wi-Fi off, or with its file gone, the flag is cleared.
                        if(cacheItem.isCached() && (!isWiFiAvailable || !audio.hasCachedFile(id))) {
                            audio.cacheService.setCached(id, false);
                            updated = true;
                        }
                        ItemStatus status = cacheItem.getStatus();
                        // A QUEUED item is queued for download again only when streaming is
                        // allowed, the item is downloadable and its bookmark is not set.
                        if(streaming && (status == ItemStatus.QUEUED)) {
                            if(item.isDownloadable() && !item.getBookmark().isSet())
                                audio.cacheService.queueDownload(item.getId(), false, false);
                        }
                        else if((status == ItemStatus.PLAYING) || (status == ItemStatus.STREAMING)) {
                            // A PLAYING or STREAMING mark on an item other than the service's
                            // current one is reset to STOPPED.
                            if(!currentFound || !isCurrent) {
                                audio.cacheService.setStatus(id, ItemStatus.STOPPED);
                                updated = true;
                            }
                        }}
                    // setStatus is called here even when contains(id) was false; a playing service
                    // gives STREAMING or PLAYING, a paused one PAUSED, and otherwise the status is
                    // left alone.
                    if(currentFound && isCurrent)
                        if(audio.audioService.isPlaying()) {
                            if(audio.audioService.isStreaming()) {
                                audio.cacheService.setStatus(id, ItemStatus.STREAMING);
                                updated = true;
                            }
                            else
                                audio.cacheService.setStatus(id, ItemStatus.PLAYING);
                            updated = true;
                        }
                        else if(audio.audioService.isPaused()) {
                            audio.cacheService.setStatus(id, ItemStatus.PAUSED);
                            updated = true;
                            }}
            }
        }
        else {
            // With no audio service no item can be current, so only the cached flags are checked.
            updated = false;
            for(int index = 0, length=audio.playlist.size(); (index < length) && !isCancelled(); ++index) {
                AudioItem item = audio.playlist.getItem(index);
                if(item != null) {
                    String id = item.getId();
                    if(audio.cacheService.contains(id)) {
                        CacheItem cacheItem = audio.cacheService.get(id);
                        if(cacheItem.isCached() && (!isWiFiAvailable || !audio.hasCachedFile(id))) {
                            audio.cacheService.setCached(id, false);
                            updated = true;
                        }}
                }}
        }
    }
    else {
        if (audio.playlist != null) {
            AudioCacheService service = audio.cacheService;
        }
        updated = false;
    }
    return new Boolean(updated);
  }

  protected final void onCancelled()
  {
  }

  protected final void onPostExecute(Object result)
  {
    Boolean updated = (Boolean)result;
    if (!isCancelled() && updated.booleanValue()) {
      BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
      if (adapter != null)
        adapter.notifyDataSetChanged();
    }
  }
}

/*
 * Runs on a background thread to bring the cached flag and play status of each item in the
 * activity's playlist in line with the cache service and, when present, the playback service. On
 * the UI thread it then refreshes the list adapter, but only if something changed. doInBackground
 * returns a Boolean that onPostExecute reads, and cancellation stops the scan between items and
 * suppresses the refresh. The activity field must be set before the task is executed, because
 * playlist, cacheService and service are all read from it.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask2 extends AsyncTask {
   /**
    * The owning activity; no constructor here assigns it, so the caller must set it.
    */
   Audio83313 activity;

   // Brings the cache flags and play states of the playlist items in line with the services.
   @Override
   protected final Object doInBackground(Object[] params) {
      boolean changed;
      // Both the playlist and cacheService are required; if either is missing, nothing is touched
      // and the result is false.
      if(this.activity.playlist != null && this.activity.cacheService != null) {
         boolean online = ConnectivityHelper.isOnline();
         boolean cacheEnabled = ConnectivityHelper.isCacheEnabled();
         if(this.activity.service != null) {
            // The service's current item is consulted only when the activity's playlist contains
            // the service's playlist; otherwise each item is matched against AudioItem.empty().
            boolean containsServicePlaylist = this.activity.playlist.contains(this.activity.service.getPlaylist());
            AudioItem currentItem;
            if(containsServicePlaylist) {
               currentItem = this.activity.service.getCurrentItem();
            } else {
               currentItem = AudioItem.empty();
            }

            int count = this.activity.playlist.size();
            changed = false;
            // isCancelled is checked before each item, so a cancel stops the scan partway; changes
            // already written to the cache service stay.
            for(int i = 0; i < count && !this.isCancelled(); ++i) {
               AudioItem item = this.activity.playlist.getItem(i);
               // Null slots in the playlist are skipped.
               if(item != null) {
                  String key = item.getKey();
                  boolean isCurrent = item.matches(currentItem);
                  if(this.activity.cacheService.contains(key)) {
                     CacheItem cacheItem = this.activity.cacheService.getItem(key);
                     if(cacheItem.isCached()) {
                        boolean keepCached;
                        // A cached entry keeps its flag only when the device is online and
                        // access$3400 accepts the key, so when offline every cached entry in the
                        // playlist is marked not cached.
                        if(online && Audio83313.access$3400(this.activity, key)) {
                           keepCached = true;
                        } else {
                           keepCached = false;
                        }

                        if(!keepCached) {
                           this.activity.cacheService.setCached(key, false);
                           changed = true;
                        }
                     }

                     CacheState status = cacheItem.getStatus();
                     // With caching enabled, a queued remote entry whose file is not available is
                     // downloaded again.
                     if(cacheEnabled && status == CacheState.QUEUED) {
                        if(!item.isLocal() && !item.getFileInfo().isAvailable()) {
                           this.activity.cacheService.download(item.getKey(), false, false);
                        }
                     } else if((status == CacheState.PLAYING || status == CacheState.STREAMING) && (!containsServicePlaylist || !isCurrent)) {
                        this.activity.cacheService.setStatus(key, CacheState.STOPPED);
                        changed = true;
                     }
                  }

                  // The current item's status is then taken from the live service: STREAMING or
                  // PLAYING while it plays, PAUSED while it is paused, otherwise left as it is.
                  // This runs even when the key is not in the cache service.
                  if(containsServicePlaylist && isCurrent) {
                     if(this.activity.service.isPlaying()) {
                        if(this.activity.service.isStreaming()) {
                           this.activity.cacheService.setStatus(key, CacheState.STREAMING);
                           changed = true;
                        } else {
                           this.activity.cacheService.setStatus(key, CacheState.PLAYING);
                           changed = true;
                        }
                     } else if(this.activity.service.isPaused()) {
                        this.activity.cacheService.setStatus(key, CacheState.PAUSED);
                        changed = true;
                     }
                  }
               }
            }
         } else {
            // When no playback service is present, only the cached flags are checked, and play
            // statuses are left untouched.
            int count = this.activity.playlist.size();
            changed = false;
            for(int i = 0; i < count && !this.isCancelled(); ++i) {
               AudioItem item = this.activity.playlist.getItem(i);
               if(item != null) {
                  String key = item.getKey();
                  if(this.activity.cacheService.contains(key) && this.activity.cacheService.getItem(key).isCached()) {
                     boolean keepCached;
                     if(online && Audio83313.access$3400(this.activity, key)) {
                        keepCached = true;
                     } else {
                        keepCached = false;
                     }

                     if(!keepCached) {
                        this.activity.cacheService.setCached(key, false);
                        changed = true;
                     }
                  }
               }
            }
         }
      } else {
         // Reached when the playlist or cacheService is null; either way the result is false.
         if(this.activity.playlist == null) {
            return new Boolean(false);
         }

         AudioCacheService cacheService = this.activity.cacheService;
         changed = false;
      }

      return new Boolean(changed);
   }

   @Override
   protected final void onCancelled() {}

   @Override
   protected final void onPostExecute(Object result) {
      // Every path of doInBackground returns a non-null Boolean, so this unboxing never sees null.
      Boolean changed = (Boolean)result;
      if(!this.isCancelled() && changed.booleanValue()) {
         // Notifying the adapter makes the rows redraw with the new flags and statuses; a missing
         // adapter is skipped.
         BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
         if(adapter != null) {
            adapter.notifyDataSetChanged();
         }
      }
   }
}

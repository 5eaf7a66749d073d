/*
 * Background task that reconciles PlayerActivity's playlist with the cache service. For each
 * non-null item it drops cached flags that no longer hold, downloads queued remote items when
 * downloads are allowed, and moves playback status onto the audio service's current item. It
 * returns whether any record changed. onPostExecute refreshes the list adapter only for a true
 * result on a task that was not cancelled. The activity field must be assigned before execute.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class QueueSyncTask extends AsyncTask {
   PlayerActivity activity;

   @Override
   protected final Object doInBackground(Object... params) {
      boolean changed;
      // A missing playlist or cache service yields false with no work done.
      if(this.activity.playlist != null && this.activity.cacheService != null) {
         boolean storageAvailable = ConnectivityHelper.isStorageAvailable();
         boolean downloadAllowed = ConnectivityHelper.isDownloadAllowed();
         // With no audio service bound, the else branch only clears stale cached flags.
         if(this.activity.audioService != null) {
            // playingThisPlaylist decides whether the service's current item is used; otherwise
            // currentItem is AudioItem.empty().
            boolean playingThisPlaylist = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
            AudioItem currentItem;
            if(playingThisPlaylist) {
               currentItem = this.activity.audioService.getCurrentItem();
            } else {
               currentItem = AudioItem.empty();
            }

            int count = this.activity.playlist.size();
            changed = false;
            // Checking isCancelled per item lets a cancel stop the walk part way, and changed then
            // covers only the items visited.
            for(int i = 0; i < count && !this.isCancelled(); i++) {
               AudioItem item = this.activity.playlist.get(i);
               if(item != null) {
                  String url = item.getUrl();
                  boolean isCurrent = item.matches(currentItem);
                  if(this.activity.cacheService.contains(url)) {
                     CacheItem cacheItem = this.activity.cacheService.getItem(url);
                     // The cached flag is cleared when storage is unavailable or access$3400 is
                     // false for this url; access$3400 is only reached when storage is available.
                     if(cacheItem.isCached() && !(storageAvailable && PlayerActivity.access$3400(this.activity, url))) {
                        this.activity.cacheService.setCached(url, false);
                        changed = true;
                     }

                     CacheState state = cacheItem.getState();
                     // A QUEUED record starts a download only if downloads are allowed and the
                     // item is downloadable and not local; this never sets changed.
                     if(downloadAllowed && state == CacheState.QUEUED) {
                        if(item.isDownloadable() && !item.getSource().isLocal()) {
                           this.activity.cacheService.download(item.getUrl(), false, false);
                        }
                     } else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!playingThisPlaylist || !isCurrent)) {
                        this.activity.cacheService.setStatus(url, CacheState.STOPPED);
                        changed = true;
                     }
                  }

                  // Running last, this gives the current item STREAMING, PLAYING or PAUSED from
                  // the service's state. If the service is neither playing nor paused, the record
                  // keeps its status.
                  if(playingThisPlaylist && isCurrent) {
                     if(this.activity.audioService.isPlaying()) {
                        if(this.activity.audioService.isStreaming()) {
                           this.activity.cacheService.setStatus(url, CacheState.STREAMING);
                           changed = true;
                        } else {
                           this.activity.cacheService.setStatus(url, CacheState.PLAYING);
                           changed = true;
                        }
                     } else if(this.activity.audioService.isPaused()) {
                        this.activity.cacheService.setStatus(url, CacheState.PAUSED);
                        changed = true;
                     }
                  }
               }
            }
         } else {
            int count = this.activity.playlist.size();
            changed = false;
            for(int i = 0; i < count && !this.isCancelled(); i++) {
               AudioItem item = this.activity.playlist.get(i);
               if(item != null) {
                  String url = item.getUrl();
                  if(this.activity.cacheService.contains(url) && this.activity.cacheService.getItem(url).isCached() && !(storageAvailable && PlayerActivity.access$3400(this.activity, url))) {
                     this.activity.cacheService.setCached(url, false);
                     changed = true;
                  }
               }
            }
         }
      } else {
         if(this.activity.playlist != null) {
            AudioCacheService cacheService = this.activity.cacheService;
         }

         changed = false;
      }

      return new Boolean(changed);
   }

   @Override
   protected final void onCancelled() {
   }

   @Override
   protected final void onPostExecute(Object result) {
      // The Boolean from doInBackground; the adapter is notified only when it is true, the task
      // was not cancelled and an adapter is set.
      Boolean changed = (Boolean)result;
      if(!this.isCancelled()) {
         if(changed.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
            if(adapter != null) {
               adapter.notifyDataSetChanged();
               return;
            }
         }
      }

   }
}

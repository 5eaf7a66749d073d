/*
 * Reconciles the cache service's per-track records for the activity's playlist with current
 * storage, download permission and playback state, on a background thread. doInBackground walks
 * every non-null playlist item. It clears cached flags that no longer hold, starts downloads for
 * queued remote items, and sets or stops status for the item the audio service is on. It returns
 * whether any record changed. onPostExecute then refreshes the list adapter only when something
 * changed and the task was not cancelled. The activity field must be set before execute, since
 * every step reads through it.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask3 extends AsyncTask {
   TrackListActivity activity;

   @Override
   protected final void onCancelled() {
   }

   @Override
   protected final Object doInBackground(Object... params) {
      boolean changed;
      // Without both a playlist and a cache service there is nothing to reconcile, so the result
      // is false.
      if(this.activity.playlist != null && this.activity.cacheService != null) {
         boolean storageAvailable = ConnectivityHelper.isStorageAvailable();
         boolean downloadAllowed = ConnectivityHelper.isDownloadAllowed();
         // When no audio service is bound, only the cached-flag check in the else branch runs; no
         // status is set and no download is started.
         if(this.activity.audioService != null) {
            // The service's current item is used only if the service holds this same playlist;
            // otherwise currentItem is AudioItem.empty(), and isCurrent is whatever matches()
            // returns against it.
            boolean playingThisPlaylist = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
            AudioItem currentItem;
            if(playingThisPlaylist) {
               currentItem = this.activity.audioService.getCurrentItem();
            } else {
               currentItem = AudioItem.empty();
            }

            int count = this.activity.playlist.size();
            changed = false;
            // isCancelled is checked on each pass, so a cancel ends the walk early and changed
            // reflects only the items already seen.
            for(int i = 0; i < count && !this.isCancelled(); i++) {
               AudioItem item = this.activity.playlist.get(i);
               if(item != null) {
                  String url = item.getUrl();
                  boolean isCurrent = item.matches(currentItem);
                  if(this.activity.cacheService.contains(url)) {
                     CacheItem cacheItem = this.activity.cacheService.getItem(url);
                     // A cached record is marked uncached when storage is unavailable or
                     // access$3400 returns false for its url; because storage is tested first,
                     // access$3400 is not called when storage is unavailable.
                     if(cacheItem.isCached() && !(storageAvailable && TrackListActivity.access$3400(this.activity, url))) {
                        this.activity.cacheService.setCached(url, false);
                        changed = true;
                     }

                     CacheState state = cacheItem.getState();
                     // QUEUED items start a download only when downloads are allowed and the item
                     // is downloadable and not local; this branch never sets changed.
                     if(downloadAllowed && state == CacheState.QUEUED) {
                        if(item.isDownloadable() && !item.getSource().isLocal()) {
                           this.activity.cacheService.download(item.getUrl(), false, false);
                        }
                     } else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!playingThisPlaylist || !isCurrent)) {
                        this.activity.cacheService.setStatus(url, CacheState.STOPPED);
                        changed = true;
                     }
                  }

                  // This runs after the checks above, so the current item ends as STREAMING,
                  // PLAYING or PAUSED. If the service is neither playing nor paused, its status is
                  // left as it was.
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
                  if(this.activity.cacheService.contains(url) && this.activity.cacheService.getItem(url).isCached() && !(storageAvailable && TrackListActivity.access$3400(this.activity, url))) {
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
   protected final void onPostExecute(Object result) {
      // result is the Boolean from doInBackground; notifyDataSetChanged runs only when it is true,
      // the task was not cancelled and the activity has an adapter.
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

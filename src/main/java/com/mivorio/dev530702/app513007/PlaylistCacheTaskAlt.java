/*
 * Runs the same background cache pass as PlaylistCacheTask, with the per-item checks folded into
 * compound conditions. Downloaded copies are uncached unless online and pinned, queued items
 * download on Wi-Fi, stale PLAYING or STREAMING entries are stopped, and the current item mirrors
 * the service state. The task returns whether any entry changed, and onPostExecute redraws the
 * list only then. The player field must be assigned before execute.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Drops cached copies that may not be kept and syncs each item's cache state with the player.
final class PlaylistCacheTaskAlt extends AsyncTask {
   PlaylistCacheTaskAlt() {
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      boolean changed = false;
      // Missing playlist or cache service skips all work and yields false.
      if(this.player.playlist != null && this.player.cacheService != null) {
         boolean online = ConnectivityHelper.isOnline();
         boolean wifi = ConnectivityHelper.isWifi();
         if(this.player.audioService != null) {
            // Only when the service plays this playlist is its current item used; otherwise
            // current is AudioItem.none().
            boolean samePlaylist = this.player.playlist.contains(this.player.audioService.getPlaylist());
            AudioItem current;
            if(samePlaylist) {
               current = this.player.audioService.getCurrentItem();
            } else {
               current = AudioItem.none();
            }

            int count = this.player.playlist.size();
            // The loop condition checks cancellation before each item, so a cancelled pass returns
            // with the changes made so far.
            for(int index = 0; index < count && !this.isCancelled(); ++index) {
               AudioItem item = this.player.playlist.getItem(index);
               if(item != null) {
                  String id = item.getId();
                  boolean isCurrent = item.matches(current);
                  if(this.player.cacheService.contains(id)) {
                     CacheItem cacheItem = this.player.cacheService.getItem(id);
                     // Worked case: offline, online && isPinned is false, its negation is true,
                     // and any downloaded copy is uncached, pinned or not.
                     if(cacheItem.isDownloaded() && !(online && Audio83283.isPinned(this.player, id))) {
                        this.player.cacheService.setCached(id, false);
                        changed = true;
                     }

                     CacheState state = cacheItem.getState();
                     // Downloads started here leave changed untouched, so they alone cause no
                     // redraw.
                     if(wifi && state == CacheState.QUEUED) {
                        if(item.isCacheable() && !item.getOptions().isEnabled()) {
                           this.player.cacheService.download(item.getId(), false, false);
                        }
                     } else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                        // Stopping applies whenever the service is on another playlist, or on
                        // another item of this one.
                        this.player.cacheService.setStatus(id, CacheState.STOPPED);
                        changed = true;
                     }
                  }

                  // Status mirroring runs whether or not the cache already holds the id.
                  if(samePlaylist && isCurrent) {
                     if(this.player.audioService.isPlaying()) {
                        if(this.player.audioService.isStreaming()) {
                           this.player.cacheService.setStatus(id, CacheState.STREAMING);
                           changed = true;
                        } else {
                           this.player.cacheService.setStatus(id, CacheState.PLAYING);
                           changed = true;
                        }
                     } else if(this.player.audioService.isPaused()) {
                        this.player.cacheService.setStatus(id, CacheState.PAUSED);
                        changed = true;
                     }
                  }
               }
            }
         } else {
            int count = this.player.playlist.size();
            for(int index = 0; index < count && !this.isCancelled(); ++index) {
               AudioItem item = this.player.playlist.getItem(index);
               if(item != null) {
                  String id = item.getId();
                  // The && chain short-circuits: getItem runs only for ids the cache contains, and
                  // isPinned is asked only when online.
                  if(this.player.cacheService.contains(id) && this.player.cacheService.getItem(id).isDownloaded() && !(online && Audio83283.isPinned(this.player, id))) {
                     this.player.cacheService.setCached(id, false);
                     changed = true;
                  }
               }
            }
         }
      }

      return new Boolean(changed);
   }

   @Override
   protected final void onCancelled() {
   }

   @Override
   protected final void onPostExecute(Object result) {
      Boolean updated = (Boolean)result;
      // A cancelled task, or one that changed nothing, skips the redraw.
      if(!this.isCancelled() && updated.booleanValue()) {
         BaseAdapter adapter = (BaseAdapter)this.player.getListAdapter();
         if(adapter != null) {
            adapter.notifyDataSetChanged();
         }
      }

   }

   /**
    * Player that supplies the playlist, the services and the list adapter; it must be assigned
    * before execute.
    */
   Audio83283 player;
}

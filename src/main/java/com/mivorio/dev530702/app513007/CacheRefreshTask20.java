/*
 * Runs off the UI thread to bring the cache service's per-track records in line with the current
 * connectivity rules and the playback service's state. On the UI thread it then refreshes the
 * playlist list if anything changed. doInBackground walks the activity's playlist item by item. It
 * turns off caching that is no longer allowed, requeues cacheable tracks still marked queued,
 * stops stale playing or streaming records, and copies the service's playing, streaming or paused
 * state onto the service's current track. Without a playback service only the caching check runs.
 * The Boolean it returns tells onPostExecute whether to notify the adapter.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask20 extends AsyncTask {
   Audio83290 audio;

   /**
    * Returns true only when some setCaching or setState call was made. The requeue branch does not
    * set the flag, so a requeue alone causes no list refresh.
    */
   @Override
	protected Object doInBackground(final Object... params) {
      boolean updated = false;
      final boolean canPlay;
      final boolean canQueue;
      if (audio.playlist != null && audio.cacheService != null) {
         // Both permissions are read once per run, so a connectivity change during the walk takes
         // effect only on the next run.
         canPlay = ConnectivityHelper.isCachingAllowed();
         canQueue = ConnectivityHelper.isQueueingAllowed();
         
         if (audio.audioService != null) {
            // When the activity's playlist is not the one the service holds, current is the empty
            // item and matchCurrent is false. Every playing or streaming record is then stopped
            // below, and no state is mirrored.
            boolean matchCurrent = audio.playlist.isSameAs(audio.audioService.getPlaylist());
            AudioItem current = matchCurrent ? audio.audioService.getCurrentItem() : AudioItem.empty();
            
            final int n = audio.playlist.size();
            for (int i = 0; i < n; ++i) {
               // Checking before each item lets cancel() end the walk between tracks; records
               // already changed stay changed.
               if (isCancelled()) {
                  break;
               }
               
               AudioItem item = audio.playlist.get(i);
               if (item != null) {
                  String path = item.getKey();
                  boolean matchesCurrent = item.matches(current);
                  
                  if (audio.cacheService.contains(path)) {
                     CacheItem cache = audio.cacheService.get(path);
                     
                     // Stop caching tracks that may no longer be cached
                     if (cache.isCaching()) {
                        // A track keeps caching only when caching is allowed now and the activity
                        // still accepts that path. For example, with canPlay false every caching
                        // record in the playlist is switched off.
                        final boolean canT = canPlay && 
                                 audio.canCacheTrack(path);
                        if (!canT) {
                           audio.cacheService.setCaching(path, false);
                           updated = true;
                        }
                     }
                     
                     CacheState state = cache.getState();
                     // With canQueue false a QUEUED record falls through to the else-if, which it
                     // never satisfies, so it is left untouched.
                     if (canQueue && state == CacheState.QUEUED) {
                        // Queue the track again if it isn't queued
                        if (item.isCacheable() && !item.getStream().isQueued()) {
                           // Only items whose stream reports not queued are queued again, so a
                           // track already in the queue is not added twice.
                           audio.cacheService.queue(item.getKey(), false, 
                                 false);
                        }
                     }
                     else if (state == CacheState.PLAYING ||
                      state == CacheState.STREAMING) {
                        // Only the service's current track may stay playing
                        if (!matchCurrent || !matchesCurrent) {
                           audio.cacheService.setState(path, CacheState.STOPPED);
                           updated = true;
                        }
                     }
                  }
                  
                  // Mirror the service's state for its current track
                  if (matchCurrent && matchesCurrent) {
                     if (audio.audioService.isPlaying()) {
                        final boolean proxied =
                                 audio.audioService.isStreaming();
                        // A playing service that streams marks the track STREAMING; otherwise it
                        // is marked PLAYING.
                        if (proxied) {
                           audio.cacheService.setState(path, CacheState.STREAMING);
                           updated = true;
                        }
                        else {
                           audio.cacheService.setState(path, CacheState.PLAYING);
                           updated = true;
                        }
                     }
                     else if (audio.audioService.isPaused()) {
                        audio.cacheService.setState(path, CacheState.PAUSED);
                        updated = true;
                     }
                  }
               }
            }
         }
         else {
            // With no playback service there is no current track to compare against, so only the
            // caching permission is rechecked.
            final int n = audio.playlist.size();
            for (int i = 0; i < n; ++i) {
               if (isCancelled()) {
                  break;
               }
               
               AudioItem item = audio.playlist.get(i);
               if (item != null) {
                  String path = item.getKey();
                  
                  // Stop caching tracks that may no longer be cached
                  if (audio.cacheService.contains(path)
                           && audio.cacheService.get(path).isCaching()) {
                     final boolean canT = canPlay && 
                              audio.canCacheTrack(path);
                     if (!canT) {
                        audio.cacheService.setCaching(path, false);
                        updated = true;
                     }
                  }
               }
            }
         }
      }
      else if (audio.playlist != null) {
         AudioCacheService service = audio.cacheService;
      }
      
      return new Boolean(updated);
   }

   @Override
   protected void onPostExecute(final Object obj) {
      // doInBackground returns a Boolean on every path, so this cast and unboxing hold.
      boolean updated = (Boolean)obj;
      // The adapter is notified only when a record changed, so an unchanged run causes no redraw.
      if (!isCancelled() && updated) {
         // The list adapter may not be set yet; in that case the change is not shown until a later
         // refresh.
         BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
         if (adapter != null) {
            adapter.notifyDataSetChanged();
         }
      }
   }

   @Override
   protected void onCancelled() {
   }
}

/*
 * Reconciles cache-service entries with the Audio83282 playlist and player service off the UI
 * thread, then refreshes the list adapter if any entry changed. For each playlist item it may
 * clear the cached flag, dequeue a download on a metered network, stop a stale playing or
 * streaming state, and mark the service's current item as streaming, playing or paused. The audio
 * field has no constructor and must be set before execute.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Inner async task to refresh cache state
final class CacheRefreshTask18 extends AsyncTask {
    Audio83282 audio;
    
    protected final void onCancelled() {
        // Empty cancellation handler
    }
    
    protected final Object doInBackground(Object... params) {
        boolean updated = false;
        // No playlist or no cache service returns false without touching anything.
        if (this.audio.playlist != null && this.audio.cacheService != null) {
            boolean online = ConnectivityHelper.isOnline();
            // Connectivity is read once, so a change mid-loop is seen only on the next run.
            boolean metered = ConnectivityHelper.isMetered();
            
            if (this.audio.service != null) {
                Playlist playingPlaylist = this.audio.service.getPlaylist();
                // isCurrentItem below is acted on only together with isPlayingCurrent, so the
                // empty item used for another playlist never marks an entry as current.
                boolean isPlayingCurrent = this.audio.playlist.isSameAs(playingPlaylist);
                AudioItem playingItem = isPlayingCurrent ? this.audio.service.getCurrentItem() : AudioItem.empty();
                
                int count = this.audio.playlist.size();
                // cancel(true) ends the walk at the next item check.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.audio.playlist.get(i);
                    if (item != null) {
                        String mediaId = item.getKey();
                        boolean isCurrentItem = item.matches(playingItem);
                        
                        if (this.audio.cacheService.contains(mediaId)) {
                            CacheItem cacheItem = this.audio.cacheService.get(mediaId);
                            
                            // For example, when offline the online term is false, so every cached
                            // entry here is set uncached.
                            if (cacheItem.isCached() && !(online && Audio83282.isCurrent(this.audio, mediaId))) {
                                this.audio.cacheService.setCached(mediaId, false);
                                updated = true;
                            }
                            
                            CacheState state = cacheItem.getState();
                            
                            // This dequeue does not set updated, so on its own it triggers no
                            // adapter refresh.
                            if (metered && state == CacheState.QUEUED) {
                                if (item.isDownloadable() && !item.getSource().isLocal()) {
                                    this.audio.cacheService.setQueued(item.getKey(), false, false);
                                }
                            } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                // PLAYING or STREAMING falls back to STOPPED unless this is the
                                // item the service is playing from this same playlist.
                                if (!isPlayingCurrent || !isCurrentItem) {
                                    this.audio.cacheService.setState(mediaId, CacheState.STOPPED);
                                    updated = true;
                                }
                            }
                        }
                        
                        // Sync playback state of the current item
                        if (isPlayingCurrent && isCurrentItem) {
                            // A service that is neither playing nor paused leaves the current
                            // entry's state as it is.
                            if (this.audio.service.isPlaying()) {
                                boolean streaming = this.audio.service.isStreaming();
                                if (streaming) {
                                    this.audio.cacheService.setState(mediaId, CacheState.STREAMING);
                                } else {
                                    this.audio.cacheService.setState(mediaId, CacheState.PLAYING);
                                }
                                updated = true;
                            } else if (this.audio.service.isPaused()) {
                                this.audio.cacheService.setState(mediaId, CacheState.PAUSED);
                                updated = true;
                            }
                        }
                    }
                }
            } else {
                // No player service
                int count = this.audio.playlist.size();
                // Only the cached-flag rule applies here; playback states are untouched.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.audio.playlist.get(i);
                    if (item != null) {
                        String mediaId = item.getKey();
                        if (this.audio.cacheService.contains(mediaId) && 
                            this.audio.cacheService.get(mediaId).isCached() &&
                            !(online && Audio83282.isCurrent(this.audio, mediaId))) {
                            this.audio.cacheService.setCached(mediaId, false);
                            updated = true;
                        }
                    }
                }
            }
        }
        return new Boolean(updated);
    }
    
    protected final void onPostExecute(Object result) {
        Boolean updated = (Boolean) result;
        // A cancelled task or a false result skips notifyDataSetChanged.
        if (!isCancelled() && updated.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

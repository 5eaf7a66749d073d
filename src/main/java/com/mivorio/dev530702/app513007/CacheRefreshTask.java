/*
 * Brings the cache service's records for each playlist item in line with the real cache and the
 * playback service, on a background thread. doInBackground walks the playlist, clears stale cached
 * flags, starts queued downloads while online, and rewrites PLAYING, STREAMING and PAUSED states
 * from the audio service. It returns whether any record was written. onPostExecute reads that
 * Boolean on the UI thread and refreshes the owner's list adapter.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask {
    Audio83291 audio;

    CacheRefreshTask(Audio83291 audio) {
        this.audio = audio;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        boolean changed = false;
        // With no playlist or no cache service, the task does no work and returns false, so the
        // list is not refreshed.
        if (audio.playlist == null || audio.cacheService == null) {
            return changed;
        }
        boolean serviceOnThisList;
        boolean storageAvailable = ConnectivityHelper.isStorageAvailable();
        boolean connected = ConnectivityHelper.isConnected();
        if (audio.audioService != null) {
            // serviceOnThisList is true only when the service plays this same playlist; live
            // playback states are written only in that case.
            serviceOnThisList = audio.isServicePlayingList();
            AudioItem current = serviceOnThisList ? audio.audioService.getCurrentItem() : null;
            int count = audio.playlist.size();
            int i = 0;
            // Cancellation is checked before each item, so a cancelled task stops partway through
            // the playlist.
            while (i < count && !isCancelled()) {
                AudioItem item = audio.playlist.getItem(i);
                if (item != null) {
                    String id = item.getKey();
                    boolean sameTrack = AudioItem.isSame(item, current);
                    if (audio.cacheService.contains(id)) {
                        // A cached flag is dropped when storage is unavailable or the cached file
                        // is gone.
                        if (audio.cacheService.isCached(id) && (!storageAvailable || !audio.isCached(id))) {
                            audio.cacheService.setCached(id, false);
                            changed = true;
                        }
                        CacheState state = audio.cacheService.getStatus(id);
                        // Queued items start downloading only while the network is up, and only if
                        // the item is cacheable and not in the cache yet.
                        if (connected && state == CacheState.QUEUED) {
                            if (item.isCacheable() && !audio.isCached(id)) {
                                audio.cacheService.download(id, false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!serviceOnThisList || !sameTrack)) {
                            audio.cacheService.setStatus(id, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // This runs even for ids the cache service does not contain yet. It writes a
                    // status even when that status is already stored, so changed means a write
                    // happened. A current track that is neither playing nor paused keeps its
                    // status.
                    if (serviceOnThisList && sameTrack) {
                        if (audio.audioService.isPlaying()) {
                            if (audio.audioService.isStreaming()) {
                                audio.cacheService.setStatus(id, CacheState.STREAMING);
                                changed = true;
                            } else {
                                audio.cacheService.setStatus(id, CacheState.PLAYING);
                                changed = true;
                            }
                        } else if (audio.audioService.isPaused()) {
                            audio.cacheService.setStatus(id, CacheState.PAUSED);
                            changed = true;
                        }
                    }
                }
                i++;
            }
        } else {
            // Without a bound audio service, only stale cached flags are cleared; statuses and
            // downloads are left alone.
            int count = audio.playlist.size();
            for (int i = 0; i < count && !isCancelled(); i++) {
                AudioItem item = audio.playlist.getItem(i);
                if (item != null) {
                    String id = item.getKey();
                    if (audio.cacheService.contains(id) && audio.cacheService.isCached(id) && (!storageAvailable || !audio.isCached(id))) {
                        audio.cacheService.setCached(id, false);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    @Override
    protected final void onPostExecute(Object changed) {
        // The value is the Boolean that doInBackground returned. It is ignored if the task was
        // cancelled.
        Boolean result = (Boolean) changed;
        if (!isCancelled() && result) {
            BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
}

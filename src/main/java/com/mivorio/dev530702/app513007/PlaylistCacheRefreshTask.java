/*
 * Runs over the activity's playlist in the background, clearing the cached flag on temporary
 * entries and matching each entry's state to the bound audio service's playback. A null playlist
 * or cache service yields false immediately; with no audio service bound only the temporary-entry
 * pass runs. onPostExecute notifies the list adapter only when the returned Boolean is true and
 * the task was not cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Drops stale temporary cache entries and syncs the list's play states with the audio service.
final class PlaylistCacheRefreshTask extends AsyncTask {
    /**
     * Must be assigned before execution, since both callbacks use it without a null check.
     */
    Audio83281 activity;
    @Override
    protected final Object doInBackground(Object params[]) {
        boolean changed;
        boolean onWifi;
withService:
        {
            changed = false;
            if (activity.playlist == null || activity.cacheService == null) {
                if (activity.playlist != null) {
                    AudioCacheService service = activity.cacheService;
                }
                return new Boolean(false);
            }
            // Both network flags are sampled once, so the whole pass sees one consistent network
            // state.
            onWifi = ConnectivityHelper.isOnWifi();
            boolean offline = ConnectivityHelper.isOffline();
            if (activity.audioService == null) {
                break withService;
            }
            boolean sameSource = activity.playlist.sameSource(activity.audioService.getPlaylist());
            // The service's current item is fetched only when sameSource holds; when it doesn't,
            // isCurrent has no effect because each later test also checks sameSource.
            AudioItem currentItem = sameSource ? activity.audioService.getCurrentItem() : AudioItem.empty();
            int count = activity.playlist.size();
            for (int index = 0; index < count; index++) {
                // Tested before each entry, so cancel(true) stops the pass early while still
                // reporting changes already made.
                if (isCancelled()) {
                    break;
                }
                AudioItem audioItem = activity.playlist.get(index);
                if (audioItem == null) {
                    continue;
                }
                String id = audioItem.getId();
                boolean isCurrent = audioItem.isSameAs(currentItem);
                if (activity.cacheService.contains(id)) {
                    CacheItem cacheItem = activity.cacheService.getItem(id);
                    // Temporary entries survive only when onWifi is true and isActiveTrack accepts
                    // the id; off Wi-Fi, every temporary entry is uncached.
                    if (cacheItem.isTemporary() && !(onWifi && Audio83281.isActiveTrack(activity, id))) {
                        activity.cacheService.setCached(id, false);
                        changed = true;
                    }
                    CacheState state = cacheItem.getState();
                    // Online, a queued item with an unfinished download is passed to download
                    // again.
                    if (!offline && state == CacheState.QUEUED) {
                        if (audioItem.isDownloadable() && !audioItem.getDownload().isFinished()) {
                            activity.cacheService.download(audioItem.getId(), false, false);
                        }
                    } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                        // Entries still marked PLAYING or STREAMING but no longer current in the
                        // service are set to STOPPED.
                        if (!sameSource || !isCurrent) {
                            activity.cacheService.setStatus(id, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                }
                // Only the service's current item continues, cached or not: STREAMING or PLAYING
                // while playing, PAUSED when paused, otherwise no change.
                if (!sameSource || !isCurrent) {
                    continue;
                }
                if (activity.audioService.isPlaying()) {
                    if (activity.audioService.isStreaming()) {
                        activity.cacheService.setStatus(id, CacheState.STREAMING);
                        changed = true;
                    } else {
                        activity.cacheService.setStatus(id, CacheState.PLAYING);
                        changed = true;
                    }
                    continue;
                }
                if (activity.audioService.isPaused()) {
                    activity.cacheService.setStatus(id, CacheState.PAUSED);
                    changed = true;
                }
            }

            return new Boolean(changed);
        }
        // No audio service means no play state to sync, so this loop only prunes temporary entries
        // under the same Wi-Fi rule.
        int size = activity.playlist.size();
        for (int position = 0; position < size; position++) {
            if (isCancelled()) {
                break;
            }
            AudioItem item = activity.playlist.get(position);
            if (item == null) {
                continue;
            }
            String itemId = item.getId();
            if (activity.cacheService.contains(itemId) && activity.cacheService.getItem(itemId).isTemporary() && !(onWifi && Audio83281.isActiveTrack(activity, itemId))) {
                activity.cacheService.setCached(itemId, false);
                changed = true;
            }
        }

        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (!isCancelled() && ((Boolean)obj).booleanValue()) {
            BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
            if (baseadapter != null) {
                baseadapter.notifyDataSetChanged();
                return;
            }
        }
    }
}

/*
 * Reconciles the cache service's per-item state with the playlist and, when bound, with the
 * playback service, on a background thread. doInBackground walks every non-null playlist item and
 * clears the cached flag on an entry when StorageState.isReadable() is false or
 * Audio83274.access$3400 returns false for its id. With an audio service it also starts downloads
 * for QUEUED items, resets stale PLAYING or STREAMING statuses and sets the current item's status.
 * Its Boolean result tells onPostExecute whether to call notifyDataSetChanged on the list adapter.
 * activity must be assigned before execute, because it is read without a null check.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask14 extends AsyncTask {

    Audio83274 activity;

    @Override
    protected final Object doInBackground(Object[] what) {
        // Becomes true on any cached-flag or status write. Starting a download alone leaves it
        // false, so no redraw follows.
        boolean result = false;
        if ((activity.playlist != null) && (activity.cacheService != null)) {
            boolean connected = StorageState.isReadable();
            boolean allowAutodownload = StorageState.isWritable();
            if (activity.audioService != null) {
                // The service's current item is used only when the service holds the same
                // playlist; otherwise current is AudioItem.empty().
                boolean isPlaying = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem current = isPlaying ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = activity.playlist.size();
                // Checking isCancelled on each pass stops the loop early, and writes already made
                // to the cache service remain.
                for (int i = 0; (i < count) && !this.isCancelled(); ++i) {
                    AudioItem item = activity.playlist.get(i);
                    if (item != null) {
                        String s = item.getId();
                        boolean itemPlaying = item.isSameAs(current);
                        if (activity.cacheService.contains(s)) {
                            CacheItem ci = activity.cacheService.getItem(s);
                            // a cached entry whose file can no longer be used is no longer cached
                            if (ci.isCached()) {
                                if (!connected || !Audio83274.access$3400(activity, s)) {
                                    activity.cacheService.setCached(s, false);
                                    result = true;
                                }
                            }
                            CacheStatus itemStatus = ci.getStatus();
                            if (allowAutodownload && (itemStatus == CacheStatus.QUEUED)) {
                                if (item.isDownloadable() && !item.getSource().isLocal()) {
                                    activity.cacheService.download(item.getId(), false, false);
                                }
                            } else if (itemStatus == CacheStatus.PLAYING || itemStatus == CacheStatus.STREAMING) {
                                // A PLAYING or STREAMING status on an item that is not the
                                // service's current one is reset to STOPPED.
                                if (!isPlaying || !itemPlaying) {
                                    activity.cacheService.setStatus(s, CacheStatus.STOPPED);
                                    result = true;
                                }
                            }
                        }
                        // Runs even for items absent from the cache service. The current item
                        // becomes STREAMING or PLAYING while playing, PAUSED when paused, and is
                        // otherwise left unchanged.
                        if (isPlaying && itemPlaying) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.cacheService.setStatus(s, CacheStatus.STREAMING);
                                    result = true;
                                } else {
                                    activity.cacheService.setStatus(s, CacheStatus.PLAYING);
                                    result = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.cacheService.setStatus(s, CacheStatus.PAUSED);
                                result = true;
                            }
                        }

                    }
                }
            } else {
                // Without an audio service only the cached-flag check runs.
                int count = activity.playlist.size();
                for (int i = 0; (i < count) && !this.isCancelled(); ++i) {
                    AudioItem item = activity.playlist.get(i);
                    if (item != null) {
                        String s = item.getId();
                        if (activity.cacheService.contains(s)) {
                            CacheItem ci = activity.cacheService.getItem(s);
                            if (ci.isCached()) {
                                if (!connected || !Audio83274.access$3400(activity, s)) {
                                    activity.cacheService.setCached(s, false);
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Skipped after cancellation and when nothing changed.
        if (!this.isCancelled() && ((Boolean) result)) {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null) {
               adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected final void onCancelled() {

    }
}

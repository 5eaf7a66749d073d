/*
 * Walks the activity's playlist on a background thread, brings each track's cache entry up to
 * date, and has the list adapter redraw if anything changed. With an audio service it also clears
 * stale PLAYING or STREAMING states, starts downloads for QUEUED tracks on mobile, and writes the
 * current track's live state. Without a service it only clears cached flags. The activity field
 * must be set before execute.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Async task that brings the cache state of the playlist items up to date.
 */
final class CacheRefreshTask15 extends AsyncTask<Void, Void, Boolean> {
    Audio83276 activity;

    @Override
    protected final Boolean doInBackground(Void... params) {
        boolean changed = false;
        // Returning FALSE means onPostExecute does not refresh the adapter.
        if (activity.playlist == null || activity.cacheService == null) {
            return Boolean.FALSE;
        }
        // Connectivity is read once per run, and the same values apply to every track.
        final boolean wifiConnected = ConnectivityHelper.isWifiConnected();
        final boolean mobileConnected = ConnectivityHelper.isMobileConnected();
        if (activity.audioService != null) {
            final boolean hasCurrentPlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
            // The current item is taken from the service only when both refer to the same
            // playlist. isCurrentTrack is also combined with hasCurrentPlaylist below.
            final AudioItem currentItem = hasCurrentPlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
            final int count = activity.playlist.getCount();
            for (int i = 0; i < count; i++) {
                // A cancelled task stops at the next item. AsyncTask then calls onCancelled, which
                // does nothing, instead of onPostExecute, so the adapter is not refreshed.
                if (isCancelled()) {
                    break;
                }
                final AudioItem item = activity.playlist.getItem(i);
                if (item == null) {
                    continue;
                }
                final String trackUrl = item.getUrl();
                final boolean isCurrentTrack = item.isSameItem(currentItem);
                if (activity.cacheService.contains(trackUrl)) {
                    final CacheItem cacheItem = activity.cacheService.get(trackUrl);
                    if (cacheItem.isCached()) {
                        // A cached entry keeps its flag only when Wi-Fi is up and isItemPlaying
                        // reports its URL. Every other case clears the flag and marks a change.
                        final boolean isPlaying = wifiConnected && Audio83276.isItemPlaying(activity, trackUrl);
                        if (!isPlaying) {
                            activity.cacheService.setCached(trackUrl, false);
                            changed = true;
                        }
                    }

                    final CacheState state = cacheItem.getState();
                    // QUEUED entries start downloading only over mobile and only for downloadable,
                    // non-local items. This does not set changed.
                    if (mobileConnected && state == CacheState.QUEUED) {
                        if (item.isDownloadable() && !item.getSource().isLocal()) {
                            activity.cacheService.download(item.getUrl(), false, false);
                        }
                    } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                        // Check if it's the current playing item
                        if (!hasCurrentPlaylist || !isCurrentTrack) {
                            activity.cacheService.setStatus(trackUrl, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                }
                // If this is the current playing track, update its state explicitly
                if (hasCurrentPlaylist && isCurrentTrack) {
                    if (activity.audioService.isPlaying()) {
                        if (activity.audioService.isStreaming()) {
                            activity.cacheService.setStatus(trackUrl, CacheState.STREAMING);
                            changed = true;
                        } else {
                            activity.cacheService.setStatus(trackUrl, CacheState.PLAYING);
                            changed = true;
                        }
                    } else if (activity.audioService.isPaused()) {
                        activity.cacheService.setStatus(trackUrl, CacheState.PAUSED);
                        changed = true;
                    }
                }
            }
        } else {
            // Without a service, only the cached flag is reconciled and states are not touched.
            final int count = activity.playlist.getCount();
            for (int i = 0; i < count; i++) {
                if (isCancelled()) {
                    break;
                }
                final AudioItem item = activity.playlist.getItem(i);
                if (item == null) {
                    continue;
                }
                final String trackUrl = item.getUrl();
                if (activity.cacheService.contains(trackUrl)) {
                    final CacheItem cacheItem = activity.cacheService.get(trackUrl);
                    if (cacheItem.isCached()) {
                        final boolean isPlaying = wifiConnected && Audio83276.isItemPlaying(activity, trackUrl);
                        if (!isPlaying) {
                            activity.cacheService.setCached(trackUrl, false);
                            changed = true;
                        }
                    }
                }
            }
        }

        return changed;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // Runs on the main thread. Only a true result from an uncancelled run triggers a redraw.
        if (!isCancelled() && result) {
            final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
}

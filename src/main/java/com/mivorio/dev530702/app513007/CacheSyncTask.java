/*
 * Walks the activity's playlist off the UI thread and updates the cache service's entries. An
 * entry loses its cached mark unless the file is confirmed present, and its state is set to match
 * the audio service's current item and playback. The Boolean result tells onPostExecute whether
 * the list adapter must be refreshed. The activity field must be assigned before execute, since
 * doInBackground reads it at once.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask extends AsyncTask {

    CacheSyncTask() {
    }

    // Brings the cache entries of the playlist in line with the cached files and the playback state.
    protected Object doInBackground(Object params[])
    {
        boolean changed;
        // With no playlist or no cache service nothing is checked and the task reports no change.
        if (activity.playlist != null && activity.cacheService != null)
        {
            // Connectivity is read once per run, so every item in the loop is judged against the
            // same snapshot.
            boolean connected = ConnectivityHelper.isConnected();
            boolean canDownload = ConnectivityHelper.canDownload();
            if (activity.audioService != null)
            {
                // When the service holds a different playlist, current becomes an empty item, so
                // isSameAs matches no entry and no item is treated as current.
                boolean samePlaylist = activity.playlist.isSame(activity.audioService.getPlaylist());
                AudioItem current = samePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = activity.playlist.size();
                changed = false;
                // isCancelled is checked on each pass so a cancel stops the walk early; writes
                // already made stay applied, but onPostExecute does not run for a cancelled task.
                for (int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.get(i);
                    if (item != null)
                    {
                        String key = item.getKey();
                        boolean isCurrent = item.isSameAs(current);
                        if (activity.cacheService.contains(key))
                        {
                            CacheItem cacheItem = activity.cacheService.get(key);
                            // A cached entry is unmarked unless the device is connected and the
                            // file is found; for example, with connected false every cached entry
                            // in the list is unmarked.
                            if (cacheItem.isCached() && !(connected && Audio83310.isCachedFilePresent(activity, key)))
                            {
                                activity.cacheService.setCached(key, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // Only QUEUED entries with downloading allowed are re-enqueued, and
                            // only if cacheable with an unavailable source; enqueue itself does
                            // not set changed.
                            if (canDownload && state == CacheState.QUEUED)
                            {
                                if (item.isCacheable() && !item.getSource().isAvailable())
                                {
                                    activity.cacheService.enqueue(item.getKey(), false, false);
                                }
                            } else
                            if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent))
                            {
                                activity.cacheService.setState(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's state is written even when the cache service did not
                        // contain the key, and each write sets changed, so a playing or paused
                        // current item always yields true.
                        if (samePlaylist && isCurrent)
                        {
                            if (activity.audioService.isPlaying())
                            {
                                if (activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setState(key, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    activity.cacheService.setState(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if (activity.audioService.isPaused())
                            {
                                activity.cacheService.setState(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                // Without an audio service only the cached-file check runs and states are left
                // untouched.
                int count = activity.playlist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.get(i);
                    if (item != null)
                    {
                        String key = item.getKey();
                        if (activity.cacheService.contains(key) && activity.cacheService.get(key).isCached()
                                && !(connected && Audio83310.isCachedFilePresent(activity, key)))
                        {
                            activity.cacheService.setCached(key, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            changed = false;
        }
        return new Boolean(changed);
    }

    protected void onCancelled()
    {
    }

    /**
     * Only a finished, non-cancelled run that reported a change notifies the adapter, which is
     * cast to BaseAdapter.
     */
    protected void onPostExecute(Object obj)
    {
        obj = (Boolean)obj;
        if (!isCancelled() && ((Boolean) (obj)).booleanValue() && activity.getListAdapter() != null)
        {
            ((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Not set by the constructor; it must be assigned before the task is executed.
     */
    Audio83310 activity;
}

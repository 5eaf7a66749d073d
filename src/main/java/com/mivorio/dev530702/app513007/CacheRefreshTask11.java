/*
 * Background task that reconciles the cache service's per-item records with the activity's
 * playlist and with the audio service's playback state, and reports whether any record changed.
 * doInBackground walks each playlist item. It clears cached flags whose files can't be confirmed,
 * re-enqueues queued remote items while connected, and sets play states so that only the current
 * item shows PLAYING, STREAMING or PAUSED. onPostExecute then refreshes the list adapter only when
 * something changed and the task wasn't cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask11 extends AsyncTask {

    /**
     * Has no constructor, so it must be assigned before execute; doInBackground dereferences it at
     * once.
     */
    Audio83268 activity;

    protected final Object doInBackground(Object aobj[])
    {
        boolean changed;
        // Without both a playlist and a cache service there is nothing to reconcile, and the
        // result is false.
        if(activity.playlist != null && activity.cacheService != null)
        {
            // Sampled once per run, so a storage or connectivity change partway through the walk
            // is only seen on the next run.
            boolean storageReady = ConnectivityHelper.isStorageReady();
            boolean connected = ConnectivityHelper.isConnected();
            if(activity.audioService != null)
            {
                // Matching against the current item is only meaningful when the service plays this
                // same playlist; otherwise AudioItem.empty() is used, and the block at the end of
                // the loop is skipped anyway.
                boolean playingThisPlaylist = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem currentItem = playingThisPlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = activity.playlist.getCount();
                changed = false;
                // Cancellation stops the walk early; changed then covers only the items already
                // visited.
                for(int index = 0; index < count && !isCancelled(); index++)
                {
                    AudioItem item = activity.playlist.getItem(index);
                    if(item != null)
                    {
                        String path = item.getPath();
                        boolean isCurrent = item.isSameAs(currentItem);
                        if(activity.cacheService.contains(path))
                        {
                            CacheItem cacheItem = activity.cacheService.getItem(path);
                            // a cached entry whose file can't be confirmed is no longer cached
                            if(cacheItem.isCached() && !(storageReady && activity.isCacheFilePresent(path)))
                            {
                                activity.cacheService.setCached(path, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // While connected, a QUEUED item that is remote and not from a local
                            // source is enqueued again with both flags false. The stop check below
                            // runs only when this branch is not taken.
                            if(connected && state == CacheState.QUEUED)
                            {
                                if(item.isRemote() && !item.getSource().isLocal())
                                {
                                    activity.cacheService.enqueue(item.getPath(), false, false);
                                }
                            } else
                            if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!playingThisPlaylist || !isCurrent))
                            {
                                // A non-current item still marked PLAYING or STREAMING, for
                                // example the previous track after a skip, is set to STOPPED.
                                activity.cacheService.setState(path, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's state mirrors the service: STREAMING or PLAYING while
                        // playing, PAUSED when paused, and untouched otherwise. changed is set
                        // even if the state was already equal, so every run during playback
                        // refreshes the adapter.
                        if(playingThisPlaylist && isCurrent)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setState(path, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    activity.cacheService.setState(path, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(activity.audioService.isPaused())
                            {
                                activity.cacheService.setState(path, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                // With no audio service bound, only the stale-cache check runs and no play states
                // change.
                int count = activity.playlist.getCount();
                changed = false;
                for(int index = 0; index < count && !isCancelled(); index++)
                {
                    AudioItem item = activity.playlist.getItem(index);
                    if(item != null)
                    {
                        String path = item.getPath();
                        if(activity.cacheService.contains(path) && activity.cacheService.getItem(path).isCached() && !(storageReady && activity.isCacheFilePresent(path)))
                        {
                            activity.cacheService.setCached(path, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            if(activity.playlist != null)
            {
                AudioCacheService cacheService = activity.cacheService;
            }
            changed = false;
        }
        // The boxed flag is handed to onPostExecute on the UI thread.
        return new Boolean(changed);
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        // A cancelled task never touches the adapter, even though its cache-service writes have
        // already happened.
        if(!isCancelled() && result.booleanValue())
        {
            BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
            if(baseadapter != null)
                baseadapter.notifyDataSetChanged();
        }
    }
}

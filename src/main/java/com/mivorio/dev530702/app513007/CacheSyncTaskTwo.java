/*
 * Reconciles the cache entries of a PlayerActivityAlt playlist with the playback service in the
 * background, then redraws the list if anything changed. Each playlist item has its cached mark
 * cleared unless it is kept, and queued remote items are downloaded on Wi-Fi. Entries that are no
 * longer current are stopped, and the current track's entry is set to streaming, playing or
 * paused. The Boolean result is true only when a mark or a status was written.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTaskTwo extends AsyncTask
{
    @Override
    protected final void onPostExecute(Object result)
    {
        // Runs on the UI thread; a cancelled task or a false result leaves the list untouched.
        if (!isCancelled() && (Boolean) result)
        {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }


    /**
     * The loop checks isCancelled on each item, and AsyncTask skips onPostExecute after a cancel,
     * so there is nothing to undo.
     */
    @Override
    protected final void onCancelled()
    {
    }


    @Override
    protected final Object doInBackground(Object[] params)
    {
        boolean retval = false;

        // Both the playlist and the cache are required; with either null the task returns false.
        if (activity.playlist != null && activity.cache != null)
        {
            boolean connected = ConnectivityHelper.isConnected();
            boolean wifi = ConnectivityHelper.isWifiConnected();

            if (activity.service != null)
            {
                // When the playlists do not match, the empty item stands in as current and both
                // current-item steps below are skipped, because they also need playlistIsEqual. So
                // every playing or streaming entry is stopped. Example: the service streams track
                // 3 of the same playlist; track 3 becomes STREAMING and any other PLAYING entry
                // becomes STOPPED.
                boolean playlistIsEqual = activity.playlist.contains(activity.service.getPlaylist());
                AudioItem currentItem = playlistIsEqual ? activity.service.getCurrentItem() : AudioItem.empty();

                for (int n = activity.playlist.size(), i = 0; i < n && !isCancelled(); i++)
                {
                    AudioItem audioItem = activity.playlist.getItem(i);

                    if (audioItem != null)
                    {
                        String itemId = audioItem.getId();
                        boolean sameAsCurrent = audioItem.isSameAs(currentItem);

                        if (activity.cache.contains(itemId))
                        {
                            CacheItem cacheItem = activity.cache.getItem(itemId);

                            // Unmark cached items that are not kept
                            if (cacheItem.isCached())
                            {
                                boolean keeping = false;

                                // An entry stays marked cached only while connected and still
                                // queued in the activity; offline every mark is cleared.
                                if (connected)
                                    keeping = activity.isQueued(itemId);

                                if (!keeping)
                                {
                                    activity.cache.setCached(itemId, false);
                                    retval = true;
                                }
                            }

                            CacheState state = cacheItem.getState();

                            // Download queued remote items whose file isn't ready yet
                            if (wifi && state == CacheState.QUEUED)
                            {
                                // Starting a download does not set retval; only mark and status
                                // writes make the list redraw.
                                if (audioItem.isRemote() && !audioItem.getFile().isReady())
                                    activity.cache.download(audioItem.getId(), false, false);
                            }

                            // Items that are no longer the current one are marked stopped
                            else if ((state == CacheState.PLAYING || state == CacheState.STREAMING)
                                && (!playlistIsEqual || !sameAsCurrent))
                            {
                                // Off Wi-Fi a QUEUED entry reaches this test, fails it and is left
                                // as it is.
                                activity.cache.setStatus(itemId, CacheState.STOPPED);
                                retval = true;
                            }
                        }

                        // This step runs even when the item has no cache entry; a service that is
                        // neither playing nor paused writes nothing.
                        if (playlistIsEqual && sameAsCurrent)
                        {
                            if (activity.service.isPlaying())
                            {
                                if (activity.service.isStreaming())
                                {
                                    activity.cache.setStatus(itemId, CacheState.STREAMING);
                                    retval = true;
                                }
                                else
                                {
                                    activity.cache.setStatus(itemId, CacheState.PLAYING);
                                    retval = true;
                                }
                            }
                            else if (activity.service.isPaused())
                            {
                                activity.cache.setStatus(itemId, CacheState.PAUSED);
                                retval = true;
                            }
                        }
                    }
                }
            }
            else
            {
                // Without a service only the cached-mark pass runs; statuses and downloads are
                // left alone.
                for (int n = activity.playlist.size(), i = 0; i < n && !isCancelled(); i++)
                {
                    AudioItem audioItem = activity.playlist.getItem(i);

                    if (audioItem != null)
                    {
                        String itemId = audioItem.getId();

                        if (activity.cache.contains(itemId))
                        {
                            CacheItem cacheItem = activity.cache.getItem(itemId);

                            // Unmark cached items that are not kept
                            if (cacheItem.isCached())
                            {
                                boolean keeping = false;

                                if (connected)
                                    keeping = activity.isQueued(itemId);

                                if (!keeping)
                                {
                                    activity.cache.setCached(itemId, false);
                                    retval = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (activity.playlist == null || activity.cache == null)
            retval = false;

        return new Boolean(retval);
    }


    /**
     * Must be set before execute, because both the worker-thread loop and onPostExecute use it
     * without a null check.
     */
    PlayerActivityAlt activity;
}

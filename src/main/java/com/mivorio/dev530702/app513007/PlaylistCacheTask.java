/*
 * Runs in the background over the player's playlist, checks each item against the cache service,
 * and reports through its Boolean result whether any cache entry changed; onPostExecute then
 * redraws the list adapter. The player field is not set by the constructor and must be assigned
 * before execute, because every step reads it. With an audio service, the pass also matches each
 * entry's playing, streaming, paused or stopped status to what the service is doing; without one,
 * it only drops cached copies.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Drops cached copies that may not be kept and syncs each item's cache state with the player.
final class PlaylistCacheTask extends AsyncTask
{
    PlaylistCacheTask()
    {
        super();
    }

    @Override
    protected final Object doInBackground(final Object[] params)
    {
        boolean rc = false;

        // With no playlist or no cache service there is nothing to compare, so the task reports no
        // change.
        if ((player.playlist == null) || (player.cacheService == null))
        {
            return new Boolean(rc);
        }

        // Connectivity is sampled once per pass, so a network change during the loop is only seen
        // on the next run.
        final boolean isOnline = ConnectivityHelper.isOnline();
        final boolean isWifi = ConnectivityHelper.isWifi();

        if (player.audioService != null)
        {
            final AudioItem current;
            // isSame tells whether the service is working from this playlist; only then does its
            // current item count, and otherwise current comes from AudioItem.none().
            final boolean isSame = player.playlist.contains(player.audioService.getPlaylist());

            if (isSame)
            {
                current = player.audioService.getCurrentItem();
            }
            else
            {
                current = AudioItem.none();
            }

            final int max = player.playlist.size();

            for (int index = 0; index < max; index++)
            {
                // Cancellation is checked before each item, so a cancelled pass stops partway and
                // returns whatever it changed so far.
                if (isCancelled())
                {
                    break;
                }

                final AudioItem item = player.playlist.getItem(index);

                if (item != null)
                {
                    final String id = item.getId();
                    final boolean itemCurrent = item.matches(current);

                    if (player.cacheService.contains(id))
                    {
                        final CacheItem cacheItem = player.cacheService.getItem(id);

                        // A downloaded copy is kept only when online and pinned. Example: offline,
                        // isPinned stays false even for a pinned id, so setCached(id, false) runs
                        // and rc becomes true.
                        if (cacheItem.isDownloaded())
                        {
                            boolean isPinned = false;

                            if (isOnline)
                            {
                                if (Audio83283.isPinned(player, id))
                                {
                                    isPinned = true;
                                }
                            }

                            if (!isPinned)
                            {
                                player.cacheService.setCached(id, false);
                                rc = true;
                            }
                        }

                        final CacheState state = cacheItem.getState();

                        // On Wi-Fi, a QUEUED entry starts downloading if the item is cacheable and
                        // its options are not enabled. This does not set rc, so it alone triggers
                        // no redraw.
                        if (isWifi && (state == CacheState.QUEUED))
                        {
                            if (item.isCacheable() && !item.getOptions().isEnabled())
                            {
                                player.cacheService.download(item.getId(), false, false);
                            }
                        }
                        else
                        {
                            // An entry still marked PLAYING or STREAMING is stopped when the
                            // service plays another playlist, or another item of this one.
                            if ((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
                            {
                                if (!isSame || !itemCurrent)
                                {
                                    player.cacheService.setStatus(id, CacheState.STOPPED);
                                    rc = true;
                                }
                            }
                        }
                    }

                    // The current item then mirrors the service: STREAMING or PLAYING while it
                    // plays, PAUSED when paused, and unchanged otherwise. This runs whether or not
                    // the cache already contains the id.
                    if (isSame && itemCurrent)
                    {
                        if (player.audioService.isPlaying())
                        {
                            if (player.audioService.isStreaming())
                            {
                                player.cacheService.setStatus(id, CacheState.STREAMING);
                            }
                            else
                            {
                                player.cacheService.setStatus(id, CacheState.PLAYING);
                            }

                            rc = true;
                        }
                        else if (player.audioService.isPaused())
                        {
                            player.cacheService.setStatus(id, CacheState.PAUSED);
                            rc = true;
                        }
                    }
                }
            }
        }
        else
        {
            // Without an audio service no item is current, so only the keep-or-drop rule for
            // downloaded copies applies.
            final int max = player.playlist.size();

            for (int index = 0; index < max; index++)
            {
                if (isCancelled())
                {
                    break;
                }

                final AudioItem item = player.playlist.getItem(index);

                if (item != null)
                {
                    final String id = item.getId();

                    if (player.cacheService.contains(id))
                    {
                        final CacheItem cacheItem = player.cacheService.getItem(id);

                        if (cacheItem.isDownloaded())
                        {
                            boolean isPinned = false;

                            if (isOnline)
                            {
                                if (Audio83283.isPinned(player, id))
                                {
                                    isPinned = true;
                                }
                            }

                            if (!isPinned)
                            {
                                player.cacheService.setCached(id, false);
                                rc = true;
                            }
                        }
                    }
                }
            }
        }

        return new Boolean(rc);
    }

    @Override
    protected final void onPostExecute(final Object param)
    {
        // doInBackground returns a non-null Boolean on every path, so unboxing here cannot meet
        // null.
        final Boolean wasUpdated = (Boolean)param;

        if (!isCancelled() && wasUpdated)
        {
            // The adapter is cast to BaseAdapter so notifyDataSetChanged can redraw rows whose
            // cache state changed.
            final BaseAdapter adapter = (BaseAdapter)player.getListAdapter();

            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected final void onCancelled()
    {
    }

    /**
     * Player whose playlist, services and list adapter the pass reads; it must be set before
     * execute.
     */
    Audio83283 player;
}

/*
 * Background pass that brings the cache service's entries for PlaybackActivity's playlist in line
 * with connectivity, prefetch settings and what the audio service is playing. doInBackground walks
 * the playlist, rewrites cached flags and statuses, and may start downloads. It returns a Boolean
 * that is true when anything changed. onPostExecute then refreshes the list adapter on the UI
 * thread. The activity field must be set before execute, because it is read without a null check.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask extends AsyncTask
{
  PlaybackActivity activity;

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // With no playlist or no cache service there is nothing to reconcile, so the task reports no
    // change and the list is not refreshed.
    if ((activity.playlist == null) || (activity.cacheService == null))
    {
      if (activity.playlist != null)
      {
        AudioCacheService service = activity.cacheService;
      }

      return new Boolean(false);
    }

    // Both settings are read once per pass, so a connectivity change partway through the loop is
    // not seen until the next run.
    boolean wifi = ConnectivityHelper.isWifiConnected();
    boolean prefetch = ConnectivityHelper.isPrefetchEnabled();

    boolean result = false;
    if (activity.audioService != null)
    {
      // When the service is playing a different list, current becomes AudioItem.empty(), and
      // !sameList on its own already sends any PLAYING or STREAMING entry to STOPPED.
      boolean sameList = activity.playlist.isSameList(activity.audioService.getPlaylist());
      AudioItem current = sameList ? activity.audioService.getCurrentItem() : AudioItem.empty();
      int len = activity.playlist.size();
      // isCancelled is checked before each item, so a cancelled task stops between items and keeps
      // the changes it has already made.
      for (int i = 0; (i < len) && (!isCancelled()); i++)
      {
        AudioItem item = activity.playlist.getItem(i);
        if (item != null)
        {
          String id = item.getId();
          boolean sameItem = item.isSameAs(current);
          if (activity.cacheService.contains(id))
          {
            CacheItem cache = activity.cacheService.getItem(id);
            if (cache.isCached())
            {
              // An item stays marked as cached only when Wi-Fi is connected and the activity
              // reports that track as playing; in every other case its cached flag is cleared.
              boolean playing = (wifi) && (PlaybackActivity.isTrackPlaying(activity, id));
              if (!playing)
              {
                activity.cacheService.setCached(id, false);
                result = true;
              }
            }

            CacheState status = cache.getStatus();
            // Prefetch and the stop check exclude each other: a QUEUED entry with prefetch on is
            // only considered for download (remote items whose source is not local), and is never
            // stopped here.
            if ((prefetch) && (status == CacheState.QUEUED))
            {
              if ((item.isRemote()) && (!item.getSource().isLocal()))
              {
                activity.cacheService.download(item.getId(), false, false);
              }
            }
            else
            {
              boolean playing = (status == CacheState.PLAYING) || (status == CacheState.STREAMING);
              // Example: the service plays item B from this same list while the entry for item A
              // still says PLAYING; sameItem is false for A, so A becomes STOPPED.
              if ((playing) && ((!sameList) || (!sameItem)))
              {
                activity.cacheService.setStatus(id, CacheState.STOPPED);
                result = true;
              }
            }
          }

          // This runs even when the cache service has no entry for the id. It sets the current
          // item to STREAMING, PLAYING or PAUSED, and leaves it untouched when the service is in
          // none of those states.
          if (sameList)
          {
            if (sameItem)
            {
              if (activity.audioService.isPlaying())
              {
                if (activity.audioService.isStreaming())
                {
                  activity.cacheService.setStatus(id, CacheState.STREAMING);
                  result = true;
                }
                else
                {
                  activity.cacheService.setStatus(id, CacheState.PLAYING);
                  result = true;
                }
              }
              else if (activity.audioService.isPaused())
              {
                activity.cacheService.setStatus(id, CacheState.PAUSED);
                result = true;
              }
            }
          }
        }
      }
    }
    else
    {
      // Without an audio service only the cached-flag rule runs; statuses, downloads and the
      // current-item marking are skipped.
      int len = activity.playlist.size();
      for (int i = 0; (i < len) && (!isCancelled()); i++)
      {
        AudioItem item = activity.playlist.getItem(i);
        if (item != null)
        {
          String id = item.getId();
          if (activity.cacheService.contains(id))
          {
            CacheItem cache = activity.cacheService.getItem(id);
            if (cache.isCached())
            {
              boolean playing = (wifi) && (PlaybackActivity.isTrackPlaying(activity, id));
              if (!playing)
              {
                activity.cacheService.setCached(id, false);
                result = true;
              }
            }
          }
        }
      }
    }

    return new Boolean(result);
  }

  @Override
  protected final void onCancelled()
  {
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean repaint = (Boolean)result;
    // doInBackground always returns a non-null Boolean, so unboxing here cannot fail; a cancelled
    // or unchanged pass skips the refresh.
    if ((isCancelled()) || (!repaint)) return;

    BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
    if (adapter != null) adapter.notifyDataSetChanged();
  }
}

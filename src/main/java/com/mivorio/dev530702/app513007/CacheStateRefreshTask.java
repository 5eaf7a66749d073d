/*
 * Brings the cache service's per-track entries in line with playback for the Audio83305 screen,
 * off the UI thread. doInBackground walks the playlist and clears cached flags, starts downloads
 * for queued entries, and sets each entry to stopped, playing, streaming or paused to match the
 * audio service. It returns a Boolean that onPostExecute uses to decide whether to refresh the
 * list adapter. Nothing in this class sets owner, so it must be assigned before the task is
 * executed.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStateRefreshTask extends AsyncTask {

    /**
     * The screen whose playlist, services and list adapter are read; it is used on the background
     * thread and again in onPostExecute on the UI thread.
     */
    Audio83305 owner;

    /**
     * No cleanup is needed on cancel: the loops stop at their next isCancelled check, and
     * AsyncTask calls onCancelled instead of onPostExecute.
     */
    @Override
    protected final void onCancelled() {
    }

    // Syncs the cache entries of the playlist with the current playback state; returns whether anything changed.
    @Override
    protected final Object doInBackground(Object[] aobj) {
        // Set only when a cached flag is cleared or a status is written.
        boolean flag = false;
        // With no playlist or no cache service there is nothing to sync, and the result is false.
        if (owner.playlist == null || owner.cacheService == null) {
            if (owner.playlist != null) {
                AudioCacheService service = owner.cacheService;
            }
        } else {
            // Both connectivity settings are read once per run, so a change during the loop only
            // takes effect on the next run.
            boolean flag1 = ConnectivityHelper.isWifi();
            boolean flag2 = ConnectivityHelper.isPrefetchEnabled();
            // With no audio service, only cached flags are cleared. An entry loses its flag when
            // flag1 is false, or when flag1 is true and isInUse reports the name as unused. For
            // example, with flag1 false every cached entry is cleared.
            if (owner.audioService == null) {
                int i = owner.playlist.size();
                int k;
                for (k = 0; k < i && !isCancelled(); k++) {
                    AudioItem audioitem2 = owner.playlist.getItemAt(k);
                    if (audioitem2 != null) {
                        String s = audioitem2.getName();
                        if (owner.cacheService.contains(s)
                                && owner.cacheService.getItem(s).isCached()
                                && (!flag1 || !Audio83305.isInUse(owner, s))) {
                            owner.cacheService.setCached(s, false);
                            flag = true;
                        }
                    }
                }
            } else {
                // flag3 is true when the screen shows the service's own playlist; only then is the
                // service's current item used.
                boolean flag3 = owner.playlist.isSame(owner.audioService.getPlaylist());
                AudioItem audioitem;
                if (flag3) {
                    audioitem = owner.audioService.getCurrentItem();
                } else {
                    audioitem = AudioItem.empty();
                }
                int j = owner.playlist.size();
                for (int l = 0; l < j && !isCancelled(); l++) {
                    AudioItem audioitem1 = owner.playlist.getItemAt(l);
                    if (audioitem1 != null) {
                        String s1 = audioitem1.getName();
                        // flag4 marks the item matching the current one, and it counts only
                        // together with flag3.
                        boolean flag4 = audioitem1.isSameAs(audioitem);
                        if (owner.cacheService.contains(s1)) {
                            CacheItem cacheitem = owner.cacheService.getItem(s1);
                            // The same clearing rule as in the no-service loop above.
                            if (cacheitem.isCached() && (!flag1 || !Audio83305.isInUse(owner, s1))) {
                                owner.cacheService.setCached(s1, false);
                                flag = true;
                            }
                            CacheState cachestate = cacheitem.getState();
                            // With prefetch on, a queued entry is downloaded only for a remote item
                            // whose metadata is not loaded. Starting a download does not set the
                            // changed flag.
                            if (flag2 && cachestate == CacheState.QUEUED) {
                                if (!audioitem1.isLocal()
                                        && !audioitem1.getMetadata().isLoaded()) {
                                    owner.cacheService.download(
                                            audioitem1.getName(),
                                            false,
                                            false);
                                }
                            } else if ((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING)
                                    && (!flag3 || !flag4)) {
                                // A playing or streaming entry that is not the current item of the
                                // shared list is stopped. For example, after the service moves
                                // from track 2 to track 3, track 2's PLAYING entry becomes STOPPED
                                // and track 3 is set below.
                                owner.cacheService.setStatus(s1, CacheState.STOPPED);
                                flag = true;
                            }
                        }
                        // The current item takes its status from the service, even when the cache
                        // service holds no entry for the name. If the service is neither playing
                        // nor paused, the entry is left as it was.
                        if (flag3 && flag4) {
                            if (owner.audioService.isPlaying()) {
                                if (owner.audioService.isStreaming()) {
                                    owner.cacheService.setStatus(s1, CacheState.STREAMING);
                                    flag = true;
                                } else {
                                    owner.cacheService.setStatus(s1, CacheState.PLAYING);
                                    flag = true;
                                }
                            } else if (owner.audioService.isPaused()) {
                                owner.cacheService.setStatus(s1, CacheState.PAUSED);
                                flag = true;
                            }
                        }
                    }
                }
            }
        }
        // Boxed because this raw AsyncTask passes results as Object.
        return new Boolean(flag);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        // An unchanged result skips notifying the adapter, so the list is not redrawn for nothing.
        if (!isCancelled() && boolean1.booleanValue()) {
            BaseAdapter baseadapter = (BaseAdapter) owner.getListAdapter();
            if (baseadapter != null) {
                baseadapter.notifyDataSetChanged();
            }
        }
    }
}

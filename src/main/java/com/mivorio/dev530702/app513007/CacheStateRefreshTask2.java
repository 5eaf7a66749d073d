/*
 * Walks the activity's playlist on a background thread and brings each track's cache state into
 * line with the audio player. It clears stale error flags, starts caching queued tracks, and sets
 * the current track's state from the player. It returns a Boolean saying whether any state
 * changed. onPostExecute then redraws the list adapter only when that value is true and the task
 * was not cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * AsyncTask that walks through the playlist to refresh the cache state of each track.
 * Returns whether any state changed, so the list can be redrawn.
 */
final class CacheStateRefreshTask2 extends AsyncTask {

    /**
     * Must be set before execute; the task reads playlist, cacheService and audioService from it.
     */
    Audio83306 audio;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean listChanged = false;

        if (this.audio.playlist != null && this.audio.cacheService != null) {
            // Connectivity and the caching permission are read once per run, so every track in
            // this pass is judged against the same values.
            boolean hasConnectivity = ConnectivityHelper.isConnected();
            boolean cacheAllowed = ConnectivityHelper.isCachingAllowed();

            // With no audio service, only the error-clearing loop further down runs; no track gets
            // a playing state.
            if (this.audio.audioService != null) {
                // Whether the service is playing this playlist
                boolean isPlayingThis = this.audio.playlist.isSameAs(this.audio.audioService.getPlaylist());

                // When the service is playing another playlist, an empty item is used as the
                // current track, and isPlayingThis stays false for every track.
                AudioItem playingItem;
                if (isPlayingThis) {
                    playingItem = this.audio.audioService.getCurrentItem();
                } else {
                    playingItem = AudioItem.empty();
                }

                int totalTracks = this.audio.playlist.size();

                int trackIndex = 0;
                // Cancellation is checked before each track, so a cancelled task stops partway and
                // returns whatever it changed up to that point.
                while (trackIndex < totalTracks && !this.isCancelled()) {
                    AudioItem trackItem = this.audio.playlist.get(trackIndex);

                    if (trackItem != null) {
                        String trackId = trackItem.getId();
                        boolean isTrackPlaying = trackItem.matches(playingItem);

                        if (this.audio.cacheService.contains(trackId)) {
                            CacheItem cacheItem = this.audio.cacheService.get(trackId);

                            if (cacheItem.hasError()) {
                                // An error flag survives only when the device is online and the
                                // track is the current one. Offline, hasConnectivity is false, so
                                // the error is cleared on every track that has one.
                                boolean keepError = hasConnectivity && Audio83306.isCurrentTrack(this.audio, trackId);

                                if (!keepError) {
                                    this.audio.cacheService.setError(trackId, false);
                                    listChanged = true;
                                }
                            }

                            CacheState state = cacheItem.getState();

                            // A queued track is sent to caching only when caching is allowed, the
                            // track is cacheable and its cache entry is not complete. Starting a
                            // cache does not set listChanged.
                            if (cacheAllowed && state == CacheState.QUEUED) {
                                // Start caching queued tracks that are not cached yet
                                if (trackItem.isCacheable() && !trackItem.getCacheEntry().isComplete()) {
                                    this.audio.cacheService.requestCache(trackItem.getId(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING)
                                    && (!isPlayingThis || !isTrackPlaying)) {
                                // Track is marked as playing but is no longer the current one
                                this.audio.cacheService.setState(trackId, CacheState.STOPPED);
                                // A track still marked PLAYING or STREAMING that is no longer the
                                // current one is reset to STOPPED.
                                listChanged = true;
                            }
                        }

                        // Mark the currently playing track with the player's state
                        if (isPlayingThis && isTrackPlaying) {
                            // This runs even for tracks with no cache entry. Streaming wins over
                            // plain playing, and a player that is neither playing nor paused
                            // leaves the state as it is.
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.cacheService.setState(trackId, CacheState.STREAMING);
                                    listChanged = true;
                                } else {
                                    this.audio.cacheService.setState(trackId, CacheState.PLAYING);
                                    listChanged = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                this.audio.cacheService.setState(trackId, CacheState.PAUSED);
                                listChanged = true;
                            }
                        }
                    }
                    trackIndex++;
                }
            } else {
                // No audio service: only clear error flags
                int totalTracks = this.audio.playlist.size();
                int trackIndex = 0;
                // Same cancellable walk as above, limited to the error-clearing rule because there
                // is no player state to compare.
                while (trackIndex < totalTracks && !this.isCancelled()) {
                    AudioItem trackItem = this.audio.playlist.get(trackIndex);
                    if (trackItem != null) {
                        String trackId = trackItem.getId();
                        if (this.audio.cacheService.contains(trackId)) {
                            CacheItem cacheItem = this.audio.cacheService.get(trackId);
                            if (cacheItem.hasError()) {
                                // The same rule as keepError, written negated: clear unless the
                                // device is online and the track is the current one.
                                if (!hasConnectivity || !Audio83306.isCurrentTrack(this.audio, trackId)) {
                                    this.audio.cacheService.setError(trackId, false);
                                    listChanged = true;
                                }
                            }
                        }
                    }
                    trackIndex++;
                }
            }
        } else {
            if (this.audio.playlist != null) {
                AudioCacheService service = this.audio.cacheService;
            }
        }

        // The result is boxed because the raw AsyncTask returns Object; onPostExecute casts it
        // back.
        return new Boolean(listChanged);
    }

    @Override
    protected final void onCancelled() {
        // no-op
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        // The adapter is told to redraw only when something changed and the task was not
        // cancelled.
        if (!this.isCancelled() && changed.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

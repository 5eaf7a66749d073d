package com.mivorio.dev530702.app513007;

/**
 * Where a track stands in the audio cache. READY means not in the cache and free to download;
 * QUEUED is set when a download is asked for, DOWNLOADING once FileDownloader has begun. PLAYING,
 * STREAMING, STOPPED and PAUSED follow the playback of the track (CacheRefreshTask).
 */
public enum CacheState {
	NONE,
	READY,
	QUEUED,
	DOWNLOADING,
	DOWNLOADED,
	CANCELLED,
	ERROR,
	PLAYING,
	STREAMING,
	STOPPED,
	PAUSED
}

package com.mivorio.dev530702.app513007;

/**
 * Kind of a playlist entry; the names are the values of the *_track_types arrays. ASSET is a file
 * in the playlist's asset folder, REMOTE a file fetched over HTTP, LIVE_STREAM an endless stream,
 * and PLAYLIST a remote playlist file that PlaylistExpander replaces by the tracks it names.
 */
public enum TrackType {
	ASSET,
	REMOTE,
	LIVE_STREAM,
	PLAYLIST;

	public boolean isLiveStream() {
		return this == LIVE_STREAM;
	}
}

package com.mivorio.dev530702.app513007;

/**
 * Receives the result of a stream status lookup. onError carries the stream's URI and a negative
 * status: -1 when its status page could not be fetched, -3 when it could not be read.
 */
interface TrackListener {
	void onTrackLoaded(TrackInfo2 info);

	void onError(String url, int status);
}

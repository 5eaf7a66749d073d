package com.mivorio.dev530702.app513007;

/**
 * Told by an AudioCacheStore each time the state of one of its tracks changes.
 */
interface CacheListener {
	void onStatusChanged(String fromUri, CacheState status);
}

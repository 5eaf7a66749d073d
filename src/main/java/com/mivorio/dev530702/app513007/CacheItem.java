package com.mivorio.dev530702.app513007;

/**
 * One track in the audio cache: the path of its file, whether the file is there, and the state
 * and progress of its download.
 */
public final class CacheItem {
	private static final CacheItem EMPTY = new CacheItem();

	String path = "";
	boolean cached;
	CacheState status = CacheState.NONE;
	int progress;

	// Stands for a track the cache does not hold; it is never put in a cache.
	static CacheItem empty() {
		return EMPTY;
	}
}

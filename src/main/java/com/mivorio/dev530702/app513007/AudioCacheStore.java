package com.mivorio.dev530702.app513007;

/**
 * The audio cache, by the URI each track is downloaded from.
 */
public interface AudioCacheStore {
	CacheItem getItem(String fromUri);

	CacheState getStatus(String fromUri);

	String getFilePath(String fromUri);

	String getFileName(String fromUri);

	String getTempPath(String fromUri);

	// Named apart from Context.getCacheDir, which AudioCacheService inherits.
	String getCacheDirPath();

	boolean contains(String fromUri);

	boolean isCached(String fromUri);

	void setListener(CacheListener l);

	void setCached(String fromUri, boolean value);

	void setStatus(String fromUri, CacheState status);

	void setProgress(String fromUri, int progress);

	void setPath(String fromUri, String path);

	void setStatusProgress(String fromUri, int progress, CacheState status);
}

package com.mivorio.dev530702.app513007;

/**
 * Hears whether FileDeleteTask removed a cached track's file, and tells the cache service.
 */
final class AudioCacheListener {
	private final AudioCacheService service;
	private final String fromUri;
	private final String path;

	AudioCacheListener(AudioCacheService service, String fromUri, String path) {
		this.service = service;
		this.fromUri = fromUri;
		this.path = path;
	}

	final void onDeleted(boolean deleted) {
		if (deleted) {
			service.setCached(fromUri, false);
			service.setStatus(fromUri, CacheState.READY);
			service.broadcastDeleted(fromUri, path);
		} else {
			service.broadcastErrorMessage(path, "Unable to delete " + path);
		}
	}
}

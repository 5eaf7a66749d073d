package com.mivorio.dev530702.app513007;

/**
 * Broadcasts each state change of the service's own cache.
 */
final class ServiceCacheListener implements CacheListener {
	private final AudioCacheService service;

	ServiceCacheListener(AudioCacheService service) {
		this.service = service;
	}

	@Override
	public final void onStatusChanged(String fromUri, CacheState status) {
		service.broadcastStatusChange(fromUri, status);
	}
}

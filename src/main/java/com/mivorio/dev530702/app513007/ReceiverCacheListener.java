package com.mivorio.dev530702.app513007;

/**
 * Broadcasts each state change of a cache read from a file, through the service of the receiver
 * that took it in.
 */
final class ReceiverCacheListener implements CacheListener {
	private final AudioCacheService$AudioCacheLoaderReceiver receiver;

	ReceiverCacheListener(AudioCacheService$AudioCacheLoaderReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onStatusChanged(String fromUri, CacheState status) {
		receiver.service.broadcastStatusChange(fromUri, status);
	}
}

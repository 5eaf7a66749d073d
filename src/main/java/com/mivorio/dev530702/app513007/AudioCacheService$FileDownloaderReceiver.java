/*
 * Mirrors FileDownloader progress into the service's cache and rebroadcasts it under the service's
 * own actions. Every branch needs a non-empty from-URI that the cache already contains, so
 * downloads for URIs the cache does not know leave it untouched. Status moves to DOWNLOADING, then
 * to DOWNLOADED with the cached flag set, or to CANCELLED or ERROR.
 */
package com.mivorio.dev530702.app513007;

import android.content.BroadcastReceiver;
import android.content.Intent;

public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver {

	final AudioCacheService service;

	public AudioCacheService$FileDownloaderReceiver(AudioCacheService service) {
		this.service = service;
	}

	@Override
	public void onReceive(android.content.Context context, Intent intent) {
		String action = intent.getAction();

		if (FileDownloader.BROADCAST_DOWNLOADING.equals(action)) {
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if ((fromUri != null) && fromUri.length() > 0) {
				if (service.cache.contains(fromUri)) {
					String toPath = intent
							.getStringExtra(AudioCacheService.extraToPath);
					service.cache.setStatus(fromUri,
							CacheState.DOWNLOADING);
					service.broadcastDownloading(fromUri, toPath);
				}
			}
		}
		// An intent carries one action, so at most one branch runs even though this chain starts a
		// new if.
		if (FileDownloader.BROADCAST_DOWNLOADED.equals(action)) {
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if ((fromUri != null) && fromUri.length() > 0) {
				if (service.cache.contains(fromUri)) {
					String toPath = intent
							.getStringExtra(AudioCacheService.extraToPath);
					// download and delete both test isCached, so setting this flag lets a later
					// download skip the network and lets delete remove the file.
					service.cache.setCached(fromUri, true);
					service.cache.setStatus(fromUri, CacheState.DOWNLOADED);
					boolean autoplay = intent.getBooleanExtra(
							AudioCacheService.extraAutoplay, false);
					service.broadcastDownloaded(fromUri, toPath, autoplay);
				}
			}
		} else if (FileDownloader.BROADCAST_CANCELLED.equals(action)) {
			// A cancel only updates the status; no broadcast is sent for it.
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if ((fromUri != null) && fromUri.length() > 0) {
				if (service.cache.contains(fromUri)) {
					service.cache.setStatus(fromUri,
							CacheState.CANCELLED);
				}
			}
		} else if (FileDownloader.BROADCAST_ERROR.equals(action)) {
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if ((fromUri != null) && fromUri.length() > 0) {
				if (service.cache.contains(fromUri)) {
					service.cache.setStatus(fromUri, CacheState.ERROR);
					// A non-empty message goes out through broadcastFileError, which carries it in
					// the FILE extra. Otherwise a plain error with an empty FILE extra is sent.
					String message = intent.getStringExtra(AudioCacheService.extraErrorMessage);
					if ((message != null) && message.length() > 0) {
						service.broadcastFileError(message);
					}
					else {
						service.broadcastError();
					}
				}
			}
		}
	}
}

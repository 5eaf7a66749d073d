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

		if ("com.mivorio.dev530702.app513007.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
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
		if ("com.mivorio.dev530702.app513007.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if ((fromUri != null) && fromUri.length() > 0) {
				if (service.cache.contains(fromUri)) {
					String toPath = intent
							.getStringExtra(AudioCacheService.extraToPath);
					service.cache.setCached(fromUri, true);
					service.cache.setStatus(fromUri, CacheState.DOWNLOADED);
					boolean autoplay = intent.getBooleanExtra(
							AudioCacheService.extraAutoplay, false);
					service.broadcastDownloaded(fromUri, toPath, autoplay);
				}
			}
		} else if ("com.mivorio.dev530702.app513007.FileDownloader.broadcast.CANCELLED".equals(action)) {
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if ((fromUri != null) && fromUri.length() > 0) {
				if (service.cache.contains(fromUri)) {
					service.cache.setStatus(fromUri,
							CacheState.CANCELLED);
				}
			}
		} else if ("com.mivorio.dev530702.app513007.FileDownloader.broadcast.ERROR".equals(action)) {
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if ((fromUri != null) && fromUri.length() > 0) {
				if (service.cache.contains(fromUri)) {
					service.cache.setStatus(fromUri, CacheState.ERROR);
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

/*
 * Applies the results of a cache load started by AudioCacheService.loadCache to the service's
 * shared fields. A broadcast is acted on only when its file name equals service.loadingFile, so
 * results for any other file are ignored. Every handled outcome clears loading and loadingFile,
 * which lets a later load of that file start.
 */
package com.mivorio.dev530702.app513007;

import android.content.BroadcastReceiver;
import android.content.Intent;

public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver {

	final AudioCacheService service;

	public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service) {
		this.service = service;
	}

	@Override
	public void onReceive(android.content.Context context, Intent intent) {
		String action = intent.getAction();

		// On success, the parcelled map from the intent replaces service.cache, loadedFile records
		// the file, and a queued request for this same file is dropped before LOADED is
		// rebroadcast.
		if (AudioCacheLoader.BROADCAST_LOADED.equals(action)) {
			String path = intent.getStringExtra(AudioCacheService.extraFileName);
			if ((path != null) && path.equals(service.loadingFile)) {
				service.loadedFile = path;

				// Replace the service's cache with the one read from the file
				AudioCacheMap loadedCache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev530702.app513007.extra.AUDIO_CACHE");
				loadedCache.setListener(new ReceiverCacheListener(this));
				service.cache = loadedCache;
				if (path.equals(service.pendingLoad)) {
					service.pendingLoad = "";
				}
				service.broadcastLoaded(path);
				service.loading = false;
				service.loadingFile = "";
			}
		} else if ("com.mivorio.dev530702.app513007.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
			String path = intent.getStringExtra(AudioCacheService.extraFileName);
			if ((path != null) && path.equals(service.loadingFile)) {
				service.broadcastCancelled(path);
				service.loading = false;
				service.loadingFile = "";
			}
		} else if (AudioCacheLoader.BROADCAST_ERROR.equals(action)) {
			String path = intent.getStringExtra(AudioCacheService.extraFileName);
			if ((path != null) && path.equals(service.loadingFile)) {
				service.broadcastError();
				service.loading = false;
				service.loadingFile = "";
			}
		}
	}
}

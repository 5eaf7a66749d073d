/*
 * Applies the results of a cache save started by AudioCacheService.saveCache. A broadcast counts
 * only when its file name equals service.savingFile. Saved, cancelled and error each relay the
 * outcome, clear saving and savingFile, and then start any load that requestLoad parked in
 * pendingLoad. Switching cache files therefore waits until the current cache has been written out
 * or the save has ended another way.
 */
package com.mivorio.dev530702.app513007;

import android.content.BroadcastReceiver;
import android.content.Intent;

public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver {

	final AudioCacheService service;

	public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service) {
		this.service = service;
	}

	@Override
	public void onReceive(android.content.Context context, Intent intent) {
		String action = intent.getAction();

		if (AudioCacheSaver.BROADCAST_SAVED.equals(action)) {
			String path = intent.getStringExtra(AudioCacheService.extraFileName);
			if ((path != null) && path.equals(service.savingFile)) {
				service.broadcastSaved(path);
				service.saving = false;
				service.savingFile = "";
				// The queued load runs whatever the save outcome, so a failed save does not block
				// the switch. pendingLoad is emptied afterwards even if loadCache skipped the file
				// because it is already loading.
				if (service.pendingLoad != null && service.pendingLoad.length() > 0) {
					service.loadCache(service.pendingLoad);
					service.pendingLoad = "";
				}
			}
		} else if ("com.mivorio.dev530702.app513007.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
			String path = intent.getStringExtra(AudioCacheService.extraFileName);
			if ((path != null) && path.equals(service.savingFile)) {
				service.broadcastCancelled(path);
				service.saving = false;
				service.savingFile = "";
				if (service.pendingLoad != null && service.pendingLoad.length() > 0) {
					service.loadCache(service.pendingLoad);
					service.pendingLoad = "";
				}
			}
		} else if (AudioCacheSaver.BROADCAST_ERROR.equals(action)) {
			String path = intent.getStringExtra(AudioCacheService.extraFileName);
			if ((path != null) && path.equals(service.savingFile)) {
				service.broadcastError();
				service.saving = false;
				service.savingFile = "";
				if (service.pendingLoad != null && service.pendingLoad.length() > 0) {
					service.loadCache(service.pendingLoad);
					service.pendingLoad = "";
				}
			}
		}
	}
}

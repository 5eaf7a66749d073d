/*
 * Saves are handled one at a time on the worker thread, and the map is serialized by
 * AudioCacheMap.write, the layout AudioCacheLoader reads back.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the AUDIO_CACHE it is given to the app's file FILENAME on the worker thread, and
 * broadcasts SAVED or ERROR with that file name.
 */
public class AudioCacheSaver extends IntentService {
	public static final String BROADCAST_SAVED = "com.mivorio.dev530702.app513007.AudioCacheSaver.broadcast.SAVED";
	public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.AudioCacheSaver.broadcast.ERROR";

	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String fileName = intent.getStringExtra(AudioCacheService.extraFileName);
		AudioCacheMap cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev530702.app513007.extra.AUDIO_CACHE");
		String action = BROADCAST_SAVED;
		try {
			// MODE_PRIVATE truncates the file, so each save replaces the whole previous map.
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(fileName, MODE_PRIVATE)));
			try {
				cache.write(out);
			} finally {
				// Closing flushes the buffer, and a close that fails also ends in ERROR.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			action = BROADCAST_ERROR;
		}
		Intent broadcastIntent = new Intent(action);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// The file name goes out with either action, so receivers can tell which cache file the
		// broadcast concerns.
		broadcastIntent.putExtra(AudioCacheService.extraFileName, fileName);
		sendBroadcast(broadcastIntent);
	}
}

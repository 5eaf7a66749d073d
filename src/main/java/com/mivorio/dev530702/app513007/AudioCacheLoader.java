package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the app's cache file FILENAME on the worker thread and broadcasts LOADED with it as
 * AUDIO_CACHE, or ERROR. A file not written yet loads as an empty cache.
 */
public class AudioCacheLoader extends IntentService {
	public static final String BROADCAST_LOADED = "com.mivorio.dev530702.app513007.AudioCacheLoader.broadcast.LOADED";
	public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.AudioCacheLoader.broadcast.ERROR";

	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String fileName = intent.getStringExtra(AudioCacheService.extraFileName);
		Intent broadcastIntent = new Intent(BROADCAST_LOADED);
		try {
			AudioCacheMap cache = new AudioCacheMap();
			if (getFileStreamPath(fileName).exists()) {
				DataInputStream in = new DataInputStream(new BufferedInputStream(openFileInput(fileName)));
				try {
					cache = AudioCacheMap.read(in);
				} finally {
					in.close();
				}
			}
			broadcastIntent.putExtra("com.mivorio.dev530702.app513007.extra.AUDIO_CACHE", cache);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
			broadcastIntent.setAction(BROADCAST_ERROR);
		}
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(AudioCacheService.extraFileName, fileName);
		sendBroadcast(broadcastIntent);
	}
}

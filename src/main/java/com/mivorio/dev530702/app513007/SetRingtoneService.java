package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Sets a track as the default ringtone, notification or alarm sound on the worker thread. The
 * track, an asset under the playlist folder or a remote file, is copied to the shared folder of
 * that sound type and registered with the media store. RINGTONE_SET or ERROR is broadcast after.
 */
public class SetRingtoneService extends IntentService {
	public static final String EXTRA_AUDIO_ITEM = "com.mivorio.dev530702.app513007.SetRingtoneService.AUDIO_ITEM";
	public static final String EXTRA_AUDIO_FOLDER = "com.mivorio.dev530702.app513007.SetRingtoneService.AUDIO_FOLDER";
	// 1 ringtone, 2 notification, 4 alarm: RingtoneManager's TYPE_ codes
	public static final String EXTRA_RINGTONE_TYPE = "com.mivorio.dev530702.app513007.SetRingtoneService.RINGTONE_TYPE";
	public static final String BROADCAST_RINGTONE_SET = "com.mivorio.dev530702.app513007.SetRingtoneService.RINGTONE_SET";
	public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.SetRingtoneService.ERROR";

	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AudioItem item = (AudioItem) intent.getParcelableExtra(EXTRA_AUDIO_ITEM);
		int type = intent.getIntExtra(EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		Intent broadcastIntent = new Intent(BROADCAST_RINGTONE_SET);
		// The track's stream is closed here whatever store does with it.
		try (InputStream in = open(item, intent.getStringExtra(EXTRA_AUDIO_FOLDER))) {
			Uri uri = store(item, in, type);
			RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
		} catch (IOException | RuntimeException e) {
			// A RuntimeException is mostly a SecurityException: the user has not let the app
			// write system settings.
			e.printStackTrace();
			broadcastIntent.setAction(BROADCAST_ERROR);
		}
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_RINGTONE_TYPE, type);
		sendBroadcast(broadcastIntent);
	}

	private InputStream open(AudioItem item, String folder) throws IOException {
		if (!item.isAsset()) {
			return new URL(item.getUri()).openStream();
		}
		// Asset paths are relative to the playlist folder when one is set.
		String assetFile = item.getUri();
		if ((folder != null) && (!"".equals(folder))) {
			assetFile = folder + "/" + assetFile;
		}
		return getAssets().open(assetFile);
	}

	private Uri store(AudioItem item, InputStream in, int type) throws IOException {
		String directory = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
				: type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
		String name = Uri.parse(item.getUri()).getLastPathSegment();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
		ContentResolver resolver = getContentResolver();
		Uri uri;
		OutputStream out;
		// From Android 10 on, shared storage is written through the media store only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
			uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			out = uri != null ? resolver.openOutputStream(uri) : null;
		} else {
			File file = new File(Environment.getExternalStoragePublicDirectory(directory), name);
			file.getParentFile().mkdirs();
			values.put(MediaStore.MediaColumns.DATA, file.getPath());
			out = new FileOutputStream(file);
			uri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getPath()), values);
		}
		try {
			if (uri == null || out == null) {
				throw new IOException("The media store did not take " + name);
			}
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return uri;
	}
}

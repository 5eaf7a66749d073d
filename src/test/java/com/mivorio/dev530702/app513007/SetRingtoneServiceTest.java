package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest {
	private static final String FOLDER = "Audio83291/playlist_513007_530702_83291";
	private final Application app = RuntimeEnvironment.getApplication();

	// Runs the service on one request and returns the action it broadcast.
	private String setAsSound(AudioItem item, int type) {
		Intent intent = new Intent(app, SetRingtoneService.class)
				.putExtra(SetRingtoneService.EXTRA_AUDIO_ITEM, item)
				.putExtra(SetRingtoneService.EXTRA_AUDIO_FOLDER, FOLDER)
				.putExtra(SetRingtoneService.EXTRA_RINGTONE_TYPE, type);
		Robolectric.buildIntentService(SetRingtoneService.class, intent).create().get().onHandleIntent(intent);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void assetTrackBecomesEachDefaultSound() throws Exception {
		AudioItem item = new AudioItem("track1.ogg", "Morning Tone", "", TrackType.ASSET, null, null, null);
		byte[] track = read(app.getAssets().open(FOLDER + "/track1.ogg"));
		String[] flags = { MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
				MediaStore.Audio.AudioColumns.IS_ALARM };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < types.length; i++) {
			assertEquals(SetRingtoneService.BROADCAST_RINGTONE_SET, setAsSound(item, types[i]));
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, types[i]);
			assertArrayEquals(track, read(app.getContentResolver().openInputStream(uri)));
			try (Cursor cursor = app.getContentResolver().query(uri, flags, null, null, null)) {
				assertTrue(cursor.moveToFirst());
				for (int j = 0; j < flags.length; j++) {
					assertEquals(flags[j], i == j ? 1 : 0, cursor.getInt(j));
				}
			}
		}
	}

	@Test
	public void missingTrackIsAnErrorAndLeavesTheSoundAlone() {
		AudioItem item = new AudioItem("missing.ogg", "Missing", "", TrackType.ASSET, null, null, null);
		assertEquals(SetRingtoneService.BROADCAST_ERROR, setAsSound(item, RingtoneManager.TYPE_RINGTONE));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
	}
}

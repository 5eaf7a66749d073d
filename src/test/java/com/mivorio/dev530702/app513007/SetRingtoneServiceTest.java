/*
 * Runs SetRingtoneService on one intent carrying an AudioItem, the playlist folder and a
 * RingtoneManager sound type, then reads the last broadcast action. An asset that does not exist
 * must end in BROADCAST_ERROR.
 */
package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;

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
		// onHandleIntent is called directly on the test thread, so the service's broadcasts are
		// recorded before it returns.
		Robolectric.buildIntentService(SetRingtoneService.class, intent).create().get().onHandleIntent(intent);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the last broadcast counts; any sent before it are ignored.
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void missingTrackIsAnError() {
		AudioItem item = new AudioItem("missing.ogg", "Missing", "", TrackType.ASSET, null, null, null);
		assertEquals(SetRingtoneService.BROADCAST_ERROR, setAsSound(item, RingtoneManager.TYPE_RINGTONE));
	}
}

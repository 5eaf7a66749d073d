package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private String title(PlaylistAdapter adapter, int position) {
		return ((TextView) adapter.getView(position, null, new FrameLayout(context)).findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void onlyTheCurrentRowIsMarkedByState() {
		Playlist playlist = PlaylistTest.playlist("folder", 3);
		playlist.setCurrentIndex(1);
		playlist.setState(PlaybackState.Paused);
		PlaylistAdapter adapter = new PlaylistAdapter(context, playlist, R.layout.audio_list_row_audio83291);
		assertEquals("Track 0", title(adapter, 0));
		String paused = title(adapter, 1);
		assertTrue(paused.endsWith("Track 1") && ! paused.equals("Track 1"));
		playlist.setState(PlaybackState.Playing);
		assertNotEquals(paused, title(adapter, 1));
	}
}

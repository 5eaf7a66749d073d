/*
 * Checks PlaylistFileStore's round trip through app-private files. A shuffled playlist built with
 * PlaylistExpander is saved, then loaded by a fresh store and compared by its fields and by the
 * order of play. A file holding broken JSON must set the error flag.
 */
package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFileStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void saveThenLoadGivesTheSamePlaylist() throws Exception {
		Playlist playlist = new PlaylistExpander(context).setPath("Audio83291/folder").setOwner("owner").setTitle("List")
				.addTracks(new String[] { "a.ogg", "http://host/b.ogg", "http://host/live" }, new String[] { "A", "B", "Live" },
						new String[] { "first", "second", "third" }, new String[] { "ASSET", "REMOTE", "LIVE_STREAM" })
				.setRepeatMode(RepeatMode.ALL_TRACKS).build();
		playlist.setPlayOrder(PlayOrder.SHUFFLE);
		playlist.setCurrentIndex(1);
		// The shuffle runs after the index is set to 1, so the saved order is a real shuffle that
		// the loaded copy must reproduce.
		playlist.shuffle();
		// The time is taken before saving, so the stored timestamp can be no earlier.
		long before = System.currentTimeMillis();
		new PlaylistFileStore(playlist).save(context, "list.json");

		PlaylistFileStore store = new PlaylistFileStore();
		store.load(context, "list.json");
		assertFalse(store.hasError());
		assertTrue(store.timestamp >= before);
		Playlist loaded = store.getPlaylist(context);
		assertTrue(loaded.matches(playlist));
		assertEquals("Audio83291/folder", loaded.getFolder());
		assertEquals("List", loaded.getTitle());
		assertEquals(RepeatMode.ALL_TRACKS, loaded.getRepeatMode());
		assertEquals(PlayOrder.SHUFFLE, loaded.getPlayOrder());
		// Both lists are stepped through the same manual moves, so a lost or changed shuffle order
		// shows up as a different index at some step.
		for (int i = 0; i < 3; i++) {
			assertEquals(playlist.getItem(i).getType(), loaded.getItem(i).getType());
			assertEquals(playlist.getItem(i).getDescription(), loaded.getItem(i).getDescription());
			assertEquals(playlist.getCurrentIndex(), loaded.getCurrentIndex());
			playlist.moveToNext(TransitionType.MANUAL);
			loaded.moveToNext(TransitionType.MANUAL);
		}
	}

	@Test
	public void unreadableFileIsAnError() throws Exception {
		// The file goes into the same app-private area that load reads from, so only its contents
		// are wrong.
		FileOutputStream out = context.openFileOutput("bad.json", Context.MODE_PRIVATE);
		out.write("{ not a playlist".getBytes("UTF-8"));
		out.close();
		PlaylistFileStore store = new PlaylistFileStore();
		store.load(context, "bad.json");
		assertTrue(store.hasError());
	}
}

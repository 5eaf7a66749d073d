/*
 * Plain JVM tests of Playlist navigation: sequential moves under each repeat mode and transition
 * type, and shuffle order. The shuffle order must start at the current track, visit every track
 * once and be copyable onto a playlist of the same size.
 */
package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlaylistTest {

	/**
	 * Builds count tracks, track0.ogg upward, with empty description and type arrays.
	 */
	static Playlist playlist(String id, int count) {
		String[] files = new String[count];
		String[] titles = new String[count];
		for (int i = 0; i < count; i++) {
			files[i] = "track" + i + ".ogg";
			titles[i] = "Track " + i;
		}
		return new PlaylistExpander(id, null).addTracks(files, titles, new String[0], new String[0]).build();
	}

	@Test
	public void sequentialMovesStopAtTheEndsUnlessRepeating() {
		Playlist playlist = playlist("folder", 3);
		// A new playlist's first move lands on index 0, and there is no previous track from 0.
		assertTrue(playlist.moveToNext(TransitionType.MANUAL));
		assertEquals(0, playlist.getCurrentIndex());
		assertFalse(playlist.moveToPrevious());
		playlist.setCurrentIndex(2);
		// With repeat off, an automatic move past the last index fails and leaves the index at 2.
		assertFalse(playlist.moveToNext(TransitionType.AUTOMATIC));
		assertEquals(2, playlist.getCurrentIndex());

		playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
		// ALL_TRACKS wraps both ways: from 2 on to 0, and from 0 back to 2.
		assertTrue(playlist.moveToNext(TransitionType.AUTOMATIC));
		assertEquals(0, playlist.getCurrentIndex());
		assertTrue(playlist.moveToPrevious());
		assertEquals(2, playlist.getCurrentIndex());

		// One track repeats when it ends, but the user still moves on, round the end
		playlist.setRepeatMode(RepeatMode.ONE_TRACK);
		assertTrue(playlist.moveToNext(TransitionType.AUTOMATIC));
		assertEquals(2, playlist.getCurrentIndex());
		assertTrue(playlist.moveToNext(TransitionType.MANUAL));
		assertEquals(0, playlist.getCurrentIndex());
	}

	@Test
	public void shuffleOrderStartsAtTheCurrentTrackAndIsCopied() {
		Playlist playlist = playlist("folder", 5);
		playlist.setPlayOrder(PlayOrder.SHUFFLE);
		playlist.setCurrentIndex(3);
		playlist.shuffle();
		int[] visited = new int[5];
		// The shuffled order begins at the current index, 3, so four moves must reach the other
		// four tracks.
		visited[0] = 3;
		for (int i = 1; i < 5; i++) {
			assertTrue(playlist.moveToNext(TransitionType.MANUAL));
			visited[i] = playlist.getCurrentIndex();
		}
		// A fifth move fails, because the order has ended and repeat is off.
		assertFalse(playlist.moveToNext(TransitionType.MANUAL));
		int[] sorted = visited.clone();
		java.util.Arrays.sort(sorted);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, sorted);
		// One step back from the last visited track returns to the one before it.
		playlist.moveToPrevious();
		assertEquals(visited[3], playlist.getCurrentIndex());

		Playlist copy = playlist("folder", 5);
		copy.setPlayOrder(PlayOrder.SHUFFLE);
		// Copying succeeds between playlists of equal length, and the copy then replays the same
		// visit order from index 3.
		assertTrue(copy.copyShuffleOrder(playlist));
		copy.setCurrentIndex(3);
		for (int i = 1; i < 5; i++) {
			copy.moveToNext(TransitionType.MANUAL);
			assertEquals(visited[i], copy.getCurrentIndex());
		}
		// A playlist of 4 tracks refuses the order of one with 5.
		assertFalse(playlist("folder", 4).copyShuffleOrder(playlist));
	}
}

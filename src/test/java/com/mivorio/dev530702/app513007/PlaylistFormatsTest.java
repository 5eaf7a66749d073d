/*
 * Runs the static parse of PlsPlaylist, AsxPlaylist and XspfPlaylist on text, with a base URL for
 * relative references and a PLAYLIST entry. The entry's title and description fill in what a
 * parsed item lacks.
 */
package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFormatsTest {

	/**
	 * Items without a title of their own take "Entry", and items without a description take "From
	 * the entry".
	 */
	private final AudioItem entry = new AudioItem("http://host/lists/x", "Entry", "From the entry", TrackType.PLAYLIST, "", "", "");

	private static URL base() throws Exception {
		return new URL("http://host/lists/x");
	}

	@Test
	public void plsTakesFilesInNumberOrder() throws Exception {
		List<AudioItem> items = PlsPlaylist.parse("[playlist]\nFile2=two.ogg\nTitle2=Two\nFile1=http://radio/live\nLength1=-1\nNumberOfEntries=2\n", base(), entry);
		assertEquals(2, items.size());
		assertEquals("http://radio/live", items.get(0).getUri());
		assertTrue(items.get(0).getType().isLiveStream());
		assertEquals("Entry", items.get(0).getTitle());
		assertEquals("http://host/lists/two.ogg", items.get(1).getUri());
		assertEquals("Two", items.get(1).getTitle());
		assertEquals("From the entry", items.get(1).getDescription());
	}

	@Test
	public void asxIgnoresTheCaseOfNames() throws Exception {
		List<AudioItem> items = AsxPlaylist.parse("<ASX version=\"3.0\"><TITLE>List</TITLE><Entry><Title>One</Title><Author>Band</Author>"
				+ "<REF HREF=\"/one.ogg\"/></Entry></ASX>", base(), entry);
		assertEquals(1, items.size());
		assertEquals("http://host/one.ogg", items.get(0).getUri());
		assertEquals("One", items.get(0).getTitle());
		assertEquals("Band", items.get(0).getArtist());
	}

	@Test
	public void xspfReadsEachTrack() throws Exception {
		// The &amp; in the location must be decoded to &, and the track without a location is
		// dropped, which leaves one item.
		List<AudioItem> items = XspfPlaylist.parse("<?xml version=\"1.0\"?><playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\"><title>List</title>"
				+ "<trackList><track><location>http://host/a.ogg?x=1&amp;y=2</location><title>A</title><creator>Band</creator>"
				+ "<album>Record</album></track><track><title>No location</title></track></trackList></playlist>", base(), entry);
		assertEquals(1, items.size());
		assertEquals("http://host/a.ogg?x=1&y=2", items.get(0).getUri());
		assertEquals("Record", items.get(0).getAlbum());
		assertFalse(items.get(0).getType().isLiveStream());
	}
}

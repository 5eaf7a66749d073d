/*
 * Parses XSPF text with a pull parser into playlist items, one for each track element that holds a
 * location. Each item is built by PlaylistExpander.track from the base URL, the playlist entry and
 * the fields gathered between the track's start and end tags. The fields are reset at every new
 * track, and parser errors leave as IOException.
 */
package com.mivorio.dev530702.app513007;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * XSPF playlists: XML with a track element for each entry, holding location, title, creator and
 * album.
 */
final class XspfPlaylist {

	// Regular expressions of the content types XSPF playlists are served as
	static final List<String> PATTERNS = Collections.unmodifiableList(Arrays.asList(
			"application/xspf\\+xml"));

	private XspfPlaylist() {
	}

	static List<AudioItem> parse(String text, URL base, AudioItem entry) throws IOException {
		List<AudioItem> items = new ArrayList<AudioItem>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(text));
			boolean inTrack = false;
			String location = null, title = null, creator = null, album = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String name = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if ("track".equals(name)) {
						inTrack = true;
						// Reset here so that a track with no title, creator or album does not take
						// the previous track's values.
						location = title = creator = album = null;
					} else if (inTrack && "location".equals(name) && (location == null)) {
						// Only the first location of a track is kept, because the null check skips
						// later ones; unlike the other fields, it is not trimmed.
						location = parser.nextText();
					} else if (inTrack && "title".equals(name)) {
						title = parser.nextText().trim();
					} else if (inTrack && "creator".equals(name)) {
						creator = parser.nextText().trim();
					} else if (inTrack && "album".equals(name)) {
						album = parser.nextText().trim();
					}
				} else if ((event == XmlPullParser.END_TAG) && "track".equals(name)) {
					// A track without any location adds no item and is silently dropped.
					if (location != null) items.add(PlaylistExpander.track(base, entry, location, title, creator, album, false));
					inTrack = false;
				}
			}
		} catch (XmlPullParserException e) {
			// Malformed XML is wrapped, so callers handle a single exception type.
			throw new IOException(e);
		}
		return items;
	}
}

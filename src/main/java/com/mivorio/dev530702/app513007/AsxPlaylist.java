/*
 * Turns ASX text into tracks with a pull parser, walking the events once and keeping the href,
 * title and author of the entry it is inside; each closed entry with an href becomes an AudioItem.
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
 * ASX playlists: XML whose element and attribute names may be in any case, with an entry element
 * for each track holding ref href, title and author.
 */
final class AsxPlaylist {

	// Regular expressions of the content types ASX playlists are served as
	static final List<String> PATTERNS = Collections.unmodifiableList(Arrays.asList(
			"video/x-ms-asf", "audio/x-ms-wax", "video/x-ms-wvx", "video/x-ms-asx"));

	private AsxPlaylist() {
	}

	/**
	 * Entries come back in document order; a malformed document surfaces as IOException.
	 */
	static List<AudioItem> parse(String text, URL base, AudioItem entry) throws IOException {
		List<AudioItem> items = new ArrayList<AudioItem>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(text));
			boolean inEntry = false;
			String location = null, title = null, author = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String name = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if ("entry".equalsIgnoreCase(name)) {
						inEntry = true;
						// Cleared at each entry start, so an entry never takes the previous one's
						// values.
						location = title = author = null;
					} else if (inEntry && "ref".equalsIgnoreCase(name) && (location == null)) {
						// Only the first ref with an href counts; once location is set, later refs
						// are skipped.
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if ("href".equalsIgnoreCase(parser.getAttributeName(i))) location = parser.getAttributeValue(i);
						}
					} else if (inEntry && "title".equalsIgnoreCase(name)) {
						// nextText leaves the parser on the end tag, and it fails on nested
						// elements.
						title = parser.nextText().trim();
					} else if (inEntry && "author".equalsIgnoreCase(name)) {
						author = parser.nextText().trim();
					}
				} else if ((event == XmlPullParser.END_TAG) && "entry".equalsIgnoreCase(name)) {
					// An entry without any href adds nothing.
					if (location != null) items.add(PlaylistExpander.track(base, entry, location, title, author, null, false));
					inEntry = false;
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		return items;
	}
}

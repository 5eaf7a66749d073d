package com.mivorio.dev530702.app513007;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * M3U playlists: one location a line, each optionally preceded by "#EXTINF:length,title". A
 * length of -1 marks a live stream.
 */
final class M3uPlaylist {

	// Regular expressions of the content types M3U playlists are served as
	static final List<String> PATTERNS = Collections.unmodifiableList(Arrays.asList(
			"audio/x-mpegurl", "audio/mpegurl", "application/x-mpegurl", "application/vnd\\.apple\\.mpegurl"));

	private M3uPlaylist() {
	}

	static List<AudioItem> parse(String text, URL base, AudioItem entry) throws IOException {
		List<AudioItem> items = new ArrayList<AudioItem>();
		String title = null;
		boolean live = false;
		for (String line : text.split("\r?\n|\r")) {
			line = line.trim();
			if (line.startsWith("#EXTINF:")) {
				int comma = line.indexOf(',');
				String length = (comma < 0) ? line.substring(8) : line.substring(8, comma);
				live = length.trim().startsWith("-1");
				title = (comma < 0) ? null : line.substring(comma + 1).trim();
			} else if ((line.length() > 0) && (! line.startsWith("#"))) {
				items.add(PlaylistExpander.track(base, entry, line, title, null, null, live));
				title = null;
				live = false;
			}
		}
		return items;
	}
}

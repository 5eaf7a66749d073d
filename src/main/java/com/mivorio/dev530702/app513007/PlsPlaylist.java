package com.mivorio.dev530702.app513007;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PLS playlists: an ini-style [playlist] section with FileN, TitleN and LengthN keys, taken in the
 * order of N. A length of -1 marks a live stream.
 */
final class PlsPlaylist {

	// Regular expressions of the content types PLS playlists are served as
	static final List<String> PATTERNS = Collections.unmodifiableList(Arrays.asList(
			"audio/x-scpls", "audio/scpls"));

	private static final Pattern KEY = Pattern.compile("(file|title|length)(\\d+)");

	private PlsPlaylist() {
	}

	static List<AudioItem> parse(String text, URL base, AudioItem entry) throws IOException {
		Map<Integer, String> files = new TreeMap<Integer, String>();
		Map<Integer, String> titles = new TreeMap<Integer, String>();
		Map<Integer, String> lengths = new TreeMap<Integer, String>();
		for (String line : text.split("\r?\n|\r")) {
			int equals = line.indexOf('=');
			if (equals < 0) continue;
			Matcher matcher = KEY.matcher(line.substring(0, equals).trim().toLowerCase(Locale.US));
			if (! matcher.matches()) continue;
			Integer number = Integer.valueOf(matcher.group(2));
			String value = line.substring(equals + 1).trim();
			if ("file".equals(matcher.group(1))) files.put(number, value);
			else if ("title".equals(matcher.group(1))) titles.put(number, value);
			else lengths.put(number, value);
		}
		List<AudioItem> items = new ArrayList<AudioItem>();
		for (Map.Entry<Integer, String> file : files.entrySet()) {
			Integer number = file.getKey();
			items.add(PlaylistExpander.track(base, entry, file.getValue(), titles.get(number), null, null,
					"-1".equals(lengths.get(number))));
		}
		return items;
	}
}

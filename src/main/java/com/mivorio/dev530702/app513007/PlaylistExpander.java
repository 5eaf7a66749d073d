package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a playlist from parallel arrays of files, titles, descriptions and track types. An entry
 * of type PLAYLIST is fetched and replaced by the tracks it names (M3U, PLS, ASX or XSPF), so
 * build() may block on the network; cancel() from another thread makes it return null. build()
 * also returns null when a playlist entry cannot be fetched or read.
 */
public class PlaylistExpander {

	private static final int TIMEOUT_MILLIS = 15000;

	private final String id;
	private final String name;
	private String path;
	private String title;
	private String description;
	private String owner;
	private TrackType trackType;
	private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	private RepeatMode repeatMode = RepeatMode.OFF;
	// Entries as { file, title, description, type }
	private final List<String[]> tracks = new ArrayList<String[]>();
	private volatile TaskState state = TaskState.PENDING;
	private volatile boolean cancelled = false;

	public PlaylistExpander(Context context) {
		this(null, null);
	}

	/**
	 * The id names the playlist's source; without a path it is also the asset folder.
	 */
	public PlaylistExpander(String id, String name) {
		this.id = id;
		this.name = name;
	}

	// Asset folder of the tracks; also the id when none is given
	public PlaylistExpander setPath(String path) {
		this.path = path;
		return this;
	}

	public PlaylistExpander setTitle(String title) {
		this.title = title;
		return this;
	}

	public PlaylistExpander setDescription(String description) {
		this.description = description;
		return this;
	}

	public PlaylistExpander setOwner(String owner) {
		this.owner = owner;
		return this;
	}

	// Type of the entries whose type is empty
	public PlaylistExpander setTrackType(TrackType trackType) {
		this.trackType = trackType;
		return this;
	}

	// AUTOMATIC, the only mode, expands playlist entries while build() runs
	public PlaylistExpander setMode(PlaylistMode mode) {
		return this;
	}

	public PlaylistExpander setPlayOrder(PlayOrder playOrder) {
		this.playOrder = playOrder;
		return this;
	}

	public PlaylistExpander setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
		return this;
	}

	public PlaylistExpander setTrackResources(Context context, int filesResId, int titlesResId, int descriptionsResId, int typesResId) {
		Resources res = context.getResources();
		return addTracks(res.getStringArray(filesResId), res.getStringArray(titlesResId),
				res.getStringArray(descriptionsResId), res.getStringArray(typesResId));
	}

	// One entry per file; missing titles, descriptions and types are null
	public PlaylistExpander addTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
		for (int i = 0; i < files.length; i++) {
			tracks.add(new String[] { files[i], at(titles, i), at(descriptions, i), at(types, i) });
		}
		return this;
	}

	private static String at(String[] values, int i) {
		return ((values != null) && (i < values.length)) ? values[i] : null;
	}

	public boolean isPending() {
		return (state == TaskState.PENDING) && (! cancelled);
	}

	public boolean isRunning() {
		return (state == TaskState.RUNNING) && (! cancelled);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}

	public Playlist build() {
		if (cancelled) return null;
		state = TaskState.RUNNING;
		try {
			Playlist playlist = new Playlist();
			playlist.id = (id != null) ? id : path;
			playlist.folder = (path != null) ? path : id;
			playlist.name = name;
			playlist.title = title;
			playlist.description = description;
			playlist.owner = owner;
			playlist.trackType = trackType;
			playlist.playOrder = playOrder;
			playlist.repeatMode = repeatMode;
			for (String[] track : tracks) {
				if (cancelled) return null;
				String typeName = (track[3] != null) ? track[3].trim() : "";
				TrackType type = (typeName.length() > 0) ? TrackType.valueOf(typeName) :
						((trackType != null) ? trackType : TrackType.ASSET);
				AudioItem item = new AudioItem(track[0], track[1], track[2], type, "", "", "");
				if (type == TrackType.PLAYLIST) {
					playlist.items.addAll(expand(item));
				} else {
					playlist.items.add(item);
				}
			}
			return cancelled ? null : playlist;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			state = TaskState.FINISHED;
		}
	}

	// Fetches a playlist entry and reads its tracks, in the format its content type or name gives
	private List<AudioItem> expand(AudioItem entry) throws IOException {
		URL url = new URL(entry.getUri());
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = connection.getInputStream();
		try {
			byte[] buffer = new byte[8192];
			int count;
			while (((count = in.read(buffer)) != -1) && (! cancelled)) bytes.write(buffer, 0, count);
		} finally {
			in.close();
		}
		String text = bytes.toString("UTF-8");
		if (text.startsWith("\uFEFF")) text = text.substring(1);
		URL base = connection.getURL();
		String file = base.getPath().toLowerCase(Locale.US);
		if (ContentTypeMatcher.matches(connection, PlsPlaylist.PATTERNS)) return PlsPlaylist.parse(text, base, entry);
		if (ContentTypeMatcher.matches(connection, AsxPlaylist.PATTERNS)) return AsxPlaylist.parse(text, base, entry);
		if (ContentTypeMatcher.matches(connection, XspfPlaylist.PATTERNS)) return XspfPlaylist.parse(text, base, entry);
		if (ContentTypeMatcher.matches(connection, M3uPlaylist.PATTERNS)) return M3uPlaylist.parse(text, base, entry);
		if (file.endsWith(".pls")) return PlsPlaylist.parse(text, base, entry);
		if (file.endsWith(".asx") || file.endsWith(".wax") || file.endsWith(".wvx")) return AsxPlaylist.parse(text, base, entry);
		if (file.endsWith(".xspf")) return XspfPlaylist.parse(text, base, entry);
		return M3uPlaylist.parse(text, base, entry);
	}

	/**
	 * A track named by a playlist entry: its location resolved against the playlist's URL, its
	 * own title or else the entry's, and the entry's description.
	 */
	static AudioItem track(URL base, AudioItem entry, String location, String title, String artist, String album, boolean live) throws IOException {
		String uri = new URL(base, location.trim()).toString();
		return new AudioItem(uri, ((title != null) && (title.length() > 0)) ? title : entry.getTitle(), entry.getDescription(),
				live ? TrackType.LIVE_STREAM : TrackType.REMOTE, (artist != null) ? artist : "", (album != null) ? album : "", "");
	}
}

/*
 * Save turns the playlist given to the constructor into JSON through toJson, adds the timestamp
 * and writes it as UTF-8. Load reads the whole file into memory, parses it, and rebuilds the
 * playlist and timestamp through fromJson. Both calls move state from PENDING to RUNNING and then
 * to FINISHED. A state that is neither PENDING nor RUNNING is left as it is, so CANCELLED survives
 * and a second call on the same store does the work without changing state.
 */
package com.mivorio.dev530702.app513007;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a playlist as JSON to a file in the app's private storage and loads it back, with the
 * time it was saved. A load stops early once state is set to CANCELLED; a file that cannot be
 * read as a playlist sets hasError.
 */
public class PlaylistFileStore {

	/**
	 * Volatile so that CANCELLED, set on another thread, is seen by the read loop in load.
	 */
	public volatile TaskState state = TaskState.PENDING;
	// Time of the save, in milliseconds, read back by load
	public long timestamp;
	/**
	 * Holds the playlist to write for save, and is replaced by a successful load.
	 */
	private Playlist playlist;
	/**
	 * Only load sets it, and nothing clears it.
	 */
	private boolean error;

	public PlaylistFileStore() {
	}

	public PlaylistFileStore(Playlist playlist) {
		this.playlist = playlist;
	}

	public boolean isPending() {
		return state == TaskState.PENDING;
	}

	public boolean isRunning() {
		return state == TaskState.RUNNING;
	}

	public boolean isCancelled() {
		return state == TaskState.CANCELLED;
	}

	public boolean hasError() {
		return error;
	}

	// The playlist read by load, or null
	public Playlist getPlaylist(Context context) {
		// The context is not used; this returns the constructor's playlist until a load replaces
		// it.
		return playlist;
	}

	/**
	 * Reads the whole file. A missing file throws FileNotFoundException.
	 */
	public void load(Context context, String filename) throws IOException {
		// An IOException, such as a missing file or a failed read, propagates and does not set
		// error.
		if (state == TaskState.PENDING) state = TaskState.RUNNING;
		try {
			InputStream in = context.openFileInput(filename);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int count;
				while (((count = in.read(buffer)) != -1) && (! isCancelled())) bytes.write(buffer, 0, count);
			} finally {
				in.close();
			}
			// A cancelled load leaves playlist, timestamp and error unchanged.
			if (isCancelled()) return;
			JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			playlist = fromJson(json);
			// This is read after playlist is assigned, so a file without "timestamp" keeps the new
			// playlist but still sets error.
			timestamp = json.getLong("timestamp");
		} catch (JSONException e) {
			e.printStackTrace();
			error = true;
		} catch (IllegalArgumentException e) {
			// an enum name that is not known
			e.printStackTrace();
			error = true;
		} finally {
			// Only RUNNING becomes FINISHED, so a CANCELLED set during the read stays.
			if (state == TaskState.RUNNING) state = TaskState.FINISHED;
		}
	}

	/**
	 * Writes the playlist given to the constructor, stamped with the current time.
	 */
	public void save(Context context, String filename) throws IOException {
		if (state == TaskState.PENDING) state = TaskState.RUNNING;
		try {
			// This is stamped before the write, so a failed write still changes the field.
			timestamp = System.currentTimeMillis();
			JSONObject json = toJson(playlist);
			json.put("timestamp", timestamp);
			OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
			try {
				out.write(json.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (JSONException e) {
			// A JSON error reaches the caller as an IOException.
			throw new IOException(e);
		} finally {
			if (state == TaskState.RUNNING) state = TaskState.FINISHED;
		}
	}

	private static JSONObject toJson(Playlist playlist) throws JSONException {
		JSONObject json = new JSONObject();
		// With org.json, a null value removes the key, so a null field is simply absent from the
		// file and getString reads it back as null.
		json.put("id", playlist.id);
		json.put("name", playlist.name);
		json.put("title", playlist.title);
		json.put("description", playlist.description);
		json.put("owner", playlist.owner);
		json.put("folder", playlist.folder);
		// This is written only when set; fromJson checks has("trackType") to match.
		if (playlist.trackType != null) json.put("trackType", playlist.trackType.name());
		// playOrder and repeatMode must not be null, or name() throws.
		json.put("playOrder", playlist.playOrder.name());
		json.put("repeatMode", playlist.repeatMode.name());
		json.put("currentIndex", playlist.currentIndex);
		if (playlist.shuffleOrder != null) {
			JSONArray order = new JSONArray();
			for (int index : playlist.shuffleOrder) order.put(index);
			json.put("shuffleOrder", order);
		}
		JSONArray tracks = new JSONArray();
		for (AudioItem item : playlist.items) {
			JSONObject track = new JSONObject();
			track.put("uri", item.getUri());
			track.put("title", item.getTitle());
			track.put("description", item.getDescription());
			track.put("type", item.getType().name());
			track.put("artist", item.getArtist());
			track.put("album", item.getAlbum());
			track.put("year", item.getYear());
			tracks.put(track);
		}
		json.put("tracks", tracks);
		return json;
	}

	private static Playlist fromJson(JSONObject json) throws JSONException {
		Playlist playlist = new Playlist();
		playlist.id = getString(json, "id");
		playlist.name = getString(json, "name");
		playlist.title = getString(json, "title");
		playlist.description = getString(json, "description");
		playlist.owner = getString(json, "owner");
		playlist.folder = getString(json, "folder");
		if (json.has("trackType")) playlist.trackType = TrackType.valueOf(json.getString("trackType"));
		// An unknown name throws IllegalArgumentException, which load turns into error.
		playlist.playOrder = PlayOrder.valueOf(json.getString("playOrder"));
		playlist.repeatMode = RepeatMode.valueOf(json.getString("repeatMode"));
		playlist.currentIndex = json.getInt("currentIndex");
		JSONArray order = json.optJSONArray("shuffleOrder");
		if (order != null) {
			playlist.shuffleOrder = new int[order.length()];
			for (int i = 0; i < order.length(); i++) playlist.shuffleOrder[i] = order.getInt(i);
		}
		// "tracks" is required; an empty array gives a playlist with no items.
		JSONArray tracks = json.getJSONArray("tracks");
		for (int i = 0; i < tracks.length(); i++) {
			JSONObject track = tracks.getJSONObject(i);
			playlist.items.add(new AudioItem(getString(track, "uri"), getString(track, "title"), getString(track, "description"),
					TrackType.valueOf(track.getString("type")), getString(track, "artist"), getString(track, "album"), getString(track, "year")));
		}
		return playlist;
	}

	// null for a value that was null when saved
	private static String getString(JSONObject json, String key) throws JSONException {
		// isNull is true both for a missing key and for JSON null.
		return json.isNull(key) ? null : json.getString(key);
	}
}

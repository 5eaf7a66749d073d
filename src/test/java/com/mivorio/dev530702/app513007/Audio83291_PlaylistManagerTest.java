package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Audio83291_PlaylistManagerTest {

	private static final String FILE = "Audio83291_playlist.json";
	private static final String FOLDER = "Audio83291/playlist_513007_530702_83291";

	private final Audio83291_PlaylistManager manager = Robolectric.setupService(Audio83291_PlaylistManager.class);
	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
		Audio83291_PlaylistManager.setCurrentPlaylist(null);
	}

	private Intent lastBroadcast() {
		List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return intents.get(intents.size() - 1);
	}

	private void load(long maxAgeMillis) {
		manager.onHandleIntent(new Intent(Audio83291_PlaylistManager.ACTION_LOAD)
				.putExtra(Audio83291_PlaylistManager.EXTRA_FILENAME, FILE)
				.putExtra(Audio83291_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, maxAgeMillis));
	}

	private Playlist saved() throws Exception {
		Playlist playlist = PlaylistTest.playlist(FOLDER, 2);
		new PlaylistFileStore(playlist).save(manager, FILE);
		return playlist;
	}

	@Test
	public void loadOfAFreshFileKeepsAndAnnouncesIt() throws Exception {
		Playlist playlist = saved();
		load(86400000);
		assertEquals(PlaylistStatus.FRESH, Audio83291_PlaylistManager.getStatus(manager));
		assertEquals(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_LOADED, lastBroadcast().getAction());
		assertTrue(Audio83291_PlaylistManager.getCurrentPlaylist().matches(playlist));
	}

	@Test
	public void loadOfAStaleFileIsRefused() throws Exception {
		saved();
		Thread.sleep(20);
		load(5);
		assertEquals(PlaylistStatus.STALE, Audio83291_PlaylistManager.getStatus(manager));
		assertEquals(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED, lastBroadcast().getAction());
		assertEquals("STALE", lastBroadcast().getStringExtra(Audio83291_PlaylistManager.EXTRA_STATUS));
		assertNull(Audio83291_PlaylistManager.getCurrentPlaylist());
	}

	@Test
	public void loadOfAMissingFileIsNotFound() {
		load(86400000);
		assertEquals(PlaylistStatus.NOT_FOUND, Audio83291_PlaylistManager.getStatus(manager));
		assertEquals("NOT_FOUND", lastBroadcast().getStringExtra(Audio83291_PlaylistManager.EXTRA_STATUS));
	}

	// Serves /playlist.m3u on the port the track arrays name, with the given HTTP status
	private void serve(final int status) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8291), 0);
		server.createContext("/playlist.m3u", exchange -> {
			byte[] body = "#EXTM3U\n#EXTINF:187,Loopback One\nremote.ogg\n#EXTINF:-1,Loopback Live\nhttp://127.0.0.1:8291/stream\n".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "audio/x-mpegurl");
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	private void expand() {
		// The shell playlist Audio83291.expandPlaylist hands over
		Audio83291_PlaylistManager.setCurrentPlaylist(new PlaylistExpander(manager).setPath(FOLDER).setOwner("Audio83291").build());
		manager.onHandleIntent(new Intent(Audio83291_PlaylistManager.ACTION_EXPAND)
				.putExtra(Audio83291_PlaylistManager.EXTRA_FILES_RES_ID, R.array.Audio83291_track_files)
				.putExtra(Audio83291_PlaylistManager.EXTRA_TITLES_RES_ID, R.array.Audio83291_track_titles)
				.putExtra(Audio83291_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, R.array.Audio83291_track_descriptions)
				.putExtra(Audio83291_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, R.array.Audio83291_track_types)
				.putExtra(Audio83291_PlaylistManager.EXTRA_FILENAME, FILE)
				.putExtra(Audio83291_PlaylistManager.EXTRA_SAVE_AFTER_EXPANDING, true));
	}

	@Test
	public void expandFetchesThePlaylistEntryAndSaves() throws Exception {
		serve(200);
		expand();
		assertEquals(PlaylistStatus.SAVED, Audio83291_PlaylistManager.getStatus(manager));
		assertEquals(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_SAVED, lastBroadcast().getAction());
		Playlist expanded = Audio83291_PlaylistManager.getCurrentPlaylist();
		assertEquals(6, expanded.size());
		assertEquals(FOLDER, expanded.getFolder());
		assertEquals("Audio83291", expanded.getOwner());
		assertTrue(expanded.getItem(0).isAsset());
		assertEquals("http://127.0.0.1:8291/remote.ogg", expanded.getItem(4).getUri());
		assertEquals("Loopback One", expanded.getItem(4).getTitle());
		assertTrue(expanded.getItem(4).isCacheable());
		assertTrue(expanded.getItem(5).getType().isLiveStream());

		PlaylistFileStore store = new PlaylistFileStore();
		store.load(manager, FILE);
		assertTrue(store.getPlaylist(manager).matches(expanded));
	}

	@Test
	public void expandFailsWhenThePlaylistEntryCannotBeFetched() throws Exception {
		serve(404);
		expand();
		assertEquals(PlaylistStatus.ERROR_EXPANDING, Audio83291_PlaylistManager.getStatus(manager));
		assertEquals(Audio83291_PlaylistManager.BROADCAST_ERROR, lastBroadcast().getAction());
		assertFalse(manager.getFileStreamPath(FILE).exists());
	}
}

/*
 * Tests how Audio83291 gets its playlist. The saved JSON file is loaded as it is while fresh. The
 * resource arrays are expanded when the file is missing or more than a day old, and again on
 * refresh. A station answering 503 ends in an expand error. The cache service's download, its
 * survival across starts and its delete are covered too. Outcomes are read from the manager's
 * broadcasts, which Robolectric records. The saved file is written or back-dated directly to
 * choose which path runs.
 */
package com.mivorio.dev530702.app513007;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loopback.StationServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

// The screen's playlist and cache jobs, launched as the start does. A phone's width, so the
// refresh item stands in the action bar.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class Audio83291PlaylistTest {
	/**
	 * The manager's file name and the asset folder of the tracks; save and stamp write this file
	 * directly.
	 */
	private static final String FILE = "Audio83291_playlist.json";
	private static final String FOLDER = "Audio83291/playlist_513007_530702_83291";
	/**
	 * One day in milliseconds; the tests use ages of 0 and two days to land on either side of the
	 * one-day staleness limit.
	 */
	private static final long DAY = 86400000L;

	private StationServer station;
	private HttpServer down;
	private AppHost host;
	private ActivityController<Audio83291> controller;
	private Audio83291 activity;

	@Before
	public void setUp() throws Exception {
		station = StationServer.start(8291);
		host = new AppHost();
	}

	@After
	public void tearDown() {
		if (station != null) station.stop();
		if (down != null) down.stop(0);
		// The manager's current playlist is static, so it is cleared to keep one test's list out
		// of the next.
		Audio83291_PlaylistManager.setCurrentPlaylist(null);
	}

	private void launch() {
		controller = host.launch();
		activity = controller.get();
	}

	private int rows() {
		// Reads zero while no adapter is set, which is before any playlist arrives.
		return activity.getListAdapter() == null ? 0 : activity.getListAdapter().getCount();
	}

	private AudioItem row(int position) {
		return (AudioItem) activity.getListAdapter().getItem(position);
	}

	private boolean refreshing() {
		// While a refresh runs, the view under the refresh id is a ProgressBar; otherwise it is
		// some other view.
		return activity.findViewById(R.id.refresh) instanceof ProgressBar;
	}

	// The last broadcast with the action, or null
	private Intent sent(String action) {
		Intent found = null;
		// Scans every recorded broadcast, so the most recent match is the one returned.
		for (Intent intent : new ArrayList<>(shadowOf(host.app).getBroadcastIntents())) {
			if (action.equals(intent.getAction())) found = intent;
		}
		return found;
	}

	// Saves a playlist of that many tracks as the manager's file
	private void save(int tracks, long ageMillis) throws Exception {
		new PlaylistFileStore(PlaylistTest.playlist(FOLDER, tracks)).save(host.app, FILE);
		stamp(ageMillis);
	}

	// Dates the saved file back by ageMillis
	private void stamp(long ageMillis) throws Exception {
		File file = host.app.getFileStreamPath(FILE);
		JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), UTF_8));
		// The timestamp is set to now minus the age; for example, 2 * DAY makes the file two days
		// old.
		json.put("timestamp", System.currentTimeMillis() - ageMillis);
		Files.write(file.toPath(), json.toString().getBytes(UTF_8));
	}

	private Playlist stored() throws Exception {
		PlaylistFileStore store = new PlaylistFileStore();
		store.load(host.app, FILE);
		return store.getPlaylist(host.app);
	}

	@Test
	public void refreshShowsProgressThenTheExpandedTracksAndSavesThem() throws Exception {
		// A two-track file saved just now is fresh, so the launch shows 2 rows.
		save(2, 0);
		launch();
		// A fresh saved list is shown as it is, with no expanding
		host.await("the saved rows", () -> rows() == 2);
		assertFalse(refreshing());

		// Cleared so that sent finds only the broadcasts of this refresh.
		shadowOf(host.app).clearBroadcastIntents();
		shadowOf(activity).clickMenuItem(R.id.refresh);
		// The progress shows at once, before anything has settled.
		assertTrue(refreshing());
		host.await("the save", () -> sent(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_SAVED) != null);
		host.settle();

		// Expanding gives 6 rows, because the playlist entry is replaced by the two tracks it
		// names.
		assertEquals(6, rows());
		assertEquals("Morning Tone", row(0).getTitle());
		assertFalse(refreshing());
		assertEquals(PlaylistStatus.SAVED, Audio83291_PlaylistManager.getStatus(host.app));
		assertEquals(6, stored().size());
	}

	@Test
	public void aSavedListOlderThanADayIsExpandedInstead() throws Exception {
		// Two days old is past the limit, so the manager broadcasts STALE and expands the arrays
		// instead.
		save(2, 2 * DAY);
		launch();
		host.await("the expanded rows", () -> rows() == 6);
		assertEquals("STALE", sent(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED)
				.getStringExtra(Audio83291_PlaylistManager.EXTRA_STATUS));
	}

	@Test
	public void firstStartExpandsTheTracksOfTheResourceArrays() throws Exception {
		// With no saved file at all, NOT_FOUND is broadcast and the arrays are expanded.
		launch();
		host.await("the expanded rows", () -> rows() == 6);
		assertEquals("NOT_FOUND", sent(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED)
				.getStringExtra(Audio83291_PlaylistManager.EXTRA_STATUS));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 6; i++) titles.add(row(i).getTitle());
		assertEquals(Arrays.asList("Morning Tone", "Evening Chime", "Loopback Song", "Loopback Radio", "Loopback Song", "Loopback Radio"), titles);
		// The playlist entry's two tracks, from the station
		assertEquals(row(2).getUri(), row(4).getUri());
		assertTrue(row(5).getType().isLiveStream());
		// Nothing plays yet, and the screen has no parent to go up to
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pause).getVisibility());
		// The home-as-up bit, masked out of the display options, must be zero.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void stationDownLeavesNoRowsAndStopsTheProgress() throws Exception {
		// The station is replaced by a server on the same port that answers every request with 503
		// and an empty body.
		station.stop();
		station = null;
		down = HttpServer.create(new InetSocketAddress("127.0.0.1", 8291), 0);
		down.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();

		launch();
		host.await("the expand error", () -> sent(Audio83291_PlaylistManager.BROADCAST_ERROR) != null);
		host.settle();
		assertEquals("ERROR_EXPANDING", sent(Audio83291_PlaylistManager.BROADCAST_ERROR)
				.getStringExtra(Audio83291_PlaylistManager.EXTRA_STATUS));
		// After the error there are no rows and no file has been saved.
		assertEquals(0, rows());
		assertFalse(host.app.getFileStreamPath(FILE).exists());
		// The refresh item stays, so the user can try again
		assertNotNull(activity.findViewById(R.id.refresh));
		assertFalse(refreshing());
	}

	@Test
	public void anExpandWithoutTheArraysEndsInAnExpandError() throws Exception {
		// The expand goes straight to the manager with a current playlist, but nothing supplies
		// the resource arrays.
		Audio83291_PlaylistManager.setCurrentPlaylist(PlaylistTest.playlist(FOLDER, 2));
		host.app.startService(new Intent(Audio83291_PlaylistManager.ACTION_EXPAND, null, host.app, Audio83291_PlaylistManager.class));
		host.await("the expand error", () -> sent(Audio83291_PlaylistManager.BROADCAST_ERROR) != null);
		assertEquals("ERROR_EXPANDING", sent(Audio83291_PlaylistManager.BROADCAST_ERROR)
				.getStringExtra(Audio83291_PlaylistManager.EXTRA_STATUS));
	}

	@Test
	public void leavingSavesTheListAndComingBackLoadsIt() throws Exception {
		save(2, 0);
		launch();
		host.await("the saved rows", () -> rows() == 2);
		// Had onStop not saved afresh, coming back would find this file stale and expand
		stamp(2 * DAY);
		controller.pause().stop();
		host.settle();

		shadowOf(host.app).clearBroadcastIntents();
		// The screen comes back, and the file that onStop saved is fresh, so it loads without any
		// expand broadcast.
		controller.restart().resume();
		host.await("the load", () -> sent(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_LOADED) != null);
		host.settle();
		assertEquals(2, rows());
		assertNull(sent(Audio83291_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED));
	}

	// Groups 11 to 19 are handled in onContextItemSelected, but onCreateContextMenu adds none of
	// them, so they are picked here with an item built as onCreateContextMenu builds its own.
	private void pick(int group, int position) {
		// The item's id is the row position and its group chooses the action: group 12 downloads
		// and group 19 deletes, as used below.
		RoboMenuItem item = new RoboMenuItem(position);
		item.setGroupId(group);
		activity.onContextItemSelected(item);
	}

	@Test
	public void aDownloadStaysCachedAcrossStartsUntilDeleted() throws Exception {
		launch();
		host.await("the expanded rows", () -> rows() == 6);
		AudioCacheService cache = host.service(AudioCacheService.class);
		// The screen is bound to the very instance that AppHost created.
		assertSame(cache, activity.cacheService);
		String uri = row(2).getUri();

		pick(12, 2);
		// The state reads QUEUED straight after the pick, before any settle lets the download run.
		assertEquals(CacheState.QUEUED, cache.getStatus(uri));
		host.await("the download", () -> activity.isCached(uri));
		String path = cache.getCachePath(uri);
		// The station serves the second asset track as remote.ogg
		assertArrayEquals(host.app.getAssets().open(FOLDER + "/track2.ogg").readAllBytes(), Files.readAllBytes(new File(path).toPath()));
		controller.pause().stop();
		// Stopping unbinds the screen, which leaves cacheService null.
		assertNull(activity.cacheService);

		// The host destroys the cache service once unbound, which saves its file; the next start
		// binds a new one that loads it.
		cache.onDestroy();
		host.settle();
		// A new AppHost creates fresh service instances, so the next launch binds a new cache
		// service.
		host = new AppHost();
		launch();
		host.await("the cache file loaded", () -> activity.isCached(uri));
		assertEquals(CacheState.DOWNLOADED, activity.cacheService.getStatus(uri));

		// Deleting the file needs no network.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pick(19, 2);
		host.await("the delete", () -> !activity.isCached(uri));
		assertFalse(new File(path).exists());
		host.settle();
		// Once the file is deleted, the state falls back to READY rather than DOWNLOADED.
		assertEquals(CacheState.READY, activity.cacheService.getStatus(uri));
	}
}

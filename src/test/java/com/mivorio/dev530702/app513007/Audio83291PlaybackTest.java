/*
 * Drives Audio83291 under Robolectric as a user would. AppHost plays the Android host's part, and
 * a loopback StationServer serves the remote tracks and the stream. Each test launches the screen
 * and waits for its six rows. It then clicks views, menu items, rows or the seek bar and settles
 * the host so that started intents reach AudioService. Finally it checks both the service's state
 * and the screen's texts, icons and toasts.
 */
package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import loopback.StationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Audio83291 launched as the start does, driven as a user would: rows, playback controls, seek,
 * shuffle and repeat, menu items and a rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class Audio83291PlaybackTest {
	private StationServer station;
	private AppHost host;
	private ActivityController<Audio83291> controller;
	private Audio83291 activity;
	private AudioService service;

	@Before
	public void setUp() throws Exception {
		// The host's part: every track plays for three seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		station = StationServer.start(8291);
		host = new AppHost();
		// AppHost already created this service when it handed its binder to bindService, so this
		// is the same instance the screen binds to and the tests inspect.
		service = host.service(AudioService.class);
		launch();
	}

	@After
	public void tearDown() {
		station.stop();
	}

	private void launch() {
		controller = host.launch();
		activity = controller.get();
		// getListAdapter stays null until the playlist has loaded, hence the null check before
		// counting the six expanded rows.
		host.await("the rows", () -> activity.getListAdapter() != null && activity.getListAdapter().getCount() == 6);
	}

	private String row(int position) {
		// text1 is the row's title line; row(position, text2) reads the second line, which holds
		// the description and, in brackets, the play state.
		return row(position, android.R.id.text1);
	}

	private String row(int position, int textId) {
		ListView list = activity.getListView();
		// A fresh row view is built from the adapter instead of reading the list's children, so
		// rows that are scrolled out of view can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Every action settles the host, which delivers the intents it started and runs the main
		// looper, before anything is asserted.
		host.settle();
	}

	private void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		host.settle();
	}

	private void tap(int position) {
		ListView list = activity.getListView();
		// The view, position and id are passed as the list does on a real tap; here the id is
		// simply the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		host.settle();
	}

	private int indicator(int id) {
		// The indicator's drawable is compared by the resource it was created from, which tells
		// the on, off, one and all icons apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappingARowPlaysItAndTheScreenFollows() {
		tap(1);
		assertEquals("Evening Chime", service.getCurrentItem().getTitle());
		assertTrue(service.isPlaying());
		assertTrue(shown(R.id.pause) && !shown(R.id.play));
		assertEquals("Evening Chime", text(R.id.track_title));
		// 0:03 comes from the 3000 ms duration that the media info provider in setUp gives every
		// track.
		assertEquals("0:03", text(R.id.time_total));
		// The playing row's title gets a ▶ prefix; a paused row gets ‖, as checked further down.
		assertEquals("\u25B6 Evening Chime", row(1));
	}

	@Test
	public void rowsFollowTheCacheStatesThatTheRefreshPassSets() {
		AudioCacheService cache = host.service(AudioCacheService.class);
		// Row 2's key names the song whose cached mark is faked without any file behind it.
		String song = activity.playlist.getItem(2).getKey();
		// Marked cached, but no file was ever downloaded: the pass drops the mark.
		cache.setCached(song, true);
		tap(1);
		// Playing row 1 runs the refresh pass; waiting for "(playing)" on its second line shows
		// the pass has run and could drop the false mark.
		host.await("row 1 playing", () -> row(1, android.R.id.text2).endsWith("(playing)"));
		assertTrue(!cache.isCached(song));
		tap(3);
		// Tapping the stream row moves "(playing)" off row 1, which then shows its description
		// followed by "(stopped)".
		host.await("row 3 streaming", () -> row(3, android.R.id.text2).endsWith("(streaming)"));
		assertEquals("A three second tone at 660 Hz. (stopped)", row(1, android.R.id.text2));
	}

	@Test
	public void controlsMoveTheServiceWhilePlaying() {
		tap(1);
		// Next steps the service from row 1 to row 2 and prev steps it back, with the row mark
		// following each move.
		click(R.id.next);
		assertEquals("Loopback Song", service.getCurrentItem().getTitle());
		assertEquals("\u25B6 Loopback Song", row(2));
		click(R.id.prev);
		assertEquals("Evening Chime", service.getCurrentItem().getTitle());

		click(R.id.pause);
		assertTrue(service.isPaused());
		assertTrue(shown(R.id.play) && !shown(R.id.pause));
		assertEquals("\u2016 Evening Chime", row(1));
		click(R.id.play);
		assertTrue(service.isPlaying());
		assertTrue(shown(R.id.pause) && !shown(R.id.play));

		// Stop comes from the options menu; afterwards the title is blank, the time reads 0:00,
		// and play shows instead of pause.
		menu(R.id.stop);
		assertTrue(service.isStopped());
		assertTrue(shown(R.id.play) && !shown(R.id.pause));
		assertEquals("", text(R.id.track_title));
		assertEquals("0:00", text(R.id.time_current));
	}

	@Test
	public void whileTheServicePlaysAnotherListTheScreenIgnoresItAndPrevNextMoveOnlyTheRow() {
		// Another screen's list, playing in the service.
		Playlist other = new Playlist();
		other.owner = "another screen";
		other.items.add(new AudioItem("http://127.0.0.1:8291/remote.ogg", "Other Song", "", TrackType.REMOTE, "", "", ""));
		// A playlist with a different owner is put in the service and started with a PlayAction
		// intent, the way another screen would do it.
		service.setPlaylist(other);
		host.app.startService(new Intent(AudioService.PlayAction, null, host.app, AudioService.class).putExtra(AudioService.extraTrackIndex, 0));
		host.settle();
		assertTrue(service.isPlaying());
		// Although the service is playing, the screen shows play rather than pause and no title,
		// because the list playing is not its own.
		assertTrue(shown(R.id.play) && !shown(R.id.pause));
		assertEquals("", text(R.id.track_title));

		// These three clicks leave the service on the other list and its track; afterwards the ■
		// mark is on row 0 and row 1 is plain.
		click(R.id.next);
		click(R.id.next);
		click(R.id.prev);
		assertEquals("\u25A0 Morning Tone", row(0));
		assertEquals("Evening Chime", row(1));
		assertSame(other, service.getPlaylist());
		assertEquals("Other Song", service.getCurrentItem().getTitle());
	}

	@Test
	public void draggingTheSeekBarSeeksTheService() {
		tap(0);
		// Pausing keeps the position where the drag puts it, so the service's position can be
		// compared exactly with the bar's progress.
		click(R.id.pause);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
		float x = seekBar.getWidth() / 2f;
		float y = seekBar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down, a one-pixel move and an up at mid-width register as a user drag, so
		// TrackSeekListener receives fromUser true and seeks the service.
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 1, y, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 1, y, 0));
		host.settle();
		int position = seekBar.getProgress();
		// Mid-bar on a 3000 ms track is about 1500 ms, hence the window of 1000 to 2000; in whole
		// seconds that position shows as 0:01.
		assertTrue(position > 1000 && position < 2000);
		assertEquals(position, service.getPosition());
		assertEquals("0:01", text(R.id.time_current));
	}

	@Test
	public void shuffleFromTheBoxAndTheMenuIsKeptAfterARestart() {
		// Each tap on the shuffle box toggles shuffle, swaps the icon and toasts the new state.
		click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		click(R.id.indicator_shuffle_box);
		assertEquals(R.drawable.ic_indicator_shuffle_off, indicator(R.id.indicator_shuffle));
		assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());

		menu(R.id.shuffle_mode_on);
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		assertEquals(PlayOrder.SHUFFLE, service.getPlayOrder());
		// The activity is torn down fully and launched again, and the shuffle icon must still read
		// on.
		controller.pause().stop().destroy();
		launch();
		assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(R.id.indicator_shuffle));
		menu(R.id.shuffle_mode_off);
		assertEquals(R.drawable.ic_indicator_shuffle_off, indicator(R.id.indicator_shuffle));
		assertEquals(PlayOrder.SEQUENTIAL, service.getPlayOrder());
	}

	@Test
	public void repeatCyclesFromTheBoxAndIsSetFromTheMenu() {
		// Starting from off, taps on the repeat box step through one track, all tracks and back to
		// off.
		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_one, indicator(R.id.indicator_repeat));
		assertEquals("Repeating the current song", ShadowToast.getTextOfLatestToast());
		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
		assertEquals(RepeatMode.ALL_TRACKS, service.getRepeatMode());
		click(R.id.indicator_repeat_box);
		assertEquals(R.drawable.ic_indicator_repeat_off, indicator(R.id.indicator_repeat));
		assertEquals("Repeat is off", ShadowToast.getTextOfLatestToast());

		menu(R.id.repeat_mode_single);
		assertEquals(RepeatMode.ONE_TRACK, service.getRepeatMode());
		menu(R.id.repeat_mode_all);
		assertEquals(R.drawable.ic_indicator_repeat_all, indicator(R.id.indicator_repeat));
		menu(R.id.repeat_mode_off);
		assertEquals(RepeatMode.OFF, service.getRepeatMode());
		assertEquals(R.drawable.ic_indicator_repeat_off, indicator(R.id.indicator_repeat));
	}

	@Test
	public void aboutOpensItsDialogAndGoToCurrentTrackToasts() {
		menu(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("About Audio Playlist", shadowOf((AlertDialog) about).getTitle());
		// With nothing playing, going to the current track only shows a toast.
		menu(R.id.goto_current_track);
		assertEquals("No track is playing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotationKeepsTheListPositionTrackInfoAndTitle() {
		tap(1);
		ListView list = activity.getListView();
		// Row 1 becomes the first visible row, and that position has to survive the rotation.
		list.setSelection(1);
		host.settle();
		// Long-press on the first row shown opens the context menu; its first item is the track info.
		list.getChildAt(0).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// showingTrackInfo turns true once TrackInfoRunnable has swapped in dialog 2.
		host.await("the track info", () -> activity.showingTrackInfo);

		// The +land qualifier switches to landscape, and configurationChange recreates the
		// activity, so the new instance is fetched again.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		activity = controller.get();
		// Robolectric's recreation leaves the new window unattached, and its activity shadow keeps
		// dialogs of its own, so the host's part is done here: the window is shown and the managed
		// dialog 2 rebuilt, as a device does from the saved state.
		controller.visible();
		host.settle();
		activity.showDialog(2);
		// A first visible position of 1 shows that the list position was restored.
		assertEquals(1, activity.getListView().getFirstVisiblePosition());
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Evening Chime", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
		assertEquals("Evening Chime", text(R.id.track_title));
	}
}

/*
 * Tests Audio83291's row context menu and the options menu's share against the loopback station.
 * The context menu covers track info for an asset, a stream and failed lookups, and setting a
 * track as ringtone, notification or alarm sound. Robolectric shadows supply what a device would:
 * media tags, the AsyncTask executor, external storage and the phone type. Context menu entries
 * are picked by their label rather than their index, because the entries change with the row and
 * with whether a phone is present.
 */
package com.mivorio.dev530702.app513007;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_YEAR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The row context menu (track info, set as sound, share) and the options menu's share, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class Audio83291TrackActionsTest {
	private static final String FOLDER = "Audio83291/playlist_513007_530702_83291";
	// Rows of the expanded playlist: Morning Tone (an asset) and Loopback Radio (the live stream)
	private static final int ASSET = 0;
	private static final int STREAM = 3;

	private StationServer station;
	private AppHost host;
	private ActivityController<Audio83291> controller;
	private Audio83291 activity;

	@Before
	public void setUp() throws Exception {
		station = StationServer.start(8291);
		host = new AppHost();
		// External storage is mounted by default because setting a sound needs it; one test
		// unmounts it to check the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		station.stop();
	}

	private void launch(int rows) {
		controller = host.launch();
		activity = controller.get();
		host.await(rows + " rows", () -> activity.getListAdapter() != null && activity.getListAdapter().getCount() == rows);
	}

	// Scrolls the row into view, long-presses it and returns the context menu that opens.
	private AlertDialog contextMenu(int position) {
		ListView list = activity.getListView();
		// Setting the selection scrolls the row into view; the list only holds visible children,
		// so the child index is the position minus the first visible one.
		list.setSelection(position);
		host.settle();
		assertTrue(list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static List<String> entries(AlertDialog menu) {
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			// Each adapter item's toString is the label as shown in the menu.
			entries.add(menu.getListView().getAdapter().getItem(i).toString());
		}
		return entries;
	}

	private void choose(int position, int entry) {
		AlertDialog menu = contextMenu(position);
		// The entry is located by its label text, so this works whichever entries the menu holds
		// for the row.
		shadowOf(menu).clickOnItem(entries(menu).indexOf(activity.getString(entry)));
	}

	private Dialog awaitTrackInfo() {
		// The track info is ready once the latest dialog is no longer the progress dialog.
		host.await("the track info", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		TextView view = dialog.findViewById(id);
		// Hidden fields read as null, so a test can assert that a field was left out.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private String shared() {
		// Sharing starts an ACTION_SEND activity; this takes the next started one and checks that
		// it carries plain text.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		return intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void trackInfoShowsTheTagsOfAnAssetTrack() throws Exception {
		// The host's part: the retriever finds these tags in track1.ogg, known by its offset in the package.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		DataSource track1;
		try (AssetFileDescriptor fd = host.app.getAssets().openFd(FOLDER + "/track1.ogg")) {
			track1 = DataSource.toDataSource("asset@" + fd.getStartOffset());
		}
		ShadowMediaMetadataRetriever.addMetadata(track1, METADATA_KEY_ARTIST, "The Tone Makers");
		ShadowMediaMetadataRetriever.addMetadata(track1, METADATA_KEY_ALBUM, "Test Tones");
		ShadowMediaMetadataRetriever.addMetadata(track1, METADATA_KEY_YEAR, "2013");
		launch(6);

		choose(ASSET, R.string.audio_context_menu_track_info);
		// Dialog 3 is the progress dialog, which is showing while the lookup runs.
		Dialog progress = shadowOf(activity).getDialogById(3);
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		Dialog info = awaitTrackInfo();
		// Robolectric's removeDialog forgets the dialog without dismissing it.
		assertNull(shadowOf(activity).getDialogById(3));
		// Dialog 2 is the info dialog that TrackInfoRunnable shows in place of dialog 3.
		assertSame(info, shadowOf(activity).getDialogById(2));
		assertEquals("Morning Tone", text(info, R.id.title_text));
		assertEquals("The Tone Makers", text(info, R.id.artist_text));
		assertEquals("Test Tones", text(info, R.id.album_text));
		assertEquals("2013", text(info, R.id.year_text));
		// An asset has no stream status, so that field is hidden.
		assertNull(text(info, R.id.shoutcast_text));
		assertEquals("A three second tone at 440 Hz.", text(info, R.id.description_text));
	}

	@Test
	public void trackInfoShowsTheStatusOfALiveStream() {
		launch(6);
		choose(STREAM, R.string.audio_context_menu_track_info);
		Dialog info = awaitTrackInfo();
		// The title reads as the playlist title, a blank line, then the station's current song
		// title, the first of StationServer.TITLES.
		assertEquals("Loopback Radio\n\n" + StationServer.TITLES[0], text(info, R.id.title_text));
		// These lines are the stream's status as read from the station's status page.
		assertEquals("Stream is online\nListeners: 0 (0 unique)\nPeak listeners: 0\nMax listeners: 32\nBitrate: 64 kbps",
			text(info, R.id.shoutcast_text));
		assertNull(text(info, R.id.artist_text));
		assertEquals("A live stream with ICY metadata.", text(info, R.id.description_text));
	}

	@Test
	public void cancellingTheProgressDialogCancelsTheLookup() {
		launch(6);
		// The host's part: the lookup waits until the user has cancelled.
		List<Runnable> lookups = new ArrayList<>();
		// Lookups are queued here instead of run, so the cancel comes before any lookup starts.
		ShadowPausedAsyncTask.overrideExecutor(lookups::add);
		choose(ASSET, R.string.audio_context_menu_track_info);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Back cancels the progress dialog, and TrackInfoProgressCancelListener then cancels the
		// task and removes dialog 3.
		progress.onBackPressed();
		host.settle();
		// The queued lookup runs after the cancel, and it must not open an info dialog: the latest
		// dialog stays the progress dialog.
		lookups.forEach(Runnable::run);
		host.settle();
		assertFalse(progress.isShowing());
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getDialogById(3));
	}

	@Test
	public void turningTheScreenDuringAnAssetLookupShowsTheTrackAlone() {
		launch(6);
		// The host's part: the lookup is still running when the screen turns.
		ShadowPausedAsyncTask.overrideExecutor(lookup -> { });
		choose(ASSET, R.string.audio_context_menu_track_info);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		activity = controller.get();
		// Android brings the progress dialog back from the saved state before the list is loaded again.
		activity.showDialog(3);
		// Dialog 3, shown on the new instance, still ends in an info dialog that carries the
		// asset's title.
		assertEquals("Morning Tone", text(awaitTrackInfo(), R.id.title_text));
	}

	@Test
	public void failedLookupsShowTheTrackAloneOrSaySo() throws Exception {
		int closedPort;
		// Port 0 gets a free port; once the socket closes, nothing listens there, so connections
		// to it are refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		// A saved playlist, still fresh, names an asset this build lacks and a station that is off the air.
		new PlaylistFileStore(new PlaylistExpander(FOLDER, null).addTracks(
			new String[] { "gone.ogg", "http://127.0.0.1:" + closedPort + "/stream" }, new String[] { "Gone Tone", "Silent Radio" },
			new String[] { "No longer shipped.", "Off the air." }, new String[] { "ASSET", "LIVE_STREAM" }).build())
			.save(host.app, "Audio83291_playlist.json");
		// The saved file is fresh, so it loads as it is and gives 2 rows.
		launch(2);
		for (int row = 0; row < 2; row++) {
			choose(row, R.string.audio_context_menu_track_info);
			AlertDialog info = (AlertDialog) awaitTrackInfo();
			// A failed lookup still shows the playlist's title and description, with no tags and
			// no stream status.
			assertEquals(row == 0 ? "Gone Tone" : "Silent Radio", text(info, R.id.title_text));
			assertNull(text(info, R.id.artist_text));
			assertNull(text(info, R.id.shoutcast_text));
			assertEquals(row == 0 ? "No longer shipped." : "Off the air.", text(info, R.id.description_text));
			info.getButton(Dialog.BUTTON_POSITIVE).performClick();
			// Android prepares a dialog on every show, Robolectric only when it creates one.
			activity.removeDialog(2);
		}

		// A progress dialog with no track to look up, as when Android brings one back after a restart
		activity.showDialog(3);
		host.settle();
		// With no track to look up, dialog 3 is removed and a toast reports the failure.
		assertNull(shadowOf(activity).getDialogById(3));
		assertEquals("Unable to get the track info.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAssetTrackBecomesTheRingtoneNotificationAndAlarmSound() throws Exception {
		launch(6);
		int[] entries = { R.string.audio_context_menu_ringtone, R.string.audio_context_menu_notification_sound,
			R.string.audio_context_menu_alarm_sound };
		// These arrays run in parallel: menu entry i sets sound type i, and only flag i may be 1
		// on the copy it makes.
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] flags = { MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
			MediaStore.Audio.AudioColumns.IS_ALARM };
		byte[] track = host.app.getAssets().open(FOLDER + "/track1.ogg").readAllBytes();
		for (int i = 0; i < types.length; i++) {
			int type = types[i];
			choose(ASSET, entries[i]);
			// Waits until the default sound for this type points to a copy.
			host.await("the default sound " + type, () -> RingtoneManager.getActualDefaultRingtoneUri(host.app, type) != null);
			// A copy of the track, flagged for that one use
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(host.app, type);
			// The copy's bytes must match the asset's bytes exactly.
			assertArrayEquals(track, host.app.getContentResolver().openInputStream(uri).readAllBytes());
			try (Cursor cursor = host.app.getContentResolver().query(uri, flags, null, null, null)) {
				assertTrue(cursor.moveToFirst());
				for (int j = 0; j < flags.length; j++) {
					// For example, for the notification sound (i = 1), only IS_NOTIFICATION reads
					// 1.
					assertEquals(flags[j], i == j ? 1 : 0, cursor.getInt(j));
				}
			}
		}
		host.settle();
		List<Integer> set = new ArrayList<>();
		for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
			if (SetRingtoneService.BROADCAST_RINGTONE_SET.equals(intent.getAction())) {
				set.add(intent.getIntExtra(SetRingtoneService.EXTRA_RINGTONE_TYPE, 0));
			}
		}
		// 1, 2 and 4 are RingtoneManager's TYPE_RINGTONE, TYPE_NOTIFICATION and TYPE_ALARM, in the
		// order the sounds were set.
		assertEquals(List.of(1, 2, 4), set);
	}

	@Test
	public void setAsSoundIsRefusedForAStreamWithoutStorageAndRingtoneWithoutAPhone() {
		launch(6);
		choose(STREAM, R.string.audio_context_menu_notification_sound);
		// A live stream is refused even while storage is mounted, and the toast names the sound
		// that was asked for.
		assertEquals("A live stream cannot be set as the notification sound.", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		choose(ASSET, R.string.audio_context_menu_alarm_sound);
		assertEquals("The alarm sound cannot be set: no external storage is available.", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts any service.
		assertNull(shadowOf(host.app).peekNextStartedService());

		// With no phone, the ringtone entry is left out of the menu while the alarm sound entry
		// remains.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		List<String> entries = entries(contextMenu(ASSET));
		assertFalse(entries.contains(activity.getString(R.string.audio_context_menu_ringtone)));
		assertTrue(entries.contains(activity.getString(R.string.audio_context_menu_alarm_sound)));
	}

	@Test
	public void shareFromARowSendsItsTrackText() {
		launch(6);
		choose(ASSET, R.string.audio_context_menu_share);
		// An asset shares its title alone; a stream's share text also carries its URL.
		assertEquals("Listening to Morning Tone", shared());
		choose(STREAM, R.string.audio_context_menu_share);
		assertEquals("Listening to Loopback Radio http://127.0.0.1:8291/stream", shared());
	}

	@Test
	public void shareFromTheMenuSendsWhatPlaysElseTheCurrentTrackElseTheAppTitle() {
		// The host's part: the player prepares every source it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3000, 0));
		launch(6);
		shadowOf(activity).clickMenuItem(R.id.share);
		// Nothing has played yet, so the app's title is what gets shared.
		assertEquals("Listening to Audio Playlist", shared());

		// A tap with a null view still plays the stream row.
		activity.getListView().performItemClick(null, STREAM, STREAM);
		// Waits until the stream's ICY title has reached the service's now-playing text.
		host.await("the stream's title", () -> host.service(AudioService.class).getNowPlayingText().equals(StationServer.TITLES[0]));
		shadowOf(activity).clickMenuItem(R.id.share);
		// While the stream plays, its now-playing title takes the place of the track title.
		assertEquals("Listening to " + StationServer.TITLES[0] + " http://127.0.0.1:8291/stream", shared());

		shadowOf(activity).clickMenuItem(R.id.stop);
		host.settle();
		shadowOf(activity).clickMenuItem(R.id.share);
		// Once stopped, the current track's own title and URL are shared.
		assertEquals("Listening to Loopback Radio http://127.0.0.1:8291/stream", shared());
	}
}

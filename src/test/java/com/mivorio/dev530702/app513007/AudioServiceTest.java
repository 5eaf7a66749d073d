/*
 * Drives AudioService through Robolectric's service controller with a shadowed MediaPlayer. It
 * checks the broadcasts the service sends, the state it reports and the Playlist it shares. setUp
 * gives every data source DURATION ms of audio, schedules an error for BROKEN and loads a
 * three-item playlist. Tests send play, pause and stop intents with startCommand and move the main
 * looper's clock to play tracks to their end. broadcasts() reads the recorded broadcasts and
 * clears them between steps.
 */
package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loopback.StationServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    /**
     * Moving the looper clock by this many milliseconds plays one track to completion.
     */
    private static final int DURATION = 3000;
    /**
     * No server answers here; the media-info provider recognises this URI and makes it fail.
     */
    private static final String BROKEN = "http://127.0.0.1:8291/broken.ogg";

    private ServiceController<AudioService> controller;
    private AudioService service;
    private Playlist playlist;

    @Before
    public void setUp() {
        // The host's part: every data source plays for DURATION ms; BROKEN fails 100 ms in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            MediaInfo info = new MediaInfo(DURATION, 0);
            // The provider gets the player's data source, so BROKEN is turned into a data source
            // of its own before the two are compared.
            if (source.equals(org.robolectric.shadows.util.DataSource.toDataSource(BROKEN))) {
                // The error fires 100 ms into playback, well before the 3000 ms completion.
                info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
        controller = Robolectric.buildService(AudioService.class).create();
        service = controller.get();
        playlist = new Playlist();
        playlist.folder = "Audio83291/playlist_513007_530702_83291";
        // The indexes are 0 and 1 for the assets and 2 for the remote track; the error and
        // live-stream tests add theirs at index 3.
        playlist.items.add(new AudioItem("track1.ogg", "Morning Tone", "", TrackType.ASSET, "", "", ""));
        playlist.items.add(new AudioItem("track2.ogg", "Evening Chime", "", TrackType.ASSET, "", "", ""));
        playlist.items.add(new AudioItem("http://127.0.0.1:8291/remote.ogg", "Loopback Song", "", TrackType.REMOTE, "", "", ""));
        service.setPlaylist(playlist);
        service.syncState();
    }

    @Test
    public void playPauseResumeStopBroadcastEachState() {
        // Index 1 is "Evening Chime".
        play(1);
        // The service controller idles the main looper, so the player is prepared and started.
        assertEquals(Arrays.asList("TRACK_CHANGED", "NOW_PLAYING_TEXT_CHANGED Evening Chime", "STATE_CHANGED Preparing",
                "STATE_CHANGED Playing"), broadcasts());
        assertTrue(service.isPlaying() && service.isPrepared());
        assertEquals("Evening Chime", service.getNowPlayingText());
        assertEquals(DURATION, service.getDuration());
        assertEquals(PlaybackState.Playing, playlist.getState());

        start(service.getPauseAction());
        assertEquals(Arrays.asList("STATE_CHANGED Paused"), broadcasts());
        // Play on the paused item resumes it, without preparing it again.
        play(1);
        assertEquals(Arrays.asList("STATE_CHANGED Playing"), broadcasts());

        // The shadow player finishes the seek on the main looper, so idling is needed before
        // POSITION_CHANGED is recorded.
        service.seekTo(1000);
        idle();
        assertEquals(Arrays.asList("POSITION_CHANGED 1000"), broadcasts());

        start(service.getStopAction());
        assertEquals(Arrays.asList("STATE_CHANGED Stopped"), broadcasts());
        // After a stop the position reads -1, the same value the live-stream test expects while
        // playing.
        assertEquals(-1, service.getPosition());
        assertEquals(PlaybackState.Stopped, playlist.getState());
    }

    @Test
    public void completionFollowsTheRepeatMode() {
        play(1);
        broadcasts();
        // OFF: on to the next track, and Stopped after the last one.
        advance(DURATION);
        assertEquals("Loopback Song", service.getCurrentItem().getTitle());
        advance(DURATION);
        assertEquals(PlaybackState.Stopped, service.getState());

        service.setRepeatMode(RepeatMode.ONE_TRACK);
        play(2);
        // With ONE_TRACK, completion replays index 2, so the index stays at 2 and playback goes
        // on.
        advance(DURATION);
        assertEquals(2, playlist.getCurrentIndex());
        assertEquals(PlaybackState.Playing, service.getState());

        service.setRepeatMode(RepeatMode.ALL_TRACKS);
        // With ALL_TRACKS, completion wraps from the last index, 2, back to 0.
        advance(DURATION);
        assertEquals(0, playlist.getCurrentIndex());
        assertEquals(PlaybackState.Playing, service.getState());
    }

    @Test
    public void playerErrorBroadcastsErrorThenStopped() {
        playlist.items.add(new AudioItem(BROKEN, "Broken Song", "", TrackType.REMOTE, "", "", ""));
        play(3);
        broadcasts();
        // 200 ms passes the 100 ms error offset but not the 3000 ms length, so only the error path
        // runs; ERROR must come before STATE_CHANGED Stopped.
        advance(200);
        assertEquals(Arrays.asList("ERROR Unable to play Broken Song.", "STATE_CHANGED Stopped"), broadcasts());
    }

    @Test
    public void liveStreamTakesItsTitleFromIcyMetadata() throws Exception {
        // The port matches the host in the stream URI, and the station must be up before the play
        // starts.
        StationServer server = StationServer.start(8291);
        try {
            playlist.items.add(new AudioItem("http://127.0.0.1:8291/stream", "Loopback Radio", "", TrackType.LIVE_STREAM, "", "", ""));
            play(3);
            idle();
            assertTrue(service.isPlaying());
            // A live stream reports -1 for both position and duration.
            assertEquals(-1, service.getPosition());
            assertEquals(-1, service.getDuration());
            // Earlier broadcasts are cleared, so the next check sees only the title change.
            broadcasts();
            // Polls for up to 10 s, idling every 50 ms so that a title read off the main thread
            // gets delivered.
            long end = System.currentTimeMillis() + 10000;
            while (!service.getNowPlayingText().equals(StationServer.TITLES[0]) && (System.currentTimeMillis() < end)) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(Arrays.asList("NOW_PLAYING_TEXT_CHANGED " + StationServer.TITLES[0]), broadcasts());
        } finally {
            // The stop runs even when an assertion fails, and the station is stopped last so port
            // 8291 is free for later runs.
            start(service.getStopAction());
            server.stop();
        }
    }

    private void play(int index) {
        Intent intent = new Intent(service.getPlayAction());
        intent.putExtra(AudioService.extraTrackIndex, index);
        // The controller hands this intent to onStartCommand with flags 0 and start id 1.
        controller.withIntent(intent).startCommand(0, 1);
    }

    private void start(String action) {
        controller.withIntent(new Intent(action)).startCommand(0, 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The broadcasts sent since the last call, each as its action's last word and its extra.
     */
    private static List<String> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> result = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast must carry CATEGORY_DEFAULT, or the test fails here.
            assertTrue(intent.hasCategory(Intent.CATEGORY_DEFAULT));
            // Keeps what follows the last dot, so an action ending in ".STATE_CHANGED" becomes
            // "STATE_CHANGED".
            String action = intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1);
            String extra = "";
            // Only the first extra present, in this order, is shown; a missing seek position would
            // read -1.
            if (intent.hasExtra(AudioService.extraState)) {
                extra = " " + intent.getStringExtra(AudioService.extraState);
            } else if (intent.hasExtra(AudioService.extraNowPlayingText)) {
                extra = " " + intent.getStringExtra(AudioService.extraNowPlayingText);
            } else if (intent.hasExtra(AudioService.extraSeekPosition)) {
                extra = " " + intent.getIntExtra(AudioService.extraSeekPosition, -1);
            } else if (intent.hasExtra(AudioService.extraErrorMessage)) {
                extra = " " + intent.getStringExtra(AudioService.extraErrorMessage);
            }
            result.add(action + extra);
        }
        // Clearing makes the next call return only broadcasts sent after this one.
        shadowOf(app).clearBroadcastIntents();
        return result;
    }
}

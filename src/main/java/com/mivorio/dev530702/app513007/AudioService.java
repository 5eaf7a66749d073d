package com.mivorio.dev530702.app513007;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the items of a playlist through MediaPlayerWrapper. It is started with the play, pause,
 * stop, previous and next actions and bound for the rest, and keeps playing when its clients
 * unbind. Every change is broadcast with category DEFAULT. For a live stream the now-playing text
 * follows the stream's ICY StreamTitle.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MetadataListener {
    public static final String PlayAction = "com.mivorio.dev530702.app513007.audio.action.PLAY";
    public static final String PauseAction = "com.mivorio.dev530702.app513007.audio.action.PAUSE";
    public static final String StopAction = "com.mivorio.dev530702.app513007.audio.action.STOP";
    public static final String PrevAction = "com.mivorio.dev530702.app513007.audio.action.PREVIOUS";
    public static final String NextAction = "com.mivorio.dev530702.app513007.audio.action.NEXT";
    public static final String PlayIfPausedAction = "com.mivorio.dev530702.app513007.audio.action.PLAY_IF_PAUSED";

    public static final String StateChangedAction = "com.mivorio.dev530702.app513007.broadcast.STATE_CHANGED";
    public static final String NowPlayingTextChangedAction = "com.mivorio.dev530702.app513007.broadcast.NOW_PLAYING_TEXT_CHANGED";
    public static final String PositionChangedAction = "com.mivorio.dev530702.app513007.broadcast.POSITION_CHANGED";
    public static final String TrackChangedAction = "com.mivorio.dev530702.app513007.broadcast.TRACK_CHANGED";
    public static final String ErrorAction = "com.mivorio.dev530702.app513007.broadcast.ERROR";

    public static final String extraTrackIndex = "com.mivorio.dev530702.app513007.extra.TRACK_INDEX";
    public static final String extraPlayerType = "com.mivorio.dev530702.app513007.extra.PLAYER_TYPE";
    public static final String extraAudioItem = "com.mivorio.dev530702.app513007.extra.AUDIO_ITEM";
    public static final String extraState = "com.mivorio.dev530702.app513007.extra.STATE";
    public static final String extraNowPlayingText = "com.mivorio.dev530702.app513007.extra.NOW_PLAYING_TEXT";
    public static final String extraSeekPosition = "com.mivorio.dev530702.app513007.extra.SEEK_POSITION";
    public static final String extraErrorMessage = "com.mivorio.dev530702.app513007.extra.ERROR_MESSAGE";

    // How long a stream's metadata read may scan for a header, and how often the title is read again
    static final long METADATA_IDLE_MS = 10000;
    static final long METADATA_INTERVAL_MS = 20000;

    private final Handler handler = new Handler();
    private final Runnable metadataRunnable = new Runnable() {
        public void run() {
            readStreamTitle();
        }
    };
    private MediaPlayerWrapper player;
    private Playlist playlist;
    private AudioItem currentItem;
    private PlaybackState state = PlaybackState.Stopped;
    private String nowPlayingText = "";
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
    private int playerType;
    private IcyMetadataTask metadataTask;

    @Override
    public void onCreate() {
        player = new MediaPlayerWrapper();
        player.preparedListener = this;
        player.completionListener = this;
        player.errorListener = this;
        player.seekCompleteListener = this;
    }

    @Override
    public void onDestroy() {
        cancelMetadata();
        player.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new WeakBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        playerType = intent.getIntExtra(extraPlayerType, playerType);
        if (PlayAction.equals(action)) {
            play(intent.getIntExtra(extraTrackIndex, playlist != null ? playlist.getCurrentIndex() : -1));
        } else if (PauseAction.equals(action)) {
            pause();
        } else if (StopAction.equals(action)) {
            stop();
        } else if (PrevAction.equals(action)) {
            if ((playlist != null) && playlist.moveToPrevious()) {
                startItem(playlist.getCurrentIndex());
            }
        } else if (NextAction.equals(action)) {
            if ((playlist != null) && playlist.moveToNext(TransitionType.MANUAL)) {
                startItem(playlist.getCurrentIndex());
            }
        } else if (PlayIfPausedAction.equals(action)) {
            AudioItem item = intent.getParcelableExtra(extraAudioItem);
            if ((state == PlaybackState.Paused) && AudioItem.isSame(item, currentItem)) {
                resume();
            }
        }
        return START_NOT_STICKY;
    }

    public String getPlayAction() {
        return PlayAction;
    }

    public String getPauseAction() {
        return PauseAction;
    }

    public String getStopAction() {
        return StopAction;
    }

    public String getPrevAction() {
        return PrevAction;
    }

    public String getNextAction() {
        return NextAction;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /**
     * Makes the held playlist agree with the service: its current index points at the item being
     * played, and its state is the service's, or Stopped when it does not hold that item.
     */
    public void syncState() {
        if (playlist != null) {
            int index = playlist.indexOf(currentItem);
            if (index != -1) {
                playlist.setCurrentIndex(index);
                playlist.setState(state);
            } else {
                playlist.setState(PlaybackState.Stopped);
            }
        }
    }

    // Nothing here starts playing on its own, so there is no auto-play to turn off.
    public void setAutoPlay(boolean autoPlay) {
    }

    public PlaybackState getState() {
        return state;
    }

    /**
     * True while a track is loaded: prepared, playing, paused or played to its end.
     */
    public boolean isPrepared() {
        PlayerState playerState = player.state;
        return (playerState == PlayerState.PREPARED) || (playerState == PlayerState.STARTED)
                || (playerState == PlayerState.PAUSED) || (playerState == PlayerState.PLAYBACK_COMPLETED);
    }

    public boolean isPlaying() {
        return state == PlaybackState.Playing;
    }

    public boolean isPaused() {
        return state == PlaybackState.Paused;
    }

    public boolean isStopped() {
        return state == PlaybackState.Stopped;
    }

    /**
     * In milliseconds; -1 when unknown, as for a live stream or when nothing is loaded.
     */
    public int getPosition() {
        if (!isPrepared() || isStreaming()) {
            return -1;
        }
        return player.getCurrentPosition();
    }

    /**
     * In milliseconds; -1 when unknown, as for a live stream or when nothing is loaded.
     */
    public int getDuration() {
        if (!isPrepared() || isStreaming()) {
            return -1;
        }
        return player.getDuration();
    }

    /**
     * POSITION_CHANGED follows when the player has finished seeking.
     */
    public void seekTo(int msec) {
        if (player.isActionAllowed(PlayerAction.SEEK_TO) && !isStreaming()) {
            player.seekTo(msec);
        }
    }

    public String getNowPlayingText() {
        return currentItem != null ? nowPlayingText : getString(R.string.no_track);
    }

    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public RepeatMode getRepeatMode() {
        return playlist != null ? playlist.getRepeatMode() : repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }
    }

    public PlayOrder getPlayOrder() {
        return playlist != null ? playlist.getPlayOrder() : playOrder;
    }

    public void setPlayOrder(PlayOrder playOrder) {
        this.playOrder = playOrder;
        if (playlist != null) {
            playlist.setPlayOrder(playOrder);
        }
    }

    /**
     * Resumes the item at index when it is the one paused; starts it unless it is already playing
     * or preparing.
     */
    private void play(int index) {
        if ((playlist == null) || !playlist.isValidIndex(index)) {
            return;
        }
        if (AudioItem.isSame(playlist.getItem(index), currentItem) && (state != PlaybackState.Stopped)) {
            playlist.setCurrentIndex(index);
            if (state == PlaybackState.Paused) {
                resume();
            }
            return;
        }
        startItem(index);
    }

    /**
     * Loads the item at index into a fresh player and prepares it; onPrepared starts it. An asset
     * is read from the playlist's folder, other items from their URL.
     */
    private void startItem(int index) {
        cancelMetadata();
        playlist.setCurrentIndex(index);
        currentItem = playlist.getItem(index);
        sendBroadcast(newBroadcast(TrackChangedAction));
        setNowPlayingText(currentItem.getTitle());
        setState(PlaybackState.Preparing);
        player.recreatePlayer();
        try {
            if (currentItem.isAsset()) {
                String assetFile = currentItem.getUri();
                String folder = playlist.getFolder();
                if ((folder != null) && (!"".equals(folder))) {
                    assetFile = folder + "/" + assetFile;
                }
                AssetFileDescriptor fd = getAssets().openFd(assetFile);
                try {
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    fd.close();
                }
            } else {
                player.setDataSource(currentItem.getUri());
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            error();
        }
    }

    private void pause() {
        if (player.isActionAllowed(PlayerAction.PAUSE) && (state == PlaybackState.Playing)) {
            player.pause();
            setState(PlaybackState.Paused);
        }
    }

    private void resume() {
        player.start();
        setState(PlaybackState.Playing);
    }

    private void stop() {
        cancelMetadata();
        if (player.isActionAllowed(PlayerAction.STOP)) {
            player.stop();
        } else {
            player.recreatePlayer();
        }
        setState(PlaybackState.Stopped);
    }

    private void error() {
        String message = getString(R.string.error_playing_track, currentItem != null ? currentItem.getTitle() : "");
        Intent intent = newBroadcast(ErrorAction);
        intent.putExtra(extraErrorMessage, message);
        sendBroadcast(intent);
        stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        resume();
        if (isStreaming()) {
            readStreamTitle();
        }
    }

    /**
     * Moves on as the repeat mode and play order say: the same track again, the next one, or,
     * after the last track with repeat off, nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        int index = playlist != null ? playlist.indexOf(currentItem) : -1;
        if (index != -1) {
            playlist.setCurrentIndex(index);
            if (playlist.moveToNext(TransitionType.AUTOMATIC)) {
                startItem(playlist.getCurrentIndex());
                return;
            }
        }
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        error();
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Intent intent = newBroadcast(PositionChangedAction);
        intent.putExtra(extraSeekPosition, player.getCurrentPosition());
        sendBroadcast(intent);
    }

    /**
     * The StreamTitle of a live stream becomes the now-playing text; the next read is made a while
     * later, as long as the stream plays.
     */
    @Override
    public void onMetadata(String songName, String stationName) {
        metadataTask = null;
        if (!isStreaming() || (state == PlaybackState.Stopped)) {
            return;
        }
        if ((songName != null) && (songName.length() > 0)) {
            setNowPlayingText(songName);
        }
        handler.postDelayed(metadataRunnable, METADATA_INTERVAL_MS);
    }

    private void readStreamTitle() {
        cancelMetadata();
        metadataTask = new IcyMetadataTask(this, METADATA_IDLE_MS);
        metadataTask.execute(new String[] { currentItem.getUri() });
    }

    private void cancelMetadata() {
        handler.removeCallbacks(metadataRunnable);
        if (metadataTask != null) {
            metadataTask.detach();
            metadataTask.cancel(true);
            metadataTask = null;
        }
    }

    boolean isStreaming() {
        return (currentItem != null) && currentItem.getType().isLiveStream();
    }

    private void setState(PlaybackState state) {
        if (state != this.state) {
            this.state = state;
            if ((playlist != null) && (playlist.indexOf(currentItem) != -1)) {
                playlist.setState(state);
            }
            Intent intent = newBroadcast(StateChangedAction);
            intent.putExtra(extraState, state.name());
            intent.putExtra(extraPlayerType, playerType);
            sendBroadcast(intent);
        }
    }

    private void setNowPlayingText(String text) {
        nowPlayingText = text != null ? text : "";
        Intent intent = newBroadcast(NowPlayingTextChangedAction);
        intent.putExtra(extraNowPlayingText, nowPlayingText);
        sendBroadcast(intent);
    }

    private Intent newBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }
}

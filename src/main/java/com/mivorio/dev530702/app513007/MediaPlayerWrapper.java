/*
 * Wraps an Android MediaPlayer with a tracked PlayerState so each control call is checked against
 * the current state before it reaches the player, and throws IllegalStateException when
 * PlayerAction.isAllowedIn rejects it. The forwarders installed on the player move the state to
 * PREPARED, PLAYBACK_COMPLETED or ERROR before handing the event to the client listeners kept in
 * package fields. For remote path sources it also keeps a wall-clock position estimate,
 * accumulatedPosition plus time since playStartTime, which getCurrentPosition reports while the
 * player itself still returns 0. release drops the player, and recreatePlayer builds a fresh one
 * and wires every listener again.
 */
package com.mivorio.dev530702.app513007;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MediaPlayerWrapper {
    private PlaybackObserver observer;
    private PlaybackStateObserver stateObserver;
    MediaPlayer.OnPreparedListener preparedListener;
    /**
     * True for a path source with an http:, https: or rtsp: prefix, and cleared once the player
     * reports a nonzero position.
     */
    boolean streaming;
    /**
     * Wall-clock milliseconds when streaming playback last started or resumed, and 0 while the
     * estimate clock is stopped.
     */
    long playStartTime;
    PlayerHandle controller;
    /**
     * Milliseconds of position banked by seekTo and pause for the streaming estimate.
     */
    long accumulatedPosition;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    MediaPlayer.OnInfoListener infoListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer player;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    SourceType sourceType;
    MediaPlayer.OnErrorListener errorListener;
    String dataSource;
    private MediaPlayer.OnPreparedListener internalPreparedListener;
    private MediaPlayer.OnCompletionListener internalCompletionListener;
    private MediaPlayer.OnErrorListener internalErrorListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    /**
     * Volatile so that a write on one thread is seen by reads on any other.
     */
    volatile PlayerState state;
    /**
     * Set by setAction before the state check, so it records an attempt even when that attempt
     * then throws.
     */
    volatile PlayerAction lastAction;

    /**
     * The forwarders are made once here and reused by recreatePlayer, and the new player starts
     * IDLE with no source.
     */
    MediaPlayerWrapper() {
        sourceType = SourceType.NONE;
        dataSource = "";
        internalPreparedListener = new PreparedForwarder(this);
        internalCompletionListener = new CompletionForwarder(this);
        internalErrorListener = new ErrorForwarder(this);
        player = new MediaPlayer();
        state = PlayerState.IDLE;
        lastAction = PlayerAction.NONE;
        player.setOnPreparedListener(internalPreparedListener);
        player.setOnCompletionListener(internalCompletionListener);
        player.setOnErrorListener(internalErrorListener);
    }

    private boolean isPreparing() {
        return state == PlayerState.PREPARING;
    }

    public final void recreatePlayer() {
        // A player still preparing is handed to ReleasePlayerTask on a new thread instead of being
        // released here, and the else branch skips a null player, so this also works after
        // release().
        if (isPreparing()) {
            new Thread(new ReleasePlayerTask(player)).start();
        } else if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        setState(PlayerState.IDLE);
        lastAction = PlayerAction.NONE;
        if (observer != null) {
            // no callback is made to the observer
            PlaybackObserver currentObserver = observer;
            PlayerAction resetAction = PlayerAction.NONE;
        }
        sourceType = SourceType.NONE;
        dataSource = "";
        // A new MediaPlayer carries no listeners, so the forwarders and any client listeners kept
        // in fields must be attached again.
        player.setOnPreparedListener(internalPreparedListener);
        player.setOnCompletionListener(internalCompletionListener);
        player.setOnErrorListener(internalErrorListener);
        if (bufferingUpdateListener != null) {
            player.setOnBufferingUpdateListener(bufferingUpdateListener);
        }
        if (infoListener != null) {
            player.setOnInfoListener(infoListener);
        }
        if (seekCompleteListener != null) {
            player.setOnSeekCompleteListener(seekCompleteListener);
        }
        if (videoSizeChangedListener != null) {
            player.setOnVideoSizeChangedListener(videoSizeChangedListener);
        }
    }

    public final void setVolume(float left, float right) {
        setAction(PlayerAction.SET_VOLUME);
        // Like the other control methods, the attempt is recorded first, and a state that
        // isAllowedIn rejects ends in IllegalStateException without touching the player.
        if (isActionAllowed(PlayerAction.SET_VOLUME)) {
            player.setVolume(left, right);
            return;
        }
        throw new IllegalStateException();
    }

    public final void seekTo(int msec) {
        setAction(PlayerAction.SEEK_TO);
        if (isActionAllowed(PlayerAction.SEEK_TO)) {
            player.seekTo(msec);
            // Example: seekTo(30000) while STARTED at wall time T banks 30000 and restarts the
            // clock at T, so 5000 ms later the estimate is 35000; in any other state the clock
            // stays stopped at 0.
            if (streaming) {
                accumulatedPosition = msec;
                playStartTime = state == PlayerState.STARTED ? System.currentTimeMillis() : 0;
            }
            return;
        }
        throw new IllegalStateException();
    }

    final void setAction(PlayerAction action) {
        // Only actions whose isTracked returns true replace lastAction.
        if (action.isTracked()) {
            lastAction = action;
        }
        if (observer != null) {
            // no callback is made to the observer
            PlaybackObserver currentObserver = observer;
        }
    }

    final void setState(PlayerState playerState) {
        // Setting the current state again changes nothing.
        if (playerState != state) {
            if (stateObserver != null) {
                // no callback is made to the observer
                PlaybackStateObserver currentObserver = stateObserver;
            }
            state = playerState;
        }
    }

    public final void setDataSource(String path) throws IOException {
        setAction(PlayerAction.SET_DATA_SOURCE);
        // Only IDLE accepts a source, and reset or recreatePlayer bring the wrapper back to IDLE.
        if (state == PlayerState.IDLE) {
            try {
                player.setDataSource(path);
                sourceType = SourceType.PATH_OR_URL;
                dataSource = path;
                // The state has to be INITIALIZED before isRemoteSource runs, because that method
                // checks isActive and would report false from IDLE.
                setState(PlayerState.INITIALIZED);
                streaming = isRemoteSource();
            } catch (IllegalArgumentException e) {
                setState(PlayerState.ERROR);
                throw e;
            } catch (IllegalStateException e) {
                setState(PlayerState.ERROR);
                throw e;
            } catch (IOException e) {
                setState(PlayerState.ERROR);
                throw e;
            }
            return;
        }
        throw new IllegalStateException();
    }

    /**
     * Allowed only from IDLE, for an asset or a local file. Any failure sets ERROR and is rethrown.
     */
    public final void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        setAction(PlayerAction.SET_DATA_SOURCE);
        if (state == PlayerState.IDLE) {
            try {
                player.setDataSource(fd, offset, length);
                sourceType = SourceType.FILE_DESCRIPTOR;
                dataSource = "";
                setState(PlayerState.INITIALIZED);
                streaming = false;
            } catch (IllegalArgumentException e) {
                setState(PlayerState.ERROR);
                throw e;
            } catch (IOException e) {
                setState(PlayerState.ERROR);
                throw e;
            }
            return;
        }
        throw new IllegalStateException();
    }

    /**
     * PreparedForwarder sets PREPARED when the player is ready.
     */
    public final void prepareAsync() {
        setAction(PlayerAction.PREPARE);
        if (isActionAllowed(PlayerAction.PREPARE)) {
            player.prepareAsync();
            // Until a callback moves the state on, isPreparing stays true, so release and
            // recreatePlayer hand this player to a separate thread.
            setState(PlayerState.PREPARING);
            return;
        }
        throw new IllegalStateException();
    }

    /**
     * For streams the clock of the position estimate starts again.
     */
    public final void start() {
        setAction(PlayerAction.START);
        if (isActionAllowed(PlayerAction.START)) {
            player.start();
            if (streaming) {
                playStartTime = System.currentTimeMillis();
            }
            setState(PlayerState.STARTED);
            return;
        }
        throw new IllegalStateException();
    }

    public final void stop() {
        setAction(PlayerAction.STOP);
        if (isActionAllowed(PlayerAction.STOP)) {
            player.stop();
            // Stopping clears the streaming estimate entirely, so the reported position starts
            // again from 0.
            if (streaming) {
                playStartTime = 0;
                accumulatedPosition = 0;
            }
            setState(PlayerState.STOPPED);
            return;
        }
        throw new IllegalStateException();
    }

    /**
     * Returns -1 when the state does not allow the query.
     */
    public final int getDuration() {
        setAction(PlayerAction.GET_DURATION);
        return isActionAllowed(PlayerAction.GET_DURATION) ? player.getDuration() : -1;
    }

    public final void setLooping(boolean looping) {
        setAction(PlayerAction.SET_LOOPING);
        if (isActionAllowed(PlayerAction.SET_LOOPING)) {
            player.setLooping(looping);
            return;
        }
        throw new IllegalStateException();
    }

    public final boolean isActive() {
        // isPlaying calls setAction, so this check may also change lastAction when IS_PLAYING is
        // tracked.
        return isPlaying() || isPaused() || state == PlayerState.INITIALIZED || state == PlayerState.PREPARING || state == PlayerState.PREPARED || state == PlayerState.PLAYBACK_COMPLETED;
    }

    public final boolean isActionAllowed(PlayerAction action) {
        return action.isAllowedIn(state);
    }

    /**
     * Reads only the stored path: descriptor sources, states outside isActive and paths without an
     * http:, https: or rtsp: prefix all give false.
     */
    public final boolean isRemoteSource() {
        boolean remote = true;
        if (isActive() && sourceType == SourceType.PATH_OR_URL) {
            String dataSource = this.dataSource;
            if (dataSource != null && ((dataSource.length() > 4 && "http:".equalsIgnoreCase(dataSource.substring(0, 5))) || ((dataSource.length() > 5 && "https:".equalsIgnoreCase(dataSource.substring(0, 6))) || (dataSource.length() > 4 && "rtsp:".equalsIgnoreCase(dataSource.substring(0, 5)))))) {
                remote = true;
            } else {
                remote = false;
            }
        } else {
            remote = false;
        }
        return remote;
    }

    public final boolean isPlaying() {
        setAction(PlayerAction.IS_PLAYING);
        // In states where IS_PLAYING is not allowed this returns false without asking the player.
        return isActionAllowed(PlayerAction.IS_PLAYING) ? player.isPlaying() : false;
    }

    public final boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    public final void pause() {
        setAction(PlayerAction.PAUSE);
        if (isActionAllowed(PlayerAction.PAUSE)) {
            player.pause();
            // Banks the elapsed play time: with 30000 banked, started at T and paused at T+4000,
            // the banked value becomes 34000 and the clock stops at 0; a pause with the clock
            // already stopped banks nothing.
            if (streaming && playStartTime > 0) {
                accumulatedPosition += System.currentTimeMillis() - playStartTime;
                playStartTime = 0;
            }
            setState(PlayerState.PAUSED);
            return;
        }
        throw new IllegalStateException();
    }

    public final void reset() {
        // The tracked state is not checked before the player is reset, so the wrapper goes to IDLE
        // from whatever state it recorded.
        setAction(PlayerAction.RESET);
        player.reset();
        if (streaming) {
            playStartTime = 0;
            accumulatedPosition = 0;
        }
        setState(PlayerState.IDLE);
    }

    /**
     * Synchronized so two release calls cannot interleave; preparing is read before the state
     * becomes RELEASING, since after that isPreparing would be false.
     */
    public final synchronized void release() {
        boolean preparing = isPreparing();
        setAction(PlayerAction.RELEASE);
        setState(PlayerState.RELEASING);
        if (preparing) {
            new Thread(new ReleasePlayerTask(player)).start();
        } else {
            player.release();
        }
        setState(PlayerState.RELEASED);
        // From here recreatePlayer is the way to get a player again.
        player = null;
    }

    public final int getCurrentPosition() {
        setAction(PlayerAction.GET_CURRENT_POSITION);
        // States where the query is not allowed give 0, unlike getDuration, which gives -1.
        if (isActionAllowed(PlayerAction.GET_CURRENT_POSITION)) {
            int pos;
            if (streaming) {
                pos = player.getCurrentPosition();
                // While a stream reports 0 the estimate stands in: banked plus elapsed if the
                // clock runs, else banked alone; with 10000 banked and the clock started 2500 ms
                // ago this gives 12500.
                if (pos == 0) {
                    if (accumulatedPosition > 0 || playStartTime > 0) {
                        pos = (int) (playStartTime > 0 ? accumulatedPosition + (System.currentTimeMillis() - playStartTime) : accumulatedPosition);
                    } else {
                        pos = 0;
                    }
                } else {
                    // The first nonzero position from the player ends the estimate for good,
                    // because streaming goes false and later calls read the player directly.
                    accumulatedPosition = 0;
                    playStartTime = 0;
                    streaming = false;
                }
                return pos;
            }
            pos = player.getCurrentPosition();
            return pos;
        }
        return 0;
    }
}

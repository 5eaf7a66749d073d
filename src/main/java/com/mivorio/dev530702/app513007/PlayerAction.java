/*
 * Each constant fixes, once, a tracked flag and the set of PlayerStates in which the call is
 * allowed. isTracked and isAllowedIn only read these values back; nothing here changes them after
 * construction.
 */
package com.mivorio.dev530702.app513007;

import java.util.EnumSet;

/**
 * The calls MediaPlayerWrapper makes on its player, each with the PlayerStates in which
 * MediaPlayer accepts it. Tracked actions are kept as the wrapper's lastAction; the position and
 * duration queries, made on every progress tick, are not.
 */
public enum PlayerAction {
    /**
     * NONE has an empty set, so isAllowedIn is false for every state.
     */
    NONE(false, EnumSet.noneOf(PlayerState.class)),
    SET_DATA_SOURCE(true, EnumSet.of(PlayerState.IDLE)),
    PREPARE(true, EnumSet.of(PlayerState.INITIALIZED, PlayerState.STOPPED)),
    START(true, EnumSet.of(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    PAUSE(true, EnumSet.of(PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    STOP(true, EnumSet.of(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.STOPPED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    SEEK_TO(true, EnumSet.of(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    SET_VOLUME(true, EnumSet.of(PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.STOPPED, PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    SET_LOOPING(true, EnumSet.of(PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.STOPPED, PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    /**
     * IS_PLAYING is a query but is still tracked, unlike the position and duration queries.
     */
    IS_PLAYING(true, EnumSet.of(PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.STOPPED, PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    GET_CURRENT_POSITION(false, EnumSet.of(PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.STOPPED, PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    /**
     * Unlike GET_CURRENT_POSITION, GET_DURATION is refused in IDLE and INITIALIZED.
     */
    GET_DURATION(false, EnumSet.of(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.PLAYBACK_COMPLETED)),
    /**
     * complementOf admits every state except RELEASING and RELEASED, including any state added to
     * PlayerState later.
     */
    RESET(true, EnumSet.complementOf(EnumSet.of(PlayerState.RELEASING, PlayerState.RELEASED))),
    /**
     * RELEASE is allowed in every state, RELEASED included.
     */
    RELEASE(true, EnumSet.allOf(PlayerState.class));

    private final boolean tracked;
    private final EnumSet<PlayerState> allowedStates;

    PlayerAction(boolean tracked, EnumSet<PlayerState> allowedStates) {
        this.tracked = tracked;
        this.allowedStates = allowedStates;
    }

    public final boolean isTracked() {
        return tracked;
    }

    /**
     * For example, PAUSE.isAllowedIn(PlayerState.PREPARED) is false because PREPARED is missing
     * from PAUSE's set.
     */
    public final boolean isAllowedIn(PlayerState state) {
        return allowedStates.contains(state);
    }
}

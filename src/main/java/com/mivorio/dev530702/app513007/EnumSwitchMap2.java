/*
 * Lookup tables that turn the ordinal of a ShuffleMode, PlaylistError, PlaybackState or RepeatMode
 * constant into a small case number starting at 1, for code that branches on these enums. Each
 * table is sized from values(), so every ordinal is a valid index, and a constant given no entry
 * reads as 0.
 */
package com.mivorio.dev530702.app513007;

final class EnumSwitchMap2 {
	static final int[] shuffleModeMap = new int[ShuffleMode.values().length];
	static final int[] playlistErrorMap;
	static final int[] playbackStateMap;
	static final int[] repeatModeMap;

	static {
		// Each store sits in its own try, so a constant missing at run time raises
		// NoSuchFieldError for that slot only; the slot stays 0 and the other entries are still
		// set.
		try {
			EnumSwitchMap2.shuffleModeMap[ShuffleMode.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.shuffleModeMap[ShuffleMode.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		playlistErrorMap = new int[PlaylistError.values().length];
		try {
			EnumSwitchMap2.playlistErrorMap[PlaylistError.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.playlistErrorMap[PlaylistError.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.playlistErrorMap[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		playbackStateMap = new int[PlaybackState.values().length];
		try {
			EnumSwitchMap2.playbackStateMap[PlaybackState.Preparing
					.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.playbackStateMap[PlaybackState.Stopped
					.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.playbackStateMap[PlaybackState.Playing
					.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.playbackStateMap[PlaybackState.Paused
					.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		// Example: RepeatMode.ONE_TRACK maps to 2 whatever its ordinal, so reordering the enum
		// leaves the case numbers unchanged.
		repeatModeMap = new int[RepeatMode.values().length];
		try {
			EnumSwitchMap2.repeatModeMap[RepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.repeatModeMap[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			EnumSwitchMap2.repeatModeMap[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
	}
}

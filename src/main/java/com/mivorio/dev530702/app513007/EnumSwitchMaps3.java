/*
 * Lookup tables from enum ordinals to small case numbers starting at 1, one table per enum:
 * ShuffleMode, PlaylistResult, PlaybackState and RepeatMode. Switch code indexes a table with
 * ordinal() and branches on the stored number, so the branches do not depend on ordinal order.
 * Example: PlaybackState.Paused is stored as 4 whatever its ordinal is. A slot for a constant not
 * listed here stays 0.
 */
package com.mivorio.dev530702.app513007;

final class EnumSwitchMaps3 {
	/**
	 * Sized from values(), so every constant has a slot even if more constants exist than are
	 * mapped.
	 */
	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$ShuffleMode = 
		new int[ShuffleMode.values().length];
	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaylistResult;
	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

	static {
		// Each assignment catches NoSuchFieldError, so a constant missing at run time leaves its
		// slot 0 and the other entries are still filled.
		try {$SwitchMap$com$mivorio$dev530702$app513007$ShuffleMode[ShuffleMode.SEQUENTIAL.ordinal()] = 1;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$ShuffleMode[ShuffleMode.SHUFFLE.ordinal()] = 2;} catch (NoSuchFieldError e) {}

		// Each later table is created inside the static block, right before its entries are
		// filled.
		$SwitchMap$com$mivorio$dev530702$app513007$PlaylistResult = new int[PlaylistResult.values().length];
		try {$SwitchMap$com$mivorio$dev530702$app513007$PlaylistResult[PlaylistResult.ERROR_SAVING.ordinal()] = 1;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$PlaylistResult[PlaylistResult.ERROR_LOADING.ordinal()] = 2;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$PlaylistResult[PlaylistResult.ERROR_EXPANDING.ordinal()] = 3;} catch (NoSuchFieldError e) {}

		$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
		try {$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;} catch (NoSuchFieldError e) {}

		$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
		try {$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;} catch (NoSuchFieldError e) {}
		try {$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;} catch (NoSuchFieldError e) {}
	}
}

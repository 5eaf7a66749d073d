/*
 * Builds lookup tables that turn the ordinal of each PlayOrder, StorageError, PlaybackState and
 * RepeatMode constant into a small case number. The numbers start at 1 and follow the order in
 * which they are assigned here. A switch indexes a table with a constant's ordinal() and branches
 * on the number it gets. Each table is sized from its enum's values(), so every ordinal has a
 * slot, and any slot not assigned stays 0. Each assignment has its own try block. A constant
 * missing at run time throws NoSuchFieldError, which leaves only that slot at 0 while the rest are
 * still filled.
 */
package com.mivorio.dev530702.app513007;

/* package */final class ModeEnumMaps {

	// Ordinal lookup tables for switches over the player enums
	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder = new int[PlayOrder.values().length];

	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$StorageError;
	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
	static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

	static {
		try {
			// Example: if SEQUENTIAL has ordinal 0, slot 0 becomes 1, so looking up
			// SEQUENTIAL.ordinal() yields 1 and SHUFFLE's slot yields 2.
			$SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
		} catch (final NoSuchFieldError localNoSuchFieldError1) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
		} catch (final NoSuchFieldError localNoSuchFieldError2) {
		}
		// The other three arrays are created in this block, each just before its own entries are
		// set, so each is sized by its own enum.
		$SwitchMap$com$mivorio$dev530702$app513007$StorageError = new int[StorageError
				.values().length];
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_SAVING
					.ordinal()] = 1;
		} catch (final NoSuchFieldError localNoSuchFieldError3) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_LOADING
					.ordinal()] = 2;
		} catch (final NoSuchFieldError localNoSuchFieldError4) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_EXPANDING
					.ordinal()] = 3;
		} catch (final NoSuchFieldError localNoSuchFieldError5) {
		}
		// Case numbers here are Preparing 1, Stopped 2, Playing 3, Paused 4, whatever order the
		// enum declares them in.
		$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState
				.values().length];
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing
					.ordinal()] = 1;
		} catch (final NoSuchFieldError localNoSuchFieldError6) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped
					.ordinal()] = 2;
		} catch (final NoSuchFieldError localNoSuchFieldError7) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing
					.ordinal()] = 3;
		} catch (final NoSuchFieldError localNoSuchFieldError8) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused
					.ordinal()] = 4;
		} catch (final NoSuchFieldError localNoSuchFieldError9) {
		}
		// RepeatMode maps OFF to 1, ONE_TRACK to 2 and ALL_TRACKS to 3; a RepeatMode constant not
		// listed here looks up as 0.
		$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode
				.values().length];
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF
					.ordinal()] = 1;
		} catch (final NoSuchFieldError localNoSuchFieldError10) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK
					.ordinal()] = 2;
		} catch (final NoSuchFieldError localNoSuchFieldError11) {
		}
		try {
			$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS
					.ordinal()] = 3;
		} catch (final NoSuchFieldError localNoSuchFieldError12) {
		}
	}
}

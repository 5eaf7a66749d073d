/*
 * Holds, for each of four enums, an array that maps a constant's ordinal to a fixed case number
 * starting at 1. switch statements over PlayOrder, PlaylistStatus, PlaybackState and RepeatMode
 * use these arrays. All four are filled once in the static initializer when the class is first
 * loaded.
 */
package com.mivorio.dev530702.app513007;

// Ordinal lookup tables used by switch statements over these enums
final class SwitchMaps
{
  /**
   * Each array is sized from values().length, so an ordinal with no assignment keeps the default 0
   * and matches no numbered case.
   */
  static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder = new int[PlayOrder.values().length];
  static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaylistStatus;
  static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
  static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

  static
  {
    // Each entry has its own try block: if a constant no longer exists at run time,
    // NoSuchFieldError is swallowed, that entry stays 0 and the rest are still filled.
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    $SwitchMap$com$mivorio$dev530702$app513007$PlaylistStatus = new int[PlaylistStatus.values().length];
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlaylistStatus[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlaylistStatus[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlaylistStatus[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
    try {
      // Example: PlaybackState.Paused maps to 4 whatever its ordinal, so reordering the enum
      // constants does not change which case runs.
      $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }

    // RepeatMode maps OFF, ONE_TRACK and ALL_TRACKS to 1, 2 and 3.
    $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}

/*
 * Creates, at class load, four int tables keyed by enum ordinal for ShuffleMode, StorageError,
 * PlaybackState and RepeatMode. Each table has one slot per constant and holds a case number
 * starting at 1 for each constant listed below. Switches branch on that number, so they do not
 * depend on the ordinal values. A slot that is never written keeps the default 0.
 */
package com.mivorio.dev530702.app513007;

// Ordinal lookup tables for switch statements over the playback enums.
final class PlaybackSwitchMap {
   /**
    * Only this table is allocated at its declaration; the static block allocates each of the other
    * three right before filling it.
    */
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$ShuffleMode = new int[ShuffleMode.values().length];
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$StorageError;
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

   static {
      // Wrapping each store in its own try means a constant that no longer exists throws
      // NoSuchFieldError only for its own slot, which stays 0, and later stores still run.
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$ShuffleMode[ShuffleMode.SEQUENTIAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$ShuffleMode[ShuffleMode.SHUFFLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$mivorio$dev530702$app513007$StorageError = new int[StorageError.values().length];
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_SAVING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_LOADING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_EXPANDING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
      try {
         // Worked case: with Stopped at ordinal 1, slot 1 receives 2, and a switch reading 2 picks
         // the Stopped branch whatever ordinal Stopped has.
         $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
      // RepeatMode is mapped as OFF to 1, ONE_TRACK to 2 and ALL_TRACKS to 3.
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
   }
}

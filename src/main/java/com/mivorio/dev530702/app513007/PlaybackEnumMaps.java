/*
 * Holds four lookup tables, one per enum, each sized to that enum's constant count and indexed by
 * ordinal, giving a 1-based case number for each listed constant. A switch on one of these enums
 * indexes the table and switches on the stored int, which stays fixed even if the constants are
 * reordered. All four tables are filled once, in the static initializer, when the class is first
 * used.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackEnumMaps {
   /**
    * Entries for constants not assigned below stay 0, which matches no case number.
    */
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder = new int[PlayOrder.values().length];
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError;
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
   static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

   static {
      // Each assignment has its own try. A constant missing from the enum at run time throws
      // NoSuchFieldError for that entry only, which is caught and skipped instead of failing class
      // initialization.
      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      // For example, ERROR_SAVING, ERROR_LOADING and ERROR_EXPANDING map to 1, 2 and 3, so a
      // switch reading this table for ERROR_LOADING takes case 2 whatever its ordinal is.
      $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError = new int[PlaylistError.values().length];

      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];

      try {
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

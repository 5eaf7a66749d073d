/*
 * Holds a fixed reference to one MediaPlayerWrapper, given at construction.
 */
package com.mivorio.dev530702.app513007;

public final class PlayerHandle {
 final MediaPlayerWrapper controller;

 public PlayerHandle(MediaPlayerWrapper controller) {
  this.controller = controller;
 }

}

package com.mivorio.dev530702.app513007;

/**
 * Why a playlist moves on: MANUAL when the user asks for the next track, AUTOMATIC when a track
 * has finished.
 */
public enum TransitionType {
	MANUAL,
	AUTOMATIC
}

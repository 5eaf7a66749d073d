package com.mivorio.dev530702.app513007;

/**
 * Where an ad goes: a banner at the bottom of a screen's content, or an interstitial over the
 * whole screen.
 */
public enum AdSlot {
	BOTTOM,
	FULL_SCREEN
}

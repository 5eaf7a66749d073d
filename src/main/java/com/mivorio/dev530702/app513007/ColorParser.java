package com.mivorio.dev530702.app513007;

import android.graphics.Color;

/**
 * Reads "#RRGGBB", "#AARRGGBB" and the colour names Android knows.
 */
final class ColorParser {
	// Throws IllegalArgumentException for a string it cannot read.
	static int parse(String color) {
		return Color.parseColor(color);
	}
}

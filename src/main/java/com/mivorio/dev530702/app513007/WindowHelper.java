package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.graphics.PixelFormat;

/**
 * Sets up a screen's window.
 */
final class WindowHelper {
	// A 32-bit window draws the translucent frosting over the background without banding.
	static void init(Activity activity) {
		activity.getWindow().setFormat(PixelFormat.RGBA_8888);
	}
}

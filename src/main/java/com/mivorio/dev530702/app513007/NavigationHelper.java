package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.support.v4.app.NavUtils;

/**
 * The parent of a screen, as its manifest entry names it in the
 * "android.support.PARENT_ACTIVITY" meta-data.
 */
final class NavigationHelper {
	// null when the screen names no parent
	static String getParentActivityName(Activity activity) {
		return NavUtils.getParentActivityName(activity);
	}
}

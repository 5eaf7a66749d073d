/*
 * Decides whether an activity's home button should act as up; the first answer is kept in two
 * fields, so later calls return it even when given a different activity or action.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;

public final class ActionBarHelper {
    private boolean homeUpEnabled;
    private boolean checked;

    // The result is computed once and cached
	public final boolean shouldUseHomeAsUp(Activity activity, String homeButtonAction) {
		if (checked) {
			return homeUpEnabled;
		}

        // Only the pair of action "none" and no parent activity name turns up off; any other
        // action, or any parent name, turns it on.
        if ("none".equals(homeButtonAction) &&
                NavigationHelper.getParentActivityName(activity) == null) {
			homeUpEnabled = false;
		}
		else {
			homeUpEnabled = true;
		}

		checked = true;

		return homeUpEnabled;
	}
}

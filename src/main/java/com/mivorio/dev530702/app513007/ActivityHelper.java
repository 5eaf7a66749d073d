package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * What every screen does alike: its title and theme, its action bar, and the items of the
 * default options menu.
 */
final class ActivityHelper {
	// The screen's title, or the app's name when it has none
	static String getTitle(Activity activity, int themeId) {
		CharSequence title = activity.getTitle();
		return (title != null) && (title.length() > 0) ? title.toString() : activity.getString(R.string.app_name);
	}

	// The theme the manifest gives the screen; -1 when it cannot be read
	static int getThemeId(Activity activity) {
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	static void setHomeAsUp(ActionBar actionBar, boolean homeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	/**
	 * About opens dialog 0, which the screen builds with AboutDialogFactory; Home closes the
	 * screen. False for any other item.
	 */
	static boolean handleOptionsItem(Activity activity, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			activity.showDialog(0);
			return true;
		case android.R.id.home:
			activity.finish();
			return true;
		}
		return false;
	}
}

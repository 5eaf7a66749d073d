package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {
	// Builds dialog 0 as Audio83291 does.
	public static class Screen extends SherlockActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ActivityHelper.applyStyle(getSupportActionBar(), new ActionBarHelper().getStyle(this, "none"));
		}

		@Override
		protected Dialog onCreateDialog(int id) {
			return id == 0 ? AboutDialogFactory.createAboutDialog(this) : null;
		}
	}

	private static boolean select(Screen screen, int itemId) {
		return ActivityHelper.handleOptionsItem(screen, new ActionMenuItem(screen, 0, itemId, 0, 0, "item"));
	}

	@Test
	public void aboutOpensTheAboutDialogHomeClosesTheScreenOthersPass() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertFalse(select(screen, R.id.refresh));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(screen.isFinishing());

		assertTrue(select(screen, R.id.about));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		assertTrue(select(screen, android.R.id.home));
		assertTrue(screen.isFinishing());
	}

	// Up shows for any home action but "none", which keeps it off on a screen without a parent.
	@Test
	public void homeAsUpFollowsTheHomeActionAndParent() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		ActionBar actionBar = screen.getSupportActionBar();
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		ActivityHelper.applyStyle(actionBar, new ActionBarHelper().getStyle(screen, null));
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}
}

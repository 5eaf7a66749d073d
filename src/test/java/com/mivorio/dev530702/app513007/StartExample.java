/*
 * Finds the launcher activity through the package manager's launch intent, sets it up and waits on
 * host.settle() before reading the screen. It prints the action bar title, each list row's text1
 * and the player views found by id. It then lays out the window at a fixed 480 by 800 and draws it
 * into a bitmap saved as PNG.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import loopback.StationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, run by hand (not part of the test suite; see the README): starts the loopback station,
 * launches the app from its launcher intent with Robolectric as the host, prints what the screen
 * shows and writes a screenshot to target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		StationServer station = StationServer.start(8291);
		try {
			AppHost host = new AppHost();
			Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
			// asSubclass throws if the launch component is not an Activity.
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume, so its views exist
			// before they are read.
			Activity activity = Robolectric.buildActivity(type, launch).setup().get();
			host.settle();

			// The cast fails unless the launcher activity is a SherlockListActivity.
			SherlockListActivity screen = (SherlockListActivity) activity;
			System.out.println("Action bar: " + screen.getSupportActionBar().getTitle());
			ListAdapter rows = screen.getListAdapter();
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				// Each row is built fresh with no view to reuse, and it must contain a TextView
				// with id text1.
				View row = rows.getView(i, null, screen.getListView());
				System.out.println("Row " + i + ": " + ((TextView) row.findViewById(android.R.id.text1)).getText());
			}
			System.out.println("Track title: " + text(activity, R.id.track_title));
			System.out.println("Play button " + shown(activity, R.id.play) + ", pause button " + shown(activity, R.id.pause));
			System.out.println("Time: " + text(activity, R.id.time_current) + " / " + text(activity, R.id.time_total));

			View window = activity.getWindow().getDecorView();
			// EXACTLY specs force 480 by 800 whatever the content wants, and layout uses the same
			// size, so the drawing fills the bitmap.
			window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			window.layout(0, 0, 480, 800);
			// Drawing yields real pixels only because the class runs in NATIVE graphics mode.
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			window.draw(new android.graphics.Canvas(bitmap));
			// The path is relative to the working directory, and the target folder must already
			// exist, or FileOutputStream throws.
			File file = new File("target/start-screenshot.png");
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + file.getAbsolutePath());
		} finally {
			// The station is stopped even when a step fails, so port 8291 is freed.
			station.stop();
		}
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}

	private static String shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}
}

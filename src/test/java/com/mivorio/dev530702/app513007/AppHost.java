package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does the Android host's part under Robolectric, which records service starts and binds but runs
 * no service: it creates the app's services, hands their binders to bindService, and delivers each
 * started intent to its service's onStartCommand.
 */
final class AppHost {
	final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;

	AppHost() {
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
			service(AudioService.class).onBind(null));
		shadowApp.setComponentNameAndServiceForBindServiceForIntent(
			new Intent(AudioCacheService.StartAction, null, app, AudioCacheService.class),
			new ComponentName(app, AudioCacheService.class), service(AudioCacheService.class).onBind(null));
	}

	/** Starts the screen that the launcher icon starts, as the launcher does. */
	ActivityController<Audio83291> launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Audio83291.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Audio83291.class, launch).setup();
	}

	/** The running instance of a service, created on first use. */
	<T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		if (controller == null) {
			controller = Robolectric.buildService(type).create();
			services.put(type.getName(), controller);
		}
		return type.cast(controller.get());
	}

	/** Delivers started intents and runs the main looper until nothing has happened for a while. */
	void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 6 && System.currentTimeMillis() < end) {
			boolean busy = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				deliver(intent);
				busy = true;
			}
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				busy = true;
			}
			if (busy) {
				quiet = 0;
			} else {
				quiet++;
				sleep(25);
			}
		}
	}

	/** Settles until the condition holds, or fails after ten seconds. */
	void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			settle();
		}
	}

	private void deliver(Intent intent) {
		try {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			service(type);
			services.get(type.getName()).withIntent(intent).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

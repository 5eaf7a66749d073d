package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Network checks for code that holds no Context. AudioCacheService hands in its context when it
 * is created.
 */
final class ConnectivityHelper {
	private static Context context;

	static void init(Context context) {
		ConnectivityHelper.context = context.getApplicationContext();
	}

	static boolean isConnected() {
		NetworkInfo info = context != null ? NetworkUtils.getActiveNetworkInfo(context) : null;
		return info != null && info.isConnected();
	}

	static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

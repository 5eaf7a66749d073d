package com.mivorio.dev530702.app513007;

/**
 * Holds the interstitial ad while one is loaded, and the start of another activity that waits
 * for it to close. The ads library is not served, so no ad is ever loaded or loading, and a start
 * never waits.
 */
final class InterstitialHolder {
	// The loaded ad; null while there is none
	Object interstitialAd;
	boolean loading;
	// Runs once the ad closes or fails to load
	Runnable pendingStart;

	final void finishLoading() {
		loading = false;
	}

	final void onLoadFailed() {
		runPendingStart();
	}

	final void onClosed() {
		runPendingStart();
	}

	private void runPendingStart() {
		Runnable start = pendingStart;
		pendingStart = null;
		if (start != null) {
			start.run();
		}
	}
}

package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The ads along each screen's lifecycle. A screen hands over the layout its banner goes in when
 * it is created, and a start of another activity may wait behind an interstitial. The ads library
 * is not served, so both providers are null ones: no banner shows and a start runs at once.
 */
final class ActivityLifecycle {
	private static final AdHelper banner = new NullBannerAd();
	private static final AdHelper interstitialAd = new NullInterstitialAd();
	static final InterstitialHolder interstitial = new InterstitialHolder();

	// The layout the banner goes in, until its screen is destroyed
	private static LinearLayout adLayout;
	private static boolean bannerShown;
	// The screen in front, between onResume and onPause: an interstitial shows only over it
	private static Activity resumed;

	static void onCreate(Activity activity, LinearLayout contentLayout) {
		adLayout = contentLayout;
		bannerShown = false;
		showBanner(activity);
	}

	static void onStart(Activity activity) {
		showBanner(activity);
	}

	// A screen back from the background gets a fresh banner when it starts.
	static void onRestart() {
		bannerShown = false;
	}

	static void onResume(Activity activity) {
		resumed = activity;
	}

	static void onPause(Activity activity) {
		resumed = null;
	}

	// An interstitial load still under way is given up with the screen.
	static void onStop(Activity activity) {
		interstitial.finishLoading();
	}

	static void onDestroy(Activity activity) {
		if ((adLayout != null) && (adLayout.getContext() == activity)) {
			adLayout = null;
			bannerShown = false;
		}
	}

	// Leaving the screen drops a start still waiting behind an ad.
	static void onBackPressed(Activity activity) {
		reset();
	}

	static void reset() {
		interstitial.pendingStart = null;
	}

	/**
	 * The start waits for the interstitial to close when one shows over the screen in front;
	 * otherwise it runs now.
	 */
	static void start(Activity activity, Runnable start) {
		if ((activity == resumed) && (!interstitial.loading)
				&& interstitialAd.showAd(activity, adLayout, AdSlot.FULL_SCREEN)) {
			interstitial.pendingStart = start;
		} else {
			start.run();
		}
	}

	private static void showBanner(Activity activity) {
		if ((!bannerShown) && (adLayout != null)) {
			bannerShown = banner.showAd(activity, adLayout, AdSlot.BOTTOM);
		}
	}
}

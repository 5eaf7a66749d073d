// Stand-in for Google's ads library (play-services-ads), which no registry here serves. It holds
// only the callbacks the app's InterstitialAdListener overrides; with no ads library nothing loads
// an ad, so nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
	public abstract void onAdClosed();

	public abstract void onAdFailedToLoad(int errorCode);

	public abstract void onAdLoaded();
}

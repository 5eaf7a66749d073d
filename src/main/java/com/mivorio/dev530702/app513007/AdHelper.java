package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the ad providers. Each provider names the same few steps its own way, so every name is
 * here: its id, whether it is on, the height it needs, binding its ad view, and showing an ad in
 * a container. By default a provider is off and shows nothing; the ads library is not served, so
 * every provider of the app is a null one.
 */
public abstract class AdHelper {
	// The provider's id; 0 for none

	protected int getViewId() {
		return 0;
	}

	protected int getProviderId() {
		return 0;
	}

	// Whether the provider shows ads

	protected boolean isAvailable() {
		return false;
	}

	protected boolean isEnabled() {
		return false;
	}

	protected boolean isVisible() {
		return false;
	}

	protected boolean isLoaded() {
		return false;
	}

	// The height in pixels it takes from the screen

	protected int getHeight() {
		return 0;
	}

	protected int getMaxHeight() {
		return 0;
	}

	protected int getAdHeight() {
		return 0;
	}

	protected int getMinHeight() {
		return 0;
	}

	// Binds its ad view to the given view; false when it has none

	protected boolean bindView(Activity activity, View view) {
		return false;
	}

	protected boolean canAttach(Activity activity, View view) {
		return false;
	}

	protected boolean canDisplay(Activity activity, View view) {
		return false;
	}

	protected boolean canShow(Activity activity, View view) {
		return false;
	}

	protected boolean attachAd(Activity activity, View view) {
		return false;
	}

	protected boolean setupAdView(Activity activity, View view) {
		return false;
	}

	protected boolean attachToView(Activity activity, View view) {
		return false;
	}

	// Shows an ad in the container; false when none is shown

	public boolean attach(Activity activity, ViewGroup container, SwipeDirection direction) {
		return false;
	}

	public boolean attachTo(Activity activity, ViewGroup container, AdSlot slot) {
		return false;
	}

	public boolean display(Activity activity, ViewGroup container, AdSlot slot) {
		return false;
	}

	public boolean load(Activity activity, ViewGroup container, AdSlot slot) {
		return false;
	}

	public boolean showAd(Activity activity, ViewGroup container, AdSlot slot) {
		return false;
	}
}

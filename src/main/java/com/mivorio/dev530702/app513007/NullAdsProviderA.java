/*
 * AdHelper that reports itself unavailable with provider id 0 and returns false from showAd and
 * setupAdView without using the activity or views.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdsProviderA extends AdHelper {
 @Override
 protected final boolean isAvailable() {
  return false;
 }

 @Override
 protected final int getProviderId() {
  return 0;
 }

 @Override
 public final boolean showAd(Activity activity, ViewGroup adContainer, AdSlot slot) {
  return false;
 }

 @Override
 protected final boolean setupAdView(Activity activity, View admobAdView) {
  return false;
 }

}

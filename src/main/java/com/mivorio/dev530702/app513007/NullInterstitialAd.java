/*
 * Implements an AdHelper interstitial with no behaviour: provider id 0, isEnabled false, and both
 * attachToView and showAd return false, leaving the given activity and views untouched.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullInterstitialAd extends AdHelper {
    @Override
    protected final int getProviderId() {
        return 0;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean attachToView(final Activity activity, final View webView) {
        return false;
    }

    @Override
    public final boolean showAd(final Activity activity, final ViewGroup updateBar, final AdSlot adSlot) {
        return false;
    }
}

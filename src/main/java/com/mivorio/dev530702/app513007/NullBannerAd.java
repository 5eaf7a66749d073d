/*
 * Implements an AdHelper banner with no behaviour: its provider id is 0, isEnabled reports false,
 * and showAd and attachToView both return false without touching the activity or views.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullBannerAd extends AdHelper {
    @Override
    protected final int getProviderId() {
        return 0;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean showAd(final Activity activity, final ViewGroup updateBar, final AdSlot adSlot) {
        return false;
    }

    @Override
    protected final boolean attachToView(final Activity activity, final View webView) {
        return false;
    }
}

/*
 * An AdHelper that never shows ads. It reports itself disabled and not loaded, refuses to attach,
 * load or show an ad by returning false, and gives 0 for both the ad height and the minimum
 * height.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdProvider extends AdHelper {

    public NullAdProvider() {
        super();
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final int getAdHeight() {
        return 0;
    }

    @Override
    protected final boolean attachAd(Activity activity, View adContainer) {
        return false;
    }

    @Override
    public final boolean showAd(Activity activity, ViewGroup adHost, AdSlot slot) {
        return false;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }

    @Override
    protected final boolean canShow(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean load(Activity activity, ViewGroup adPanel, AdSlot slot) {
        return false;
    }

    @Override
    protected final int getMinHeight() {
        return 0;
    }
}

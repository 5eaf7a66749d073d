/*
 * An AdHelper that offers nothing. It reports view id 0, returns false from bindView and attach,
 * and reports itself unavailable.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoAdBanner extends AdHelper {

    @Override
    protected final int getViewId() {
        return 0;
    }

    @Override
    protected final boolean bindView(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean attach(Activity activity, ViewGroup viewGroup, SwipeDirection direction) {
        return false;
    }

    @Override
    protected final boolean isAvailable() {
        return false;
    }
}

/*
 * Contract for attaching a view to an Activity and later detaching it.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;

public interface PlayerViewBinder {
    void attach(Activity activity, View view);
    void detach();
}

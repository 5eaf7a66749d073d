/*
 * Decides whether the display counts as small. It reads DisplayMetrics from the window manager's
 * default display for an Activity, or from the context's resources otherwise, then compares
 * heightPixels with 500.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenSizeHelper {
    /**
     * @param context
     * @return True if the display height is at most 500 pixels; false for a null context
     */
    public static boolean isSmallScreen(Context context) {
        boolean isSmallScreen = true;

        DisplayMetrics dm = new DisplayMetrics();

        if (context != null) {
            if (context instanceof android.app.Activity) {
                Activity activity = (Activity) context;
                WindowManager wm = activity.getWindowManager();
                wm.getDefaultDisplay().getMetrics(dm);

            } else {
                Resources res = context.getResources();
                // If getResources returns null, this fresh DisplayMetrics is kept; its
                // heightPixels is 0, so the result is true.
                dm = new DisplayMetrics();
                if (res != null) {
                    dm = res.getDisplayMetrics();
                }
            }
        }

        // Example: a height of 480 or exactly 500 gives true and 800 gives false; a null context
        // always gives false.
        if (context == null || dm == null || dm.heightPixels > 500) {
            isSmallScreen = false;
        }

        return isSmallScreen;
    }
}

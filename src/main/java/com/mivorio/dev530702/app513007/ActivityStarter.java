/*
 * Starts an activity by resetting ActivityLifecycle, then handing it the activity plus a
 * StartActivityRunnable that carries the intent to launch.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter
{
  public static void start(Activity activity, Intent intent)
  {
    ActivityLifecycle.reset();
    ActivityLifecycle.start(activity, new StartActivityRunnable(activity, intent));
  }
}

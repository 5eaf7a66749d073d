/*
 * BroadcastReceiver that keeps an Audio83291 reference in a package-visible field; its onReceive
 * body takes no action.
 */
package com.mivorio.dev530702.app513007;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio83291$AudioCacheServiceReceiver extends BroadcastReceiver
{
  Audio83291 activity;

  public void onReceive(Context context, Intent intent)
  {
  }
}

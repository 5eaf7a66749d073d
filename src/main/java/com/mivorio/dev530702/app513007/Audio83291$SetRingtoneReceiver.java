/*
 * BroadcastReceiver that Audio83291 registers for SetRingtoneService's success and error
 * broadcasts. Both branches of its onReceive have empty bodies, and it keeps a reference to the
 * activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio83291$SetRingtoneReceiver extends BroadcastReceiver
{
  final Audio83291 activity;

  public Audio83291$SetRingtoneReceiver(Audio83291 activity)
  {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (SetRingtoneService.BROADCAST_RINGTONE_SET.equals(action))
    {
    }
    else if (SetRingtoneService.BROADCAST_ERROR.equals(action));
  }
}

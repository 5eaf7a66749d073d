/*
 * Holds a context and an intent so an activity launch can be handed to anything that runs a
 * Runnable; running it calls context.startActivity(intent).
 */
package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable
    implements Runnable
{

    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent)
    {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run()
    {
        context.startActivity(intent);
    }
}

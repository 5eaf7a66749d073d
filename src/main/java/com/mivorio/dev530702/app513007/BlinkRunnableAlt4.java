/*
 * Each run shows or hides the blink view of the PlayerActivityAltTwo screen from its blinkVisible
 * flag, then inverts the flag, so successive runs alternate the view.
 */
package com.mivorio.dev530702.app513007;

final class BlinkRunnableAlt4 implements Runnable
{
    @Override
    public final void run()
    {
        // With no view set nothing happens, and the flag is not flipped either.
        if (activity.blinkView != null)
        {
            if (activity.blinkVisible)
            {
                activity.blinkView.setVisibility(0);
            } else
            {
                activity.blinkView.setVisibility(4);
            }
            boolean nextVisible = !activity.blinkVisible;
            activity.blinkVisible = nextVisible;
        }
    }


    BlinkRunnableAlt4(PlayerActivityAltTwo playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAltTwo activity;
}

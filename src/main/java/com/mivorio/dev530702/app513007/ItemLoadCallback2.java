/*
 * Passes the load result for one audio item back to the activity, and records the message of
 * certain errors.
 */
package com.mivorio.dev530702.app513007;

final class ItemLoadCallback2 implements TrackListener
{
    @Override
    public final void onError(String s, int errorCode)
    {
        String s1 = "onError: " + errorCode + " for: " + s;
        // Only the codes -3 and -1 store the text in lastError; every other code is dropped.
        switch (errorCode)
        {
            default:
                break;

            case -3:
            case -1:
                activity.lastError = s;
                break;
        }
    }


    @Override
    public final void onLoaded(LoadResult loadresult)
    {
        // The item captured at construction is passed along, so the activity knows which load
        // finished.
        activity.onItemLoaded(item, loadresult);
    }


    ItemLoadCallback2(PlayerActivityAlt playeractivity, AudioItem audioitem)
    {
        activity = playeractivity;
        item = audioitem;
    }


    private final PlayerActivityAlt activity;
    private final AudioItem item;
}

/*
 * Passes track load results for one fixed item on to the activity. On error codes -3 or -1 it
 * records the failing id in the activity's failedItemId; any other code is ignored.
 */
package com.mivorio.dev530702.app513007;

final class MediaItemListener implements TrackListener {

    final Audio83279 activity;
    final AudioItem   item;

    MediaItemListener(final Audio83279 activity, final AudioItem item) {
	this.activity = activity;
	this.item = item;
    }

    @Override
    public final void onResult(final LoadResult result) {
	// The item captured at construction is passed along with the result, so each listener instance
	// serves a single item.
	activity.onTrackResult(item, result);
    }

    @Override
    public final void onError(final String itemId, final int errorCode) {
	final String msg = "onError: " + errorCode + " for: " + itemId;

	switch (errorCode) {
	case -3:
	case -1:
	    activity.failedItemId = itemId;
	    break;
	default:
	    break;
	}
    }
}

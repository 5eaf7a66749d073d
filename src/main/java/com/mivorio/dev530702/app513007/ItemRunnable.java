package com.mivorio.dev530702.app513007;

/**
 * Shows the details dialog for a loaded result, then requests track info for the same item id.
 */
final class ItemRunnable implements Runnable {

    final Audio83280 activity;
    final AudioItem item;
    final LoadResult result;

    ItemRunnable(final Audio83280 activity, final AudioItem item, final LoadResult result) {
	this.activity = activity;
	this.item = item;
	this.result = result;
    }
    
    @Override
    public final void run() {
	// Remove loading dialog
	activity.removeDialog(3);

	// Update track details and show track info dialog
	activity.applyTrackInfo(item, result);
	activity.refreshTrackDetails();
	activity.dialogActive = true;
	// The request follows the dialog, so the dialog opens with what the result supplies.
	activity.showDialog(2);

	// Request track info for the item
	activity.requestTrackInfo(item.getId());
    }
}

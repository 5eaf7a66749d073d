/*
 * Once track details arrive, removes dialog 3 and passes the item and result to the activity. It
 * then sets infoDialogShown, opens dialog 2 and passes the item's id on.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadedRunnable3 implements Runnable {

	final Audio83257 audio;
	final AudioItem item;
	final TrackInfo2 result;
	
	TrackLoadedRunnable3(Audio83257 activity, AudioItem audioItem, TrackInfo2 info) {
		audio = activity;
		item = audioItem;
		result = info;
	}
	
	@Override
	public final void run() {
		audio.removeDialog(3);
		Audio83257.access$3200(audio, item, result);
		Audio83257.access$4600(audio);
		audio.infoDialogShown = true;
		audio.showDialog(2);
		Audio83257.access$4100(audio, item.getId());
	}

}

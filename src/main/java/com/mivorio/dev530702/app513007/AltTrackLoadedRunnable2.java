/*
 * Once track details for an item arrive, removes dialog 3 and hands the item and result to the
 * activity. It then sets infoDialogShown before opening dialog 2, and finally passes the item's id
 * on.
 */
package com.mivorio.dev530702.app513007;

final class AltTrackLoadedRunnable2 implements Runnable {

	final Audio83258 audio;
	final AudioItem item;
	final TrackInfo2 result;
	
	AltTrackLoadedRunnable2(Audio83258 activity, AudioItem audioItem, TrackInfo2 info) {
		audio = activity;
		item = audioItem;
		result = info;
	}
	
	@Override
	public final void run() {
		audio.removeDialog(3);
		Audio83258.access$3200(audio, item, result);
		Audio83258.access$4600(audio);
		audio.infoDialogShown = true;
		audio.showDialog(2);
		Audio83258.access$4100(audio, item.getId());
	}

}

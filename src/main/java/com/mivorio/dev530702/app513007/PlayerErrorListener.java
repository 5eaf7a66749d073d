/*
 * Hands a loaded track's info to Audio83257 together with the item this listener was created for.
 * On error codes -3 or -1 it stores the failing source in lastErrorSource, and other codes are
 * ignored.
 */
package com.mivorio.dev530702.app513007;

final class PlayerErrorListener implements TrackListener {

	final Audio83257 audio;
	final AudioItem item;
	
	PlayerErrorListener(Audio83257 activity, AudioItem audioItem) {
		audio = activity;
		item = audioItem;
	}
	
	@Override
	public final void onTrackLoaded(TrackInfo2 info) {
    	Audio83257.access$3700(audio, item, info);
	}

	@Override
	public final void onError(String source, int i) {
    	String msg = "onError: " + i + " for: " + source;
    	switch(i) {
    	case -3:
    	case -1: 
    		audio.lastErrorSource = source;
    		break;
    	}
	}
	
}

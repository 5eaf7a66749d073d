package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the audio side of an interstitial ad: the music stream is muted while one shows
 * (pausedForAd when playback was paused for it, pendingAudioItem the track to resume in
 * pendingContext) and restored once it closes. The ads library is not served, so no interstitial
 * shows and these stay unset.
 */
class InterstitialHelperBase {
	static Context pendingContext;
	static boolean resumeAfterAd;
	static AudioItem pendingAudioItem;
	static boolean pausedForAd;

	static void restoreAudio(Context context) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
	}
}

/*
 * Each run shows or hides blinkView according to blinkOn and then flips the flag, so repeated runs
 * alternate the view. A null view skips both steps.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable2 implements Runnable {

	final Audio83301 audioPlayer;

	BlinkRunnable2(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void run() {
		if (audioPlayer.blinkView != null) {
			if (audioPlayer.blinkOn) {
				audioPlayer.blinkView.setVisibility(View.VISIBLE);
			} else {
				audioPlayer.blinkView.setVisibility(View.INVISIBLE);
			}
			audioPlayer.blinkOn = !audioPlayer.blinkOn;
		}
	}

}

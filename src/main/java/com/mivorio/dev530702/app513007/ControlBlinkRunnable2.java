/*
 * Each run toggles the PlayerActivity2 blink view between visible and invisible, and skips the
 * work while that view is null.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class ControlBlinkRunnable2 implements Runnable {
	final PlayerActivity2 player;

	ControlBlinkRunnable2(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override public void run() {
		if (player.blinkView != null) {
			if (player.blinkVisible) {
				player.blinkView.setVisibility(View.VISIBLE);
			} else {
				player.blinkView.setVisibility(View.INVISIBLE);
			}

			// The flag flips after it is applied, so consecutive runs alternate.
			player.blinkVisible = !player.blinkVisible;
		}
	}
}

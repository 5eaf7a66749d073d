/*
 * Each run toggles the activity's blink view between visible and invisible, and does nothing while
 * that view is null.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class AltControlBlinkRunnable2 implements Runnable {
	final AltPlayerActivity player;

	AltControlBlinkRunnable2(AltPlayerActivity player) {
		this.player = player;
	}
	
	@Override public void run() {
		if (player.blinkView != null) {
			if (player.blinkVisible) {
				player.blinkView.setVisibility(View.VISIBLE);
			} else {
				player.blinkView.setVisibility(View.INVISIBLE);
			}

			// The flag flips after it is applied, so the next run shows the opposite state.
			player.blinkVisible = !player.blinkVisible;
		}
	}
}

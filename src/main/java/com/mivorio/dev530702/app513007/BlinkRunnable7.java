/*
 * Each run applies the current blinkOn value to the blink view and then flips it, so repeated runs
 * alternate visible and invisible.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable7 implements Runnable {
	final Audio83256 player;
	
	BlinkRunnable7(final Audio83256 player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		// Without a view, blinkOn is not flipped.
		if (player.blinkView != null) {
			if (player.blinkOn) {
				player.blinkView.setVisibility(View.VISIBLE);
			} else { 
				player.blinkView.setVisibility(View.INVISIBLE);
			}
			
			player.blinkOn = !player.blinkOn;
		}
	}
}

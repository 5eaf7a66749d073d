/*
 * Each run applies the owner's blinkVisible flag to blinkView as visible or invisible, then
 * inverts the flag, so repeated runs make the view blink. Nothing happens while blinkView is null.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable270 implements Runnable {
	private final Audio83270 owner;

	BlinkRunnable270(Audio83270 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.blinkView != null) {
			if (owner.blinkVisible) {
				owner.blinkView.setVisibility(View.VISIBLE);
			} else {
				owner.blinkView.setVisibility(View.INVISIBLE);
			}
			owner.blinkVisible = !owner.blinkVisible;
		}
	}
}

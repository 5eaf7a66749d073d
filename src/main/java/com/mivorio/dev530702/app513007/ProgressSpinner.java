package com.mivorio.dev530702.app513007;

import android.os.Handler;

/**
 * Runs a callback every half second on the thread that created it, from start() until stop().
 */
final class ProgressSpinner {
	private final Handler handler = new Handler();
	private final Runnable callback;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (running) {
				callback.run();
				handler.postDelayed(this, 500L);
			}
		}
	};

	ProgressSpinner(Runnable callback) {
		this.callback = callback;
	}

	void start() {
		if (!running) {
			running = true;
			handler.post(tick);
		}
	}

	void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}
}

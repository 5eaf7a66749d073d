package com.mivorio.dev530702.app513007;

/**
 * A running playlist load that Audio83291 cancels in onStop. AsyncTask.cancel(boolean) implements
 * it.
 */
interface PlaylistLoadTask {
	boolean cancel(boolean mayInterruptIfRunning);
}

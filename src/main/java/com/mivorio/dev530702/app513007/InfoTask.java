package com.mivorio.dev530702.app513007;

/**
 * A running track info lookup, as Audio83291 holds it: MetadataTask, AssetInfoTask or
 * InfoTaskExoPlayer. AsyncTask.cancel(boolean) implements it.
 */
interface InfoTask {
	boolean cancel(boolean mayInterruptIfRunning);
}

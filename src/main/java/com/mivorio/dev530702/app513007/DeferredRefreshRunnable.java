/*
 * Calls the owner's host in a fixed order: it stops the loading state first and then refreshes.
 */
package com.mivorio.dev530702.app513007;

/**
 * Runs the owner's deferred refresh work.
 */
final class DeferredRefreshRunnable implements Runnable
{
	final LoadHistoryTask owner;

	DeferredRefreshRunnable(LoadHistoryTask _owner)
	{
		owner = _owner;
	}

	@Override public final void run()
	{
		owner.host.stopLoading();
		owner.host.refresh();
	}
}

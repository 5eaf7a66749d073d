/*
 * On dialog cancel, cancels the owner's cache refresh task with interruption allowed. It then
 * calls prepareTrackInfo and clearTrackInfo and removes dialog 3. When no task exists, nothing
 * happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener271 implements DialogInterface.OnCancelListener {
	private final Audio83271 owner;

	CancelTaskListener271(Audio83271 owner) {
		this.owner = owner;
	}

	@Override
    public final void onCancel(DialogInterface dialog) {
		if (owner.cacheRefreshTask != null) {
			owner.cacheRefreshTask.cancel(true);
			Audio83271.prepareTrackInfo(owner);
			Audio83271.clearTrackInfo(owner);
			owner.removeDialog(3);
		}
	}
}

/*
 * Removes dialog 3 and shows the unable_to_get_track_info string as a long toast on the owner
 * activity.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorToast270 implements Runnable {

	private final Audio83270 owner;

	TrackInfoErrorToast270(Audio83270 owner) {
		this.owner = owner;
	}

	@Override
    public final void run() {
		owner.removeDialog(3);
        Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}

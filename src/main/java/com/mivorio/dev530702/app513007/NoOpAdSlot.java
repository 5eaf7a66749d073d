/*
 * An AdHelper that never shows anything. It reports itself disabled, refuses to attach to any
 * activity or container, and reports a height of zero.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpAdSlot extends AdHelper {

	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean canAttach(Activity activity, View container) {
		return false;
	}

	@Override
	public final boolean attachTo(Activity activity, ViewGroup container, AdSlot slot) {
		return false;
	}

	@Override
	protected final int getHeight() {
		return 0;
	}

}

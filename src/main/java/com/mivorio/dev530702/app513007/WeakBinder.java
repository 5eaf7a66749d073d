/*
 * Binder that references its target weakly, so holding the binder does not keep the target alive.
 */
package com.mivorio.dev530702.app513007;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class WeakBinder extends Binder {
    private String tag;
    private WeakReference target;

    public WeakBinder(final Object target) {
        tag = "LocalBinder";
        this.target = new WeakReference(target);
    }

    /**
     * Returns null once the target has been garbage collected.
     */
    public final Object getTarget() {
        return target.get();
    }
}

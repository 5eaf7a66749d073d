/*
 * Relays data-set events to the adapter of the ActivityChooserView it was built with. onChanged
 * and onInvalidated each call the matching notify method, so that adapter's own observers refresh
 * too.
 */
package com.mivorio.dev530702.app513007;

import android.database.DataSetObserver;

final class ActivityChooserDataObserver extends
        DataSetObserver {
    private final ActivityChooserView view;

    ActivityChooserDataObserver(ActivityChooserView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        view.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        view.adapter.notifyDataSetInvalidated();
    }
}

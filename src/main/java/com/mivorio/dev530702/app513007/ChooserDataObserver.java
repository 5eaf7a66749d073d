/*
 * Passes each data-set change to ActivityChooserView.refreshOnChange for the view it was built
 * with, after the base DataSetObserver handling runs.
 */
package com.mivorio.dev530702.app513007;

import android.database.DataSetObserver;

final class ChooserDataObserver extends DataSetObserver {
    final ActivityChooserView view;

    ChooserDataObserver(ActivityChooserView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        ActivityChooserView.refreshOnChange(this.view);
    }
}

/*
 * Routes clicks, long clicks, list picks and popup dismissal from an ActivityChooserView to that
 * view's fields. A click on h, or a type-0 pick while o is false, starts the Intent that the data
 * model's chooseActivity returns. A long click on h sets o to true, a click on f sets it false,
 * and while o is true a type-0 pick only changes the default activity. access$2500 is called with
 * p or Integer.MAX_VALUE.
 */
package com.mivorio.dev530702.app513007;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ChooserViewClickListener implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    final ActivityChooserView chooserView;

    private ChooserViewClickListener(ActivityChooserView view) {
        this.chooserView = view;
    }

    ChooserViewClickListener(ActivityChooserView view, byte b) {
        this(view);
    }

    @Override
    public final void onClick(View v) {
        // The default ResolveInfo is mapped to its index, chooseActivity turns that index into an
        // Intent, and the Intent is started only if it is non-null.
        if (v == this.chooserView.h) {
            this.chooserView.b();
            ResolveInfo defaultActivity = this.chooserView.b.getDefaultActivity();
            int index = this.chooserView.b.getDataModel().getActivityIndex(defaultActivity);
            Intent launchIntent = this.chooserView.b.getDataModel().chooseActivity(index);
            if (launchIntent != null) {
                this.chooserView.s.startActivity(launchIntent);
            }
        } else if (v == this.chooserView.f) {
            this.chooserView.o = false;
            ActivityChooserView.access$2500(this.chooserView, this.chooserView.p);
        } else {
            // Any view other than h or f throws, so this listener must be attached only to those
            // two.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (((ActivityChooserAdapter) parent.getAdapter()).getItemViewType(position)) {
            case 0:
                this.chooserView.b();
                // While o is true a pick sets the default instead of launching, and row 0 is
                // ignored; picking row 2 makes index 2 the default.
                if (this.chooserView.o) {
                    if (position > 0) {
                        this.chooserView.b.getDataModel().setDefaultActivity(position);
                        return;
                    }
                    return;
                }
                // When getShowDefault is false, rows are shifted by one, so row 0 maps to
                // data-model index 1.
                if (!this.chooserView.b.getShowDefault()) {
                    position++;
                }
                Intent launchIntent = this.chooserView.b.getDataModel().chooseActivity(position);
                if (launchIntent != null) {
                    this.chooserView.s.startActivity(launchIntent);
                }
                return;
            case 1:
                // A type-1 row passes Integer.MAX_VALUE to access$2500; any other type throws.
                ActivityChooserView.access$2500(this.chooserView, Integer.MAX_VALUE);
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public final void onDismiss() {
        // n and a are each used only when non-null.
        if (this.chooserView.n != null) {
            this.chooserView.n.onDismiss();
        }
        if (this.chooserView.a != null) {
            this.chooserView.a.subUiVisibilityChanged(false);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v != this.chooserView.h) {
            throw new IllegalArgumentException();
        } else if (this.chooserView.b.getCount() <= 0) {
            return true;
        } else {
            this.chooserView.o = true;
            ActivityChooserView.access$2500(this.chooserView, this.chooserView.p);
            return true;
        }
    }
}

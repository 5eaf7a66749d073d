/*
 * Feeds an ActivityChooserView's list with entries from a ChooserHistoryModel, one row per
 * activity showing its icon and label, with an optional footer row at the end. getCount caps
 * activity rows at maxActivityCount, leaves out the default activity when it is hidden, and adds
 * one for the footer. getItemViewType makes only the last position the footer, and getItem shifts
 * positions past the default activity when it is hidden. Each setter calls notifyDataSetChanged
 * only when a value actually changes. setDataModel moves the chooser view's observer from the
 * previous model to the new one.
 */
package com.mivorio.dev530702.app513007;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ActivityChooserAdapter extends BaseAdapter {

    /**
     * Owner view. It supplies the context for inflating rows and loading strings, the observer
     * that setDataModel moves between models, and the adapter whose model setDataModel unregisters
     * from.
     */
    final ActivityChooserView chooserView;
    private ChooserHistoryModel dataModel;
    /**
     * Cap on activity rows: getCount reports at most this many, plus the footer.
     * measureContentWidth lifts it while measuring.
     */
    private int maxActivityCount = 4;
    private boolean showDefaultActivity = true;
    /**
     * Has an effect only on Honeycomb and later, where row 0 is activated when both this and
     * showDefaultActivity are true.
     */
    private boolean highlightDefaultActivity;
    /**
     * When true, one extra row of type 1 is appended after the activity rows.
     */
    private boolean showFooterView;

    /**
     * Returns the widest row in pixels by measuring every row with unspecified specs. The cap is
     * raised to Integer.MAX_VALUE first so that all the model's activities are measured, not only
     * the visible ones, and it is put back afterwards. Each iteration passes the previous row view
     * back in for reuse. With no rows the result is 0.
     */
    public final int measureContentWidth() {
        final int maxActivities = maxActivityCount;
        maxActivityCount = Integer.MAX_VALUE;
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = getCount();
        int measuredWidth = 0;
        View itemView = null;
        for (int i = 0; i < count; ++i) {
            itemView = getView(i, itemView, null);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            measuredWidth = Math.max(measuredWidth, itemView.getMeasuredWidth());
        }
        maxActivityCount = maxActivities;
        return measuredWidth;
    }

    public final void setMaxActivities(final int maxActivities) {
        if (maxActivityCount != maxActivities) {
            maxActivityCount = maxActivities;
            notifyDataSetChanged();
        }
    }

    /**
     * Unregistering from the old model and registering on the new one happen only while the view
     * is shown. An IllegalStateException from unregistering is ignored so that the swap still
     * completes. A null model is stored without registering anything.
     */
    public final void setDataModel(final ChooserHistoryModel dataModel) {
        final ChooserHistoryModel previousDataModel = chooserView.adapter.dataModel;
        if (previousDataModel != null && chooserView.isShown()) {
            try {
                previousDataModel.unregisterObserver(chooserView.modelDataSetObserver);
            }
            catch (IllegalStateException ex) {}
        }
        this.dataModel = dataModel;
        if (dataModel != null && chooserView.isShown()) {
            dataModel.registerObserver(chooserView.modelDataSetObserver);
        }
        // Unlike the other setters, this notifies even when the same model is passed again.
        notifyDataSetChanged();
    }

    public final void setShowFooter(final boolean showFooterView) {
        if (this.showFooterView != showFooterView) {
            this.showFooterView = showFooterView;
            notifyDataSetChanged();
        }
    }

    /**
     * A change to either flag triggers one notification for both.
     */
    public final void setShowDefaultAndHighlight(final boolean showDefaultActivity, final boolean highlightDefaultActivity) {
        if (showDefaultActivity != this.showDefaultActivity || this.highlightDefaultActivity != highlightDefaultActivity) {
            this.showDefaultActivity = showDefaultActivity;
            this.highlightDefaultActivity = highlightDefaultActivity;
            notifyDataSetChanged();
        }
    }

    public final ResolveInfo getDefaultActivity() {
        return dataModel.getDefaultActivity();
    }

    public final int getActivityCount() {
        return dataModel.getActivityCount();
    }

    public final int getMaxActivities() {
        return maxActivityCount;
    }

    public final ChooserHistoryModel getDataModel() {
        return dataModel;
    }

    public final boolean getShowDefault() {
        return showDefaultActivity;
    }

    @Override
    public final int getCount() {
        // Example: 6 activities with a default, default hidden, cap 4, footer on gives 6 - 1 = 5,
        // then min(5, 4) = 4, then 4 + 1 = 5 rows.
        int min;
        final int n = min = dataModel.getActivityCount();
        if (!showDefaultActivity) {
            min = n;
            if (dataModel.getDefaultActivity() != null) {
                min = n - 1;
            }
        }
        final int min2 = Math.min(min, maxActivityCount);
        if (showFooterView) {
            return min2 + 1;
        }
        return min2;
    }

    @Override
    public final Object getItem(final int n) {
        // The footer has no item and returns null. With the default present and hidden, position 0
        // maps to model index 1, position 1 to 2, and so on. Otherwise positions map one to one.
        switch (getItemViewType(n)) {
            case 1: {
                return null;
            }
            case 0: {
                int n2 = n;
                if (!showDefaultActivity) {
                    n2 = n;
                    if (dataModel.getDefaultActivity() != null) {
                        n2 = n + 1;
                    }
                }
                return dataModel.getActivity(n2);
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final int getItemViewType(final int n) {
        // The footer is always the last position. With a footer and a count of 5, only position 4
        // is type 1.
        if (showFooterView && n == getCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        switch (getItemViewType(n)) {
            case 1: {
                View inflate = view;
                // A recycled footer is reused only if its id is 1, which this branch sets right
                // after inflating, so the see-all title is set once per view.
                if (view == null || view.getId() != 1) {
                    inflate = LayoutInflater.from(chooserView.getContext()).inflate(R.layout.abs__activity_chooser_view_list_item, viewGroup, false);
                    inflate.setId(1);
                    ((TextView)inflate.findViewById(R.id.abs__title)).setText(chooserView.context.getString(R.string.activity_chooser_view_see_all));
                    return inflate;
                }
                return inflate;
            }
            case 0: {
                View inflate = view;
                // The incoming view is reused only when its id equals R.id.abs__list_item;
                // otherwise a new row is inflated.
                if (view == null || view.getId() != R.id.abs__list_item) {
                    inflate = LayoutInflater.from(chooserView.getContext()).inflate(R.layout.abs__activity_chooser_view_list_item, viewGroup, false);
                }
                final PackageManager packageManager = chooserView.context.getPackageManager();
                final ImageView imageView = (ImageView)inflate.findViewById(R.id.abs__icon);
                // getItem applies the default-activity offset, so the icon and label come from the
                // matching model entry.
                final ResolveInfo resolveInfo = (ResolveInfo)this.getItem(n);
                imageView.setImageDrawable(resolveInfo.loadIcon(packageManager));
                ((TextView)inflate.findViewById(R.id.abs__title)).setText(resolveInfo.loadLabel(packageManager));
                // setActivated exists only from Honeycomb. Row 0 is activated when it is the shown
                // default and highlighting is on. Every other row is explicitly deactivated so
                // that a recycled view does not keep the state.
                if (ActivityChooserView.IS_HONEYCOMB) {
                    if (showDefaultActivity && n == 0 && highlightDefaultActivity) {
                        inflate.setActivated(true);
                        return inflate;
                    }
                    inflate.setActivated(false);
                }
                return inflate;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    private ActivityChooserAdapter(final ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }
}

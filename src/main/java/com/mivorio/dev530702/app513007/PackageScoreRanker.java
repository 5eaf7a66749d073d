/*
 * On each lists change it resets every candidate's weight to zero and keys the candidates by
 * package name. It then adds each usage record's weight to its package's candidate, scaled by a
 * factor that shrinks after each match, and finally sorts the candidate list in place.
 */
package com.mivorio.dev530702.app513007;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PackageScoreRanker implements ListsChangeListener {
    /**
     * Reused map from package name to candidate, cleared on every call. A later candidate with the
     * same package replaces an earlier one, which then stays at weight 0.
     */
    private final Map scores;
    final ChooserHistoryModel context;


    private PackageScoreRanker(final ChooserHistoryModel context) {
        this.context = context;
        this.scores = new HashMap();
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    PackageScoreRanker(final ChooserHistoryModel chooserHistoryModel, final byte b) {
        this(chooserHistoryModel);
    }

    @Override
    public final void onListsChanged(final List list, final List list2) {
        float n = 1.0f;
        final Map scores = this.scores;
        scores.clear();
        for (int i = 0, size = list.size(); i < size; ++i) {
            final WeightedResolveInfo weightedResolveInfo = (WeightedResolveInfo) list.get(i);
            weightedResolveInfo.weight = 0.0f;
            scores.put(weightedResolveInfo.resolveInfo.activityInfo.packageName, weightedResolveInfo);
        }
        // Newer history entries count more; each older one is weighted down by 0.95
        for (int j = list2.size() - 1; j >= 0; --j) {
            final ActivityUsage activityUsage = (ActivityUsage) list2.get(j);
            final WeightedResolveInfo weightedResolveInfo2 = (WeightedResolveInfo) scores.get(activityUsage.activity.getPackageName());
            // Unknown packages are skipped and do not shrink the factor. Example: usages A, B, A,
            // each of weight 1, give A 1.0, then B 0.95, then A 0.9025, so A totals 1.9025.
            if (weightedResolveInfo2 != null) {
                final WeightedResolveInfo weightedResolveInfo3 = weightedResolveInfo2;
                weightedResolveInfo3.weight += n * activityUsage.weight;
                n *= 0.95f;
            }
        }
        // The order comes from WeightedResolveInfo's natural ordering.
        Collections.sort(list);
    }
}

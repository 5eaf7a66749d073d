/*
 * Pairs a ResolveInfo with a float weight so candidates can be sorted by it. compareTo orders by
 * weight from highest to lowest, and equals and hashCode look only at weight, so two entries with
 * different ResolveInfo but the same weight are equal.
 */
package com.mivorio.dev530702.app513007;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo implements Comparable {
    final ChooserHistoryModel history;
    public final ResolveInfo resolveInfo;
    /**
     * Not set by the constructor, so it is 0.0 until assigned.
     */
    public float weight;

    public WeightedResolveInfo(ChooserHistoryModel history, ResolveInfo resolveInfo) {
        this.history = history;
        this.resolveInfo = resolveInfo;
    }

    @Override
    public final int compareTo(Object other) {
        // Subtracts raw float bits, other minus this; for non-negative weights larger floats have
        // larger bits, e.g. this 2.0 (0x40000000) against other 1.0 (0x3F800000) gives a negative
        // result, so 2.0 sorts first.
        return Float.floatToIntBits(((WeightedResolveInfo)other).weight) - Float.floatToIntBits(this.weight);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (this != other) {
            if (other == null) {
                result = false;
            } else if (this.getClass() != other.getClass()) {
                result = false;
            } else if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(((WeightedResolveInfo)other).weight)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.weight) + 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("resolveInfo:").append(this.resolveInfo.toString());
        // BigDecimal prints the float's exact binary value, e.g. 0.1f appears as
        // 0.100000001490116119384765625.
        builder.append("; weight:").append(new BigDecimal(this.weight));
        builder.append("]");
        return builder.toString();
    }
}

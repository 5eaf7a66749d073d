/*
 * Value holder pairing an activity's component name with a time and a weight, with value-based
 * equality, hashing and a readable dump. All three fields are public and final, so an instance
 * never changes after construction and equal instances always hash alike.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;

import java.math.BigDecimal;

public final class ActivityUsage {
    public final ComponentName activity;
    public final long time;
    public final float weight;

    public ActivityUsage(ComponentName activity, long time, float weight) {
        this.activity = activity;
        this.time = time;
        this.weight = weight;
    }

    /**
     * ComponentName.unflattenFromString returns null when the string cannot be parsed, so activity
     * may be null here; equals and hashCode both treat a null activity as a valid value.
     */
    public ActivityUsage(String activityString, long time, float weight) {
        this(ComponentName.unflattenFromString(activityString), time, weight);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ActivityUsage activityUsage = (ActivityUsage) obj;
        if (this.activity == null) {
            if (activityUsage.activity != null) {
                return false;
            }
        } else if (!this.activity.equals(activityUsage.activity)) {
            return false;
        }
        // Weights are compared by bit pattern, so two NaN weights count as equal while 0.0f and
        // -0.0f do not, which keeps equals consistent with hashCode.
        if (this.time == activityUsage.time && Float.floatToIntBits(this.weight) == Float.floatToIntBits(activityUsage.weight)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Standard 31-multiplier combination: with a null activity, time 1 and weight bits 0, this
        // gives 31 * ((0 + 31) * 31 + 1) + 0 = 29822.
        return (31 * ((((this.activity == null ? 0 : this.activity.hashCode()) + 31) * 31) + ((int) (this.time ^ (this.time >>> 32))))) + Float.floatToIntBits(this.weight);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("; activity:").append(this.activity);
        sb.append("; time:").append(this.time);
        // Widening to double and wrapping in BigDecimal prints the exact binary value, so 0.1f
        // appears as 0.100000001490116119384765625 instead of 0.1.
        sb.append("; weight:").append(new BigDecimal((double) this.weight));
        sb.append("]");
        return sb.toString();
    }
}

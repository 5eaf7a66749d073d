/*
 * Writes a map with String keys and Parcelable values to a Parcel as a key array followed by a
 * Bundle, and reads it back in the same order. readMap needs the Parcel positioned where writeMap
 * wrote. writeMap writes both parts even for a null or empty map, so the layout stays fixed.
 */
package com.mivorio.dev530702.app513007;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ParcelMaps {
    private static final String[] EMPTY_STRINGS = new String[0];

    public ParcelMaps() {

    }

    /**
     * Returns an empty map for a null parcel. The type's class loader unparcels the values, and
     * each is cast to type, so a mismatched value throws ClassCastException.
     */
    public static Map readMap(final Parcel parcel, final Class type) {
        Map map = new HashMap();

        if (parcel != null) {
            String[] keys = parcel.createStringArray();
            Bundle bundle = parcel.readBundle(type.getClassLoader());

            for (String key : keys) {
                map.put(key, type.cast(bundle.getParcelable(key)));
            }
        }

        return map;
    }

    public static void writeMap(final Map map, final Parcel parcel) {
        // Keys must be Strings and values Parcelable, or the casts below throw.
        if (map != null && map.size() > 0) {
            Bundle bundle = new Bundle();

            for (Object entryObj : map.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                String key = (String) entry.getKey();
                Parcelable value = (Parcelable) entry.getValue();
                bundle.putParcelable(key, value);
            }

            // Keys come from the same map as the Bundle entries, so every written key has a value
            // in the Bundle.
            Set<String> keys = map.keySet();
            parcel.writeStringArray(keys.toArray(new String[keys.size()]));
            parcel.writeBundle(bundle);
        } else {
            // An empty array plus an empty Bundle keeps the two-part layout readMap expects.
            parcel.writeStringArray(ParcelMaps.EMPTY_STRINGS);
            parcel.writeBundle(Bundle.EMPTY);
        }
    }
}

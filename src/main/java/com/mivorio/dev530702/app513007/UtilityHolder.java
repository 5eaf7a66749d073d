/*
 * Has no members; instances come only from the package-private byte constructor.
 */
package com.mivorio.dev530702.app513007;

public final class UtilityHolder {

    private UtilityHolder() {
    }

    UtilityHolder(byte b) {
        this();
    }
}

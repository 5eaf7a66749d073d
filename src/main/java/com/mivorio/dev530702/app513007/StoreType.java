/*
 * Lists app stores with fixed numeric codes and picks one of them by code.
 */
package com.mivorio.dev530702.app513007;

public enum StoreType {
    GOOGLE_PLAY(0),
    AMAZON_APP_STORE(1),
    SAMSUNG_APP_STORE(2);

    private final int code;

    StoreType(int code) {
        this.code = code;
    }

    /**
     * Returns the first constant, in declaration order, whose code is 0, and with these codes that
     * is GOOGLE_PLAY.
     */
    public static StoreType detect() {
        if (GOOGLE_PLAY.code == 0) {
            return GOOGLE_PLAY;
        }
        if (AMAZON_APP_STORE.code == 0) {
            return AMAZON_APP_STORE;
        }
        if (SAMSUNG_APP_STORE.code == 0) {
            return SAMSUNG_APP_STORE;
        }
        return GOOGLE_PLAY;
    }
}

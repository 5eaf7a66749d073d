/*
 * Declares an empty package-private final class with no members.
 */
package com.mivorio.dev530702.app513007;

final class PlayerStateSwitchMap {
}

/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.mivorio.dev530702.app513007;

final class PlayerEnumSwitchMapCopy {}

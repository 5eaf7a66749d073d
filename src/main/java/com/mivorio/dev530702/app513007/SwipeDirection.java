/*
 * Holds three constants, NONE, DOWN and UP, with no fields or methods.
 */
package com.mivorio.dev530702.app513007;

public enum SwipeDirection
{
    NONE, DOWN, UP
}

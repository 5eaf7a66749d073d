/*
 * Adds no members of its own; it only extends AdsHostBase.
 */
package com.mivorio.dev530702.app513007;

public interface AdsHost extends AdsHostBase {
}

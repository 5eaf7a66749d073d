package com.mivorio.dev530702.app513007;

/**
 * Marks a screen that hosts ads. It declares nothing: ActivityLifecycle is handed the layout an
 * ad goes in.
 */
public interface AdsHostBase {
}

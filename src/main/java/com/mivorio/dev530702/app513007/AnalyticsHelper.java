package com.mivorio.dev530702.app513007;

/**
 * Stand-in for the analytics service, which is not rebuilt: the app carries no analytics library,
 * so analytics is never enabled.
 */
final class AnalyticsHelper {
	static boolean isEnabled() {
		return false;
	}
}

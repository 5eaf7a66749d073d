package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player settings, kept in the activity's preferences file beside its repeat and play order.
 */
final class PodcastPreferences {
	// STREAM unless another player type is stored; a stored string that is no PlayerType name throws.
	static PlayerType getPlayerType(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.mivorio.dev530702.app513007.AudioActivity", Context.MODE_PRIVATE);
		return PlayerType.valueOf(sp.getString("PLAYER_TYPE", PlayerType.STREAM.name()));
	}
}

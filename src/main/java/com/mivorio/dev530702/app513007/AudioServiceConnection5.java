/*
 * Connects the Audio83266 player to the audio service. On connection it stores the service taken
 * from the WeakBinder, marks it bound, refreshes the controls and reconciles the player's playlist
 * with the one the service holds, then calls further player helpers. On disconnection only the
 * bound flag is cleared, and the audioService reference stays set.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection5 implements ServiceConnection
{
	final Audio83266 player;

	AudioServiceConnection5(Audio83266 player)
	{
		this.player = player;
	}

	@Override public final void onServiceConnected(ComponentName name, IBinder service)
	{
		// The binder must be a WeakBinder wrapping an AudioService; any other binder type throws
		// ClassCastException here.
		player.audioService = (AudioService)((WeakBinder)service).getTarget();
		player.audioServiceBound = true;

		player.updateControls();

		Audio83266.access$4000();
		if (player.audioService.getPlaybackState() == PlaybackState.Paused)
		{
			Audio83266.access$6800(player);
		}
		if ((player.playlist != null) && (player.audioService != null))
		{
			// Ensure the service is showing correct playlist.
			Playlist audioServicePlaylist = player.audioService.getPlaylist();
			// There are three cases. An absent or empty service playlist receives the player's
			// list. An equivalent one replaces the player's copy. Any other playlist is left
			// untouched in both places.
			if ((audioServicePlaylist == null) || (audioServicePlaylist.size() == 0))
			{
				player.audioService.setPlaylist(player.playlist);
				player.audioService.refresh();
				player.audioService.applyMode(Audio83266.access$4800());
			}
			else if ((player.playlist.isEquivalentTo(audioServicePlaylist)))
			{
				// After this assignment the player, the service and the list adapter all refer to
				// one Playlist instance.
				player.playlist = audioServicePlaylist;
				player.audioService.refresh();
				player.audioService.applyMode(Audio83266.access$4800());
				Audio83266.access$4800();

				PlaylistAdapter adapter = (PlaylistAdapter)player.getListAdapter();
				if (adapter != null)
				{
					adapter.setPlaylist(audioServicePlaylist);
				}
			}

			Audio83266.access$4800();
			if (player.resumePending)
			{
				Audio83266.access$7600(player);
				Audio83266.access$7700(player);
			}
		}

		Audio83266.access$7100(player);
	}

	@Override public final void onServiceDisconnected(ComponentName name)
	{
		player.audioServiceBound = false;
	}
}

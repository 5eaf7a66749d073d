/*
 * Binding callback that hands the bound AudioService to the Audio83252 screen. It then reconciles
 * the screen's playlist with the service's playlist before refreshing controls. A matching,
 * non-empty service playlist is adopted by the screen. A service with no tracks is given the
 * screen's playlist.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection3
implements ServiceConnection
{
	final Audio83252 audio;

	AudioServiceConnection3(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		// The binder must be a WeakBinder wrapping the service; any other binder type makes this
		// cast throw.
		audio.audioService = ((AudioService)((WeakBinder)service).getTarget());
		audio.audioBound = true;
		audio.onServiceBound();

		Audio83252.refreshProgressView();
		if (audio.audioService.getState() == PlaybackState.Paused)
			Audio83252.showPausedState(audio);

		if ((audio.playlist != null) && (audio.audioService != null))
		{
			Playlist servicePlaylist = audio.audioService.getPlaylist();

			if ((servicePlaylist != null) && (servicePlaylist.size() != 0))
			{
				if (audio.playlist.matches(servicePlaylist))
				{
					audio.playlist = servicePlaylist;

					audio.audioService.reloadPlaylist();
					audio.audioService.selectTrack(Audio83252.currentIndex());

					Audio83252.currentIndex();
					PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
					if (adapter != null)
						adapter.setPlaylist(servicePlaylist);
				}
			}
			else
			{
				// The service playlist is null or empty, so the screen's list is pushed to the
				// service and selected at the screen's current index.
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.reloadPlaylist();
				audio.audioService.selectTrack(Audio83252.currentIndex());
			}

			Audio83252.currentIndex();
			// resumePending is only acted on when the screen has a playlist, and the queue is
			// restored before playback.
			if (audio.resumePending)
			{
				Audio83252.restoreQueue(audio);
				Audio83252.restorePlayback(audio);
			}
		}

		Audio83252.updateControls(audio);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		// Only the bound flag changes; audioService keeps its last reference.
		audio.audioBound = false;
	}
}

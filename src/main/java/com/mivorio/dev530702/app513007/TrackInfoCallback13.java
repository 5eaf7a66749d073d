/*
 * Handles metadata arriving for one track. It removes dialog 3, stops loading, copies title and
 * description from the AudioItem and artist, album and genre from the result, then rebuilds and
 * shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback13 implements MetadataListener2 {

	final Audio83269 activity;

	final AudioItem track;

	TrackInfoCallback13(Audio83269 activity, AudioItem track) {
		this.activity = activity;
		this.track = track;
	}

	public final void onMetadataLoaded(TrackInfo info) {
		activity.removeDialog(3);
		activity.stopTrackInfoLoading();
		activity.trackTitle = track.getTitle();
		// A null result leaves artist, album and genre empty; the comment is always cleared.
		if (info != null) {
			activity.trackArtist = info.getArtist();
			activity.trackAlbum = info.getAlbum();
			activity.trackGenre = info.getGenre();
		} else {
			activity.trackArtist = "";
			activity.trackAlbum = "";
			activity.trackGenre = "";
		}
		activity.trackComment = "";
		activity.trackDescription = track.getDescription();
		// The fields are set before the dialog is rebuilt and shown, so dialog 2 reflects the new
		// values.
		activity.updateTrackInfoDialog();
		activity.trackInfoShowing = true;
		activity.clearTrackInfoTask();
		activity.showDialog(2);
	}
}

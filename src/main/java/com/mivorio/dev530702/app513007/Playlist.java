package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * An ordered list of tracks with a current index, a play order, a repeat mode and the playback
 * state of the service that plays it. The id names the list's source, the asset folder its
 * tracks are read from, so two lists from the same source compare as such (hasSameSource). Built
 * by PlaylistExpander and read back by PlaylistFileStore.
 */
public class Playlist {

	private static final Random random = new Random();

	String id;
	String name;
	String title;
	String description;
	String owner;
	String folder;
	TrackType trackType;
	final List<AudioItem> items = new ArrayList<AudioItem>();
	int currentIndex = -1;
	PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	RepeatMode repeatMode = RepeatMode.OFF;
	// Permutation of the indices, followed when the play order is SHUFFLE; null until shuffled
	int[] shuffleOrder;
	private volatile PlaybackState state = PlaybackState.Stopped;

	Playlist() {
	}

	/**
	 * True when an entry of the arrays is a PLAYLIST, which has to be fetched and expanded before
	 * the list can be shown.
	 */
	public static boolean isExpandable(Context context, int typesResId, int filesResId) {
		Resources res = context.getResources();
		String[] types = res.getStringArray(typesResId);
		String[] files = res.getStringArray(filesResId);
		for (int i = 0; (i < types.length) && (i < files.length); i++) {
			if ((files[i] != null) && (files[i].length() > 0) &&
				(TrackType.PLAYLIST.name().equals(types[i].trim()))) return true;
		}
		return false;
	}

	/**
	 * Playlists keep no state shared between instances, so there is nothing to refresh before
	 * they are compared.
	 */
	public static void refreshState() {
	}

	public int size() {
		return items.size();
	}

	public AudioItem getItem(int index) {
		return isValidIndex(index) ? items.get(index) : null;
	}

	public boolean isValidIndex(int index) {
		return (index >= 0) && (index < items.size());
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public boolean isCurrentIndex(int index) {
		return index == currentIndex;
	}

	public AudioItem getCurrentItem() {
		return getItem(currentIndex);
	}

	public int indexOf(AudioItem item) {
		for (int i = 0; i < items.size(); i++) {
			if (AudioItem.isSame(items.get(i), item)) return i;
		}
		return -1;
	}

	public int indexOfUri(String uri) {
		for (int i = 0; i < items.size(); i++) {
			if ((uri != null) && uri.equals(items.get(i).getUri())) return i;
		}
		return -1;
	}

	// Key under which the track's resume position is saved
	public String getTrackKey(int index) {
		AudioItem item = getItem(index);
		return (item != null) ? item.getKey() : null;
	}

	/**
	 * Moves to the track after the current one in the play order. A finished track is played
	 * again under ONE_TRACK; a user's request moves on under any repeat mode. After the last track
	 * the list starts over unless repeat is OFF, in which case nothing moves and false is returned.
	 */
	public boolean moveToNext(TransitionType transition) {
		int count = items.size();
		if (count == 0) return false;
		if ((transition == TransitionType.AUTOMATIC) && (repeatMode == RepeatMode.ONE_TRACK) && isValidIndex(currentIndex)) return true;
		int[] order = getOrder();
		int position = positionOf(order, currentIndex);
		if (position + 1 < count) {
			currentIndex = order[position + 1];
		} else if (repeatMode != RepeatMode.OFF) {
			currentIndex = order[0];
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Moves to the track before the current one in the play order, wrapping to the last track
	 * unless repeat is OFF.
	 */
	public boolean moveToPrevious() {
		int count = items.size();
		if (count == 0) return false;
		int[] order = getOrder();
		int position = positionOf(order, currentIndex);
		if (position > 0) {
			currentIndex = order[position - 1];
		} else if (repeatMode != RepeatMode.OFF) {
			currentIndex = order[count - 1];
		} else {
			return false;
		}
		return true;
	}

	// The indices in play order; a missing or outdated shuffle order is made afresh
	private int[] getOrder() {
		if (playOrder == PlayOrder.SHUFFLE) {
			if ((shuffleOrder == null) || (shuffleOrder.length != items.size())) shuffle();
			return shuffleOrder;
		}
		int[] order = new int[items.size()];
		for (int i = 0; i < order.length; i++) order[i] = i;
		return order;
	}

	private static int positionOf(int[] order, int index) {
		for (int i = 0; i < order.length; i++) {
			if (order[i] == index) return i;
		}
		return -1;
	}

	/**
	 * Makes a new random shuffle order that starts with the current track, if any.
	 */
	public void shuffle() {
		int[] order = new int[items.size()];
		for (int i = 0; i < order.length; i++) order[i] = i;
		for (int i = order.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int swap = order[i];
			order[i] = order[j];
			order[j] = swap;
		}
		int first = positionOf(order, currentIndex);
		if (first > 0) {
			order[first] = order[0];
			order[0] = currentIndex;
		}
		shuffleOrder = order;
	}

	/**
	 * Takes the other list's shuffle order when both hold the same tracks. False when there is no
	 * order to copy or the tracks differ.
	 */
	public boolean copyShuffleOrder(Playlist other) {
		if ((other == null) || (other.shuffleOrder == null) || (! hasSameTracks(other))) return false;
		shuffleOrder = other.shuffleOrder.clone();
		return true;
	}

	/**
	 * Same origin: the same id and owner. The tracks may differ, as after a new expansion.
	 */
	public boolean hasSameSource(Playlist other) {
		return (other != null) && AudioItem.equal(id, other.id) && AudioItem.equal(owner, other.owner);
	}

	/**
	 * Same origin and the same tracks in the same order.
	 */
	public boolean matches(Playlist other) {
		return hasSameSource(other) && hasSameTracks(other);
	}

	private boolean hasSameTracks(Playlist other) {
		if (other.items.size() != items.size()) return false;
		for (int i = 0; i < items.size(); i++) {
			if (! AudioItem.isSame(items.get(i), other.items.get(i))) return false;
		}
		return true;
	}

	// Never null
	public PlaybackState getState() {
		return state;
	}

	public void setState(PlaybackState state) {
		this.state = (state != null) ? state : PlaybackState.Stopped;
	}

	public PlayOrder getPlayOrder() {
		return playOrder;
	}

	public void setPlayOrder(PlayOrder playOrder) {
		this.playOrder = playOrder;
	}

	public RepeatMode getRepeatMode() {
		return repeatMode;
	}

	public void setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	// Asset folder that ASSET URIs are relative to
	public String getFolder() {
		return folder;
	}

	// Type given to entries that name none
	public TrackType getTrackType() {
		return trackType;
	}
}

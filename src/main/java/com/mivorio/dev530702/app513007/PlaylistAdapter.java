package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Objects;

/**
 * Rows of a playlist, one per track: the title in text1 and the description in text2. The current
 * track's title is bold and starts with a mark for the playlist's state: playing, paused,
 * preparing or stopped. On Audio83291 the description is followed by the track's state in the
 * audio cache, once the cache service is bound.
 */
public class PlaylistAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final Audio83291 activity;
	private final String[] cacheStates;
	private final int rowLayout;
	private Playlist playlist;

	public PlaylistAdapter(Context context, Playlist playlist, int rowLayout) {
		this.inflater = LayoutInflater.from(context);
		this.activity = (context instanceof Audio83291) ? (Audio83291) context : null;
		this.cacheStates = context.getResources().getStringArray(R.array.cache_states);
		this.playlist = playlist;
		this.rowLayout = rowLayout;
	}

	public void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (playlist != null) ? playlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (playlist != null) ? playlist.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = (convertView != null) ? convertView : inflater.inflate(rowLayout, parent, false);
		AudioItem item = playlist.getItem(position);
		boolean current = playlist.isCurrentIndex(position);
		String title = (item.getTitle() != null) ? item.getTitle() : "";
		TextView text1 = (TextView) row.findViewById(android.R.id.text1);
		text1.setText(current ? mark(playlist.getState()) + title : title);
		text1.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
		TextView text2 = (TextView) row.findViewById(android.R.id.text2);
		CacheState cacheState = ((activity != null) && (activity.cacheService != null))
				? activity.cacheService.getStatus(item.getKey()) : CacheState.NONE;
		String cacheText = cacheStates[cacheState.ordinal()];
		text2.setText((cacheText.length() > 0) ? Objects.toString(item.getDescription(), "") + " (" + cacheText + ")" : item.getDescription());
		return row;
	}

	private static String mark(PlaybackState state) {
		switch (state) {
		case Playing:
			return "\u25B6 ";
		case Paused:
			return "\u2016 ";
		case Preparing:
			return "\u2026 ";
		default:
			return "\u25A0 ";
		}
	}
}

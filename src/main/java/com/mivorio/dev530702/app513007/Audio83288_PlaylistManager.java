/*
 * Runs playlist load, expand and save jobs as an IntentService, which handles queued intents one
 * at a time on a worker thread through onHandleIntent, choosing by action string. LOAD reads a
 * file through PlaylistFileStore and accepts it only when it is recent enough. EXPAND adds tracks
 * from four string-array resources to the current playlist with PlaylistExpander and may save the
 * result, and SAVE writes the current playlist to a file. The active playlist sits in a
 * process-wide static field, and each status is stored both in a field and in SharedPreferences,
 * so static helpers can check progress from any context. Results are broadcast with a filename,
 * playlist id or status name, and a CANCEL intent is handled right away in onStartCommand, which
 * sets a flag and cancels any store or expander.
 */
package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio83288_PlaylistManager extends IntentService
{
	/**
	 * SharedPreferences file holding the status under STAT_KEY; readStatus and setStatus depend on
	 * sharing this name.
	 */
	private static final String PREFS_NAME = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager";
	private static final String STAT_KEY = "STATUS";

	/**
	 * Actions handled by onHandleIntent; onStartCommand intercepts CANCEL first, so it can act
	 * while a job is still running.
	 */
	private static final String PLAYLIST_MANAGER_ACTION_LOAD = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.action.LOAD";
	private static final String PLAYLIST_MANAGER_ACTION_EXPAND = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.action.EXPAND";
	private static final String PLAYLIST_MANAGER_ACTION_SAVE = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.action.SAVE";
	private static final String PLAYLIST_MANAGER_ACTION_CANCEL = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.action.CANCEL";

	/**
	 * Broadcast actions for results; ERROR and NOT_LOADED add the status name in the STATUS extra
	 * to identify the failure.
	 */
	private static final String PLAYLIST_MANAGER_LOADED = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.broadcast.PLAYLIST_LOADED";
	private static final String PLAYLIST_MANAGER_NOT_LOADED = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String PLAYLIST_MANAGER_EXPANDED = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String PLAYLIST_MANAGER_SAVED = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String PLAYLIST_MANAGER_ERROR = "com.mivorio.dev530702.app513007.Audio83288.PlaylistManager.broadcast.ERROR";

	/**
	 * Extra keys used in both requests and replies; unlike the action names they contain no
	 * Audio83288 segment.
	 */
	private static final String PLAYLIST_MANAGER_EXTRA_FILENAME = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILENAME";
	private static final String PLAYLIST_MANAGER_EXTRA_STATUS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.STATUS";
	private static final String PLAYLIST_MANAGER_EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app513007.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String PLAYLIST_MANAGER_EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.FILES_RES_ID";
	private static final String PLAYLIST_MANAGER_EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TITLES_RES_ID";
	private static final String PLAYLIST_MANAGER_EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String PLAYLIST_MANAGER_EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app513007.PlaylistManager.extra.PLAYLIST_ID";
	private static final String PLAYLIST_MANAGER_EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app513007.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	/**
	 * Process-wide playlist: LOAD and EXPAND replace it when they succeed, and EXPAND and SAVE
	 * read it. It is static, so it outlives the service instance.
	 */
	private static Playlist currentPlaylist = null;
	
	static Playlist getCurrentPlaylist()
	{
	    return currentPlaylist;
	}
	
	/**
	 * Gives UNKNOWN when nothing was stored yet; valueOf throws IllegalArgumentException for text
	 * that is not a PlaylistStatus name.
	 */
	static PlaylistStatus readStatus(ContextWrapper ctx)
	{
	    PlaylistStatus status = PlaylistStatus.UNKNOWN;
	    SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
	    if(settings != null)
	    {
	        if(settings.contains(STAT_KEY))
	        {
	            status = PlaylistStatus.valueOf(settings.getString(STAT_KEY, PlaylistStatus.UNKNOWN.name()));
	        }
	    }
	    return status;
	}
	
	/**
	 * Lets callers set or clear the playlist that later EXPAND and SAVE intents use.
	 */
	static void setCurrentPlaylist(Playlist playlist)
	{
	    Audio83288_PlaylistManager.currentPlaylist = playlist;
	}

	/**
	 * Store of the current load or save, replaced on each one; volatile because the worker thread
	 * writes it while main-thread callbacks read it.
	 */
	private volatile PlaylistFileStore storage = null;

	/**
	 * Expander of the running expansion, kept so a cancel can reach it from the main thread.
	 */
	private volatile PlaylistExpander expander = null;

	/**
	 * Raised by a CANCEL intent and never reset, so every later LOAD or EXPAND handled by this
	 * instance reports a cancellation.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Most recent status given to setStatus, read by broadcastError and the NOT_LOADED message.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * Returns null unless the file loaded and is fresh enough. A cancelled store leaves the status
	 * as it was, and a failed one sets ERROR_LOADING.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs)
	{
	    Playlist playlist = null;
	    storage = new PlaylistFileStore();
	    if(storage != null)
	    {
	        try
	        {
	            // Captured before the load, so a file changed during the load gets a negative age
	            // and is treated as stale when a limit is set.
	            long now = System.currentTimeMillis();
	            storage.load(this, filename);
	            long lastModified = storage.lastModified;
	            if(!storage.isCancelled() && !storage.hasFailed())
	            {
	                long age = now - lastModified;
	                // A limit of zero or less disables the check. With the default 86,400,000 ms,
	                // an age of 100,000,000 ms is too old, giving STALE and a null result.
	                if(maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs))
	                {
	                    setStatus(PlaylistStatus.STALE);
	                }
	                else
	                {
	                    playlist = storage.getPlaylist(this);
	                    setStatus(PlaylistStatus.FRESH);
	                }
	            }
	            else if(storage.hasFailed())
	            {
	                setStatus(PlaylistStatus.ERROR_LOADING);
	            }
	        }
	        catch (FileNotFoundException e)
	        {
	            setStatus(PlaylistStatus.NOT_FOUND);
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            setStatus(PlaylistStatus.ERROR_LOADING);
	        }
	    }
	    return playlist;
	}

	/**
	 * Writes the playlist and broadcasts SAVED with the filename; a null playlist, a null or empty
	 * filename or an IOException ends in ERROR_SAVING plus an error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename)
	{
	    if(playlist != null && filename != null && ! "".equals(filename))
	    {
	        // Set before the store is created, so onDestroy sees SAVING and does not cancel this
	        // store.
	        setStatus(PlaylistStatus.SAVING);
	        storage = new PlaylistFileStore(playlist);
	        if(storage != null)
	        {
	            try
	            {
	                storage.save(this, filename);
	                setStatus(PlaylistStatus.SAVED);
	                Intent intent = new Intent();
	                intent.setAction(PLAYLIST_MANAGER_SAVED);
	                intent.addCategory(Intent.CATEGORY_DEFAULT);
	                intent.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
	                sendBroadcast(intent);
	                // Leaves the method on success, so the code below runs only on failure.
	                return;
	            }
	            catch(IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	    setStatus(PlaylistStatus.ERROR_SAVING);
	    broadcastError(filename, null);
	}

	/**
	 * Sets the field, then stores the name; commit writes to disk before returning, so the status
	 * is saved before the caller broadcasts.
	 */
	private void setStatus(PlaylistStatus status)
	{
	    this.status = status;
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    if(settings != null)
	    {
	        SharedPreferences.Editor ed = settings.edit();
	        if(ed != null)
	        {
	            ed.putString(STAT_KEY, status.name());
	            ed.commit();
	        }
	    }
	}
	
	/**
	 * Reports the status current at the time of the call, so callers set the failure status first;
	 * filename and id extras are added only when non-null.
	 */
	private void broadcastError(String filename, String playlistId)
	{
	    Intent intent = new Intent();
	    intent.setAction(PLAYLIST_MANAGER_ERROR);
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.putExtra(PLAYLIST_MANAGER_EXTRA_STATUS, status.name());
	    if(filename != null)
	    {
	        intent.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
	    }
	    if(playlistId != null)
	    {
	        intent.putExtra(PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID, playlistId);
	    }
	    sendBroadcast(intent);
	}

	/**
	 * These helpers read the persisted status rather than an instance field, so any context can
	 * call them.
	 */
	static boolean isExpanding(ContextWrapper ctx)
	{
	    return readStatus(ctx) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper ctx)
	{
	    PlaylistStatus status = readStatus(ctx);
	    return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper ctx)
	{
	    PlaylistStatus status = readStatus(ctx);
	    return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	public Audio83288_PlaylistManager()
	{
		super("Audio83288_PlaylistManager");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	/**
	 * Cancels a pending or running load, but not a save, and a pending or running expansion before
	 * shutdown.
	 */
	@Override
	public void onDestroy()
	{
		if(status != PlaylistStatus.SAVING && storage != null && (storage.isPending() || storage.isRunning()))
		{
			storage.state = TaskState.CANCELLED;
		}
		if(expander != null && (expander.isPending() || expander.isRunning()))
		{
			expander.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Runs on the IntentService worker thread, handling queued intents one by one in arrival
	 * order.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
	    if(intent != null)
	    {
	        final String action = intent.getAction();
	        if (PLAYLIST_MANAGER_ACTION_LOAD.equals(action))
	        {
	            // Persisted before reading, so isLoadingOrExpanding is true for the duration of
	            // the load.
	            setStatus(PlaylistStatus.LOADING);
	            String filename = intent.getStringExtra(PLAYLIST_MANAGER_EXTRA_FILENAME);
	            // Defaults to 86,400,000 ms, one day, when the extra is absent.
	            long maxAgeMillisecs = intent.getLongExtra(PLAYLIST_MANAGER_EXTRA_MAX_AGE_MILLISECS, 86400000);
	            if(filename == null || "".equals(filename))
	            {
	                setStatus(PlaylistStatus.ERROR_LOADING);
	                broadcastError(filename, null);
	            }
	            else
	            {
	                Playlist p = loadPlaylist(filename, maxAgeMillisecs);
	                // Checked after loadPlaylist returns because a cancel can arrive during it;
	                // cancellation takes precedence over a loaded playlist.
	                if(cancelled || (storage != null && storage.isCancelled()) || (expander != null && expander.isCancelled()))
	                {
	                    setStatus(PlaylistStatus.CANCELLED_LOADING);
	                    broadcastError(filename, null);
	                }
	                else if(p != null)
	                {
	                    if(p != null)
	                    {
	                        Intent msg = new Intent();
	                        msg.setAction(PLAYLIST_MANAGER_LOADED);
	                        msg.addCategory(Intent.CATEGORY_DEFAULT);
	                        // Replaced before broadcasting, so a receiver calling
	                        // getCurrentPlaylist sees the new playlist.
	                        currentPlaylist = p;
	                        msg.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
	                        sendBroadcast(msg);
	                    }
	                }
	                else
	                {
	                    // Covers STALE, NOT_FOUND and ERROR_LOADING, as well as LOADING left by a
	                    // store that was cancelled but did not fail; the status extra tells them
	                    // apart.
	                    Intent msg = new Intent();
	                    msg.setAction(PLAYLIST_MANAGER_NOT_LOADED);
	                    msg.addCategory(Intent.CATEGORY_DEFAULT);
	                    msg.putExtra(PLAYLIST_MANAGER_EXTRA_STATUS, status.name());
	                    msg.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
	                    sendBroadcast(msg);
	                }
	            }
	        }
	        else if(PLAYLIST_MANAGER_ACTION_EXPAND.equals(action))
	        {
	            setStatus(PlaylistStatus.EXPANDING);
	            Playlist p = null;
	            // Captured once so a concurrent setCurrentPlaylist cannot change the playlist
	            // halfway through the expansion.
	            Playlist current = currentPlaylist;
	            if(current != null)
	            {
	                String pid = current.getId();
	                // Missing ids default to 0, and getStringArray(0) throws
	                // Resources.NotFoundException, giving ERROR_EXPANDING.
	                int filesResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_FILES_RES_ID,0);
	                int titlesResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_TITLES_RES_ID,0);
	                int descrsResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_DESCRIPTIONS_RES_ID,0);
	                int typesResId = intent.getIntExtra(PLAYLIST_MANAGER_EXTRA_TRACK_TYPES_RES_ID,0);
	                String filename = intent.getStringExtra(PLAYLIST_MANAGER_EXTRA_FILENAME);
	                boolean save = false;
	                // A null filename passes this test, so the save flag is read and savePlaylist
	                // then rejects the name with ERROR_SAVING.
	                if(!"".equals(filename))
	                {
	                    save = intent.getBooleanExtra(PLAYLIST_MANAGER_EXTRA_SAVE_AFTER_EXPANDING, false);
	                }
	                if(cancelled)
	                {
	                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                    broadcastError(null, current.getId());
	                }
	                else if(current != null)
	                {
	                    Resources res = getResources();
	                    if(res != null)
	                    {
	                        expander = new PlaylistExpander(current.getId(), current.getTitle());
	                        if(expander != null)
	                        {
	                            try {
		                            // All four arrays are loaded before building, so one missing
		                            // array leaves p null.
		                            String[] files = res.getStringArray(filesResId);
		                            String[] titles = res.getStringArray(titlesResId);
		                            String[] descrs = res.getStringArray(descrsResId);
		                            String[] types = res.getStringArray(typesResId);
		                            // Copies the current playlist's tracks, shuffle mode, repeat
		                            // mode and start index into the expander, appends the resource
		                            // tracks and builds a new playlist.
		                            p = expander.setTracks(current.getTracks())
		                                    .setShuffleMode(current.getShuffleMode())
		                                    .setRepeatMode(current.getRepeatMode())
		                                    .setStartIndex(current.getStartIndex())
		                                    .addTracks(files,titles,descrs,types)
		                                    .build();
	                            } catch (Resources.NotFoundException e) {
	                            	// p stays null, so the result is ERROR_EXPANDING
	                            	e.printStackTrace();
	                            }
	                        }
	                    }
	                }
	                // Only the early cancelled branch sets this status, and it has already
	                // broadcast, so nothing more is sent.
	                if(status == PlaylistStatus.CANCELLED_EXPANDING)
	                {
	                    // Already reported above
	                }
	                else if(cancelled || expander != null && expander.isCancelled())
	                {
	                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                    broadcastError(null, pid);
	                }
	                else if(p != null)
	                {
	                    // Set before the broadcast and any save; a save then moves the status on
	                    // to SAVING and then SAVED or ERROR_SAVING.
	                    setStatus(PlaylistStatus.EXPANDED);
	                    if(p != null)
	                    {
	                        Intent msg = new Intent();
	                        msg.setAction(PLAYLIST_MANAGER_EXPANDED);
	                        msg.addCategory(Intent.CATEGORY_DEFAULT);
	                        currentPlaylist = p;
	                        msg.putExtra(PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID, p.getId());
	                        sendBroadcast(msg);
	                    }
	                    if(save)
	                    {
	                        savePlaylist(p, filename);
	                    }
	                }
	                else
	                {
	                    setStatus(PlaylistStatus.ERROR_EXPANDING);
	                    broadcastError(null, pid);
	                }
	            }
	            else
	            {
	                // No current playlist exists, so the error has neither a filename nor an id.
	                setStatus(PlaylistStatus.ERROR_EXPANDING);
	                broadcastError(null, null);
	            }
	        }
	        else if(PLAYLIST_MANAGER_ACTION_SAVE.equals(action))
	        {
	            // Saves the playlist current at this moment; if it is null the result is
	            // ERROR_SAVING.
	            setStatus(PlaylistStatus.SAVING);
	            String filename = intent.getStringExtra(PLAYLIST_MANAGER_EXTRA_FILENAME);
	            savePlaylist(currentPlaylist, filename);
	        }
	        else if(PLAYLIST_MANAGER_ACTION_CANCEL.equals(action))
	        {
	            // cancellation is handled in onStartCommand
	        }
	    }
	}
	
	/**
	 * Runs on the main thread as each intent arrives, before it is queued, so a CANCEL acts at
	 * once rather than after the running job. The CANCEL intent is still passed to super and later
	 * reaches onHandleIntent, where it is ignored.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if(intent != null)
		{
			final String action = intent.getAction();
			if(PLAYLIST_MANAGER_ACTION_CANCEL.equals(action))
			{
				cancelled = true;
				// The store is marked cancelled whatever it is doing, even mid-save, whereas
				// onDestroy skips it while the status is SAVING.
				if(storage != null)
				{
					storage.state = TaskState.CANCELLED;
				}
				if(expander != null)
				{
					expander.cancel();
				}
				// Asks the system to stop the service; onDestroy then runs its own cancellation
				// checks.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}

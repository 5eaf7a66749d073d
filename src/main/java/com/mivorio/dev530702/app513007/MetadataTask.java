/*
 * Reads title, artist, album, year, duration and genre tags for one media path off the main thread
 * with MediaMetadataRetriever, and hands the resulting TrackInfo to a MetadataListener2.
 * doInBackground does the reading, and onPostExecute delivers the result unless the task was
 * cancelled. onCancelled drops the listener so that no result reaches it afterwards.
 */
package com.mivorio.dev530702.app513007;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;

public final class MetadataTask extends AsyncTask<String, Object, TrackInfo> implements InfoTask {
 private MetadataListener2 listener;

 public MetadataTask(MetadataListener2 listener) {
  this.listener = listener;
 }

 private static TrackInfo readMetadata(String... params) {
  TrackInfo metadata;
  MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
  // A null or empty first parameter skips reading and yields TrackInfo.empty(), and so does any
  // exception caught below from setDataSource or extraction.
  if (params[0] != null && params[0].length() > 0) {
   try {
    // From Ice Cream Sandwich on, the overload that takes a headers map is used, here with no
    // headers.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
     metadataRetriever.setDataSource(params[0], new HashMap<String, String>());
    } else {
     metadataRetriever.setDataSource(params[0]);
    }
    // The finally block still releases the retriever before this value is returned.
    metadata = readTags(metadataRetriever);
    return metadata;
   } catch (IllegalArgumentException e) {
    e.printStackTrace();
   } catch (RuntimeException e) {
    e.printStackTrace();
   } finally {
    // Since API 29 release can throw; the metadata already read stands.
    try {
     metadataRetriever.release();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }
  return TrackInfo.empty();
 }

 /**
  * Artist falls back to the album-artist tag when the artist tag is missing, and each null tag
  * becomes an empty string in MetadataBuilder.
  */
 static TrackInfo readTags(MediaMetadataRetriever metadataRetriever) {
  return new MetadataBuilder()
   .setTitle(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
   .setArtist(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null
    ? metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
    : metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
   .setAlbum(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
   .setYear(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
   .setDuration(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
   .setGenre(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
 }

 @Override
 protected final TrackInfo doInBackground(String... params) {
  return readMetadata(params);
 }

 @Override
 protected final void onCancelled() {
  listener = null;
 }

 @Override
 protected final void onPostExecute(TrackInfo result) {
  TrackInfo track = result;
  if (!isCancelled() && listener != null) {
   listener.onMetadataLoaded(track);
  }
 }

}

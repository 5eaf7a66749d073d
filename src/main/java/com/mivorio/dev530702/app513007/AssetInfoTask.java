package com.mivorio.dev530702.app513007;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Reads the tags of an asset track off the UI thread, as MetadataTask does for a path or URL. Only
 * params[0] is used; it is closed when done.
 */
public final class AssetInfoTask extends AsyncTask<AssetFileDescriptor, Object, TrackInfo> implements InfoTask {
 private MetadataListener2 listener;

 public AssetInfoTask(MetadataListener2 listener) {
  this.listener = listener;
 }

 @Override
 protected final TrackInfo doInBackground(AssetFileDescriptor... params) {
  AssetFileDescriptor fd = params[0];
  MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
  try {
   metadataRetriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
   return MetadataTask.readTags(metadataRetriever);
  } catch (RuntimeException e) {
   e.printStackTrace();
  } finally {
   try {
    metadataRetriever.release();
    fd.close();
   } catch (IOException e) {
    e.printStackTrace();
   }
  }
  return TrackInfo.empty();
 }

 @Override
 protected final void onCancelled() {
  listener = null;
 }

 @Override
 protected final void onPostExecute(TrackInfo result) {
  if (!isCancelled() && listener != null) {
   listener.onMetadataLoaded(result);
  }
 }
}

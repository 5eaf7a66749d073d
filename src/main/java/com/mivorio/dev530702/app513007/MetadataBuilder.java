/*
 * Fluent builder for track tags: every setter stores an empty string in place of null and returns
 * the builder, so each field is a non-null string when build passes the builder to the TrackInfo
 * constructor.
 */
package com.mivorio.dev530702.app513007;

public final class MetadataBuilder {
 /**
  * All six fields start empty, so any tag never set stays empty.
  */
 String title = "";
 String artist = "";
 String album = "";
 String year = "";
 String duration = "";
 String genre = "";

 public final TrackInfo build() {
  return new TrackInfo(this, (byte) 0);
 }

 public final MetadataBuilder setTitle(String title) {
  this.title = title != null ? title : "";
  return this;
 }

 public final MetadataBuilder setArtist(String artist) {
  this.artist = artist != null ? artist : "";
  return this;
 }

 public final MetadataBuilder setAlbum(String album) {
  this.album = album != null ? album : "";
  return this;
 }

 public final MetadataBuilder setYear(String year) {
  this.year = year != null ? year : "";
  return this;
 }

 public final MetadataBuilder setDuration(String duration) {
  this.duration = duration != null ? duration : "";
  return this;
 }

 public final MetadataBuilder setGenre(String genre) {
  this.genre = genre != null ? genre : "";
  return this;
 }

}

/*
 * Mutable row state with public fields and no accessors. Search fills the text fields, and
 * playback and downloads later update the path, timing and flags.
 */
package app.music;

/**
 * The state of one result row: what it shows, its playable or downloaded path, and its playing,
 * download and settings flags.
 */
public class SongItem {

  public String title;
  public String artist;
  public String durationText;
  /** Playable URL, or the local file once downloaded. */
  public String path;
  public int duration;
  public int position;
  public boolean playing;
  public boolean showProgress;
  public boolean showSettings;
  public boolean downloading;
  public boolean downloaded;
}

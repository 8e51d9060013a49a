/*
 * A search result row that also records which site it came from and the id needed to fetch its
 * audio.
 */
package app.music;

/**
 * A search result and the site it came from.
 */
public class Song extends SongItem {

  /** The site a song was found on. */
  public enum Source { kw, vk, kg }

  /** Kuwo's song id, or Kugou's hash. */
  public String songId;
  /** The playlist page's data-url. */
  public String url;
  public Source source;
}

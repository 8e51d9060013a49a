/*
 * Implements e.a.b.q.a. Its constructor accepts a MainActivity but keeps nothing from it.
 */
package app.music;

import com.elrotia.mp3.music_download.MainActivity;

/**
 * Empty callback.
 */
public class ActivityCallback implements e.a.b.q.a {

  public ActivityCallback(MainActivity activity) {

  }
}

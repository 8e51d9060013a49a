/*
 * Implements e.a.b.q.b typed to JSONObject. It only stores the given MainActivity and declares no
 * methods of its own.
 */
package app.music;

import com.elrotia.mp3.music_download.MainActivity;

import org.json.JSONObject;

/**
 * Json response callback.
 */
public class JsonResponseHandler implements e.a.b.q.b<JSONObject> {

  public final MainActivity activity;

  public JsonResponseHandler(MainActivity activity) {
    this.activity = activity;
  }
}

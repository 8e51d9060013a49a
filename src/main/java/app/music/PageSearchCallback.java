/*
 * Final stage after the playlist page. It parses the Kugou search JSON into songs, appends them to
 * the activity's songAdapter and closes the progress UI, reaching the activity through
 * parent.parent.
 */
package app.music;

import android.view.View;

import h.f0;

import java.util.ArrayList;
import java.util.List;

import lombok.Lombok;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A callback from {@link KeywordSearchCallback} that appends search result from
 * <a href="http://mobilecdn.kugou.com/api/v3/search/song?keyword=%s&page=1&pagesize=30&format=json">Kugou</a>.
 */
public class PageSearchCallback extends e.g.a.a.e.a {

  /**
   * The KeywordSearchCallback that sent the query; its own parent holds the activity.
   */
  public final KeywordSearchCallback parent;

  public PageSearchCallback(KeywordSearchCallback parent) {
    this.parent = parent;
  }

  @Override
  public Object d(f0 response, int id) {
    try {
      JSONObject json = new JSONObject(response.i.C());
      List<Song> songs = new ArrayList<>();
      // Songs come from data.info only when status is 1; anything else yields an empty list, so
      // the adapter gains nothing.
      if (json.getInt("status") == 1 && json.has("data") && json
          .getJSONObject("data").has("info")) {
        JSONArray array = json.getJSONObject("data").getJSONArray("info");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Song song = new Song();
            song.title = object.getString("songname");
            song.artist = object.getString("singername");
            // Seconds to milliseconds, as in the other Kugou parsers: 180 gives 180000, shown as
            // "03:00".
            song.duration = object.getInt("duration") * 1000;
            song.durationText = MediaUtils.formatDuration("mm:ss", song.duration);
            song.songId = object.getString("hash");
            song.source = Song.Source.kg;
            songs.add(song);
          }
        }
      }

      return songs;

    } catch (Throwable t) {
      throw Lombok.sneakyThrow(t);
    }
  }

  @Override
  public void c(Object response, int id) {
    List<Song> songs = (List<Song>) response;
    MusicAdapter adapter = parent.parent.activity.songAdapter;
    adapter.items.addAll(songs);
    adapter.notifyDataSetChanged();
    // Both c and b end by hiding the bar and dismissing the dialog, since no further request
    // follows.
    parent.parent.activity.progressBar.setVisibility(View.INVISIBLE);
    parent.parent.activity.progressDialog.dismiss();
  }

  @Override
  public void b(h.f_2 call, Exception e, int id) {
    e.printStackTrace();
    parent.parent.activity.progressBar.setVisibility(View.INVISIBLE);
    parent.parent.activity.progressDialog.dismiss();
  }
}

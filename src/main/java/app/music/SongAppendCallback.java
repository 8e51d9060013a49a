/*
 * Kugou stage for the path where SongSearchCallback's own request fails but the playlist page
 * loads. It parses the search JSON into songs with source kg and appends them to the owner
 * activity's adapter. Its parsing matches PageSearchCallback and the anonymous Kugou handlers, so
 * a change to the fields read must be made in each of them.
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
 * A callback from {@link SongSearchCallback} that appends search result from
 * <a href="http://mobilecdn.kugou.com/api/v3/search/song?keyword=%s&page=1&pagesize=30&format=json">Kugou</a>.
 */
public class SongAppendCallback extends e.g.a.a.e.a {

  /**
   * The SongSearchCallback whose activity is updated; the keyword was already used when the query
   * was built.
   */
  public final SongSearchCallback owner;

  public SongAppendCallback(SongSearchCallback callback) {
    this.owner = callback;
  }

  @Override
  public Object d(f0 response, int id) {
    try {
      JSONObject json = new JSONObject(response.i.C());
      List<Song> songs = new ArrayList<>();

      // A status other than 1, or no data.info, gives an empty list; a missing status key throws
      // from getInt.
      if (json.getInt("status") == 1
          && json.has("data")
          && json.getJSONObject("data").has("info")) {
        JSONArray array = json.getJSONObject("data").getJSONArray("info");

        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Song song = new Song();
            song.title = object.getString("songname");
            song.artist = object.getString("singername");
            // A duration of 200 gives 200000 ms and "03:20". songId keeps the hash, and url is not
            // assigned.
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
      // Any parsing failure is rethrown unchecked through sneakyThrow, so no partial list comes
      // back.
      throw Lombok.sneakyThrow(t);
    }
  }

  /**
   * Appends the results. Like the other Kugou handlers, it ends the chain, so it hides the
   * progress bar and dismisses the dialog here and on failure.
   */
  @Override
  public void c(Object response, int id) {
    List<Song> songs = (List<Song>) response;
    MusicAdapter adapter = owner.activity.songAdapter;
    adapter.items.addAll(songs);
    adapter.notifyDataSetChanged();
    owner.activity.progressBar.setVisibility(View.INVISIBLE);
    owner.activity.progressDialog.dismiss();
  }

  @Override
  public void b(h.f_2 call, Exception e, int id) {
    e.printStackTrace();
    owner.activity.progressBar.setVisibility(View.INVISIBLE);
    owner.activity.progressDialog.dismiss();
  }
}

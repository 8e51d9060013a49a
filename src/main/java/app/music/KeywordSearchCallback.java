/*
 * Second stage of the song search. It turns the playlist-page HTML into songs, appends them to the
 * activity's songAdapter, then queries the Kugou search API for the same keyword. Both the keyword
 * and the activity are read through parent, the SongSearchCallback that started the chain. c hands
 * the Kugou query to a PageSearchCallback, which ends the chain. b, which is handed an exception,
 * sends the same query to an anonymous handler that parses the reply and ends the chain the same
 * way.
 */
package app.music;

import android.view.View;
import android.webkit.WebSettings;

import d.v.v;

import h.f0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Lombok;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A callback from {@link SongSearchCallback} that handles the playlist page response, then
 * searches <a href="http://mobilecdn.kugou.com/api/v3/search/song?keyword=%s&page=1&pagesize=30&format=json">Kugou</a>.
 */
public class KeywordSearchCallback extends e.g.a.a.e.a {

  /**
   * Source of the keyword and the activity. PageSearchCallback also reaches them through its own
   * parent field.
   */
  public final SongSearchCallback parent;

  public KeywordSearchCallback(SongSearchCallback callback) {
    this.parent = callback;
  }

  @Override
  public Object d(f0 response, int id) {
    // Each element matching the selector "ul.playlist li" becomes one Song. With no matches the
    // returned list is empty and nothing is appended.
    ArrayList list = v.m1(response.i.C()).L("ul.playlist li");
    List<Song> songs = new ArrayList<>();

    for (int i = 0; i < list.size(); i++) {
      Song song = new Song();
      j.a.e.i_2 item = (j.a.e.i_2) list.get(i);
      song.title = item.L("div.playlist-name span.playlist-name-title a em").d();
      song.artist = item.L("div.playlist-name span.playlist-name-artist a").d();
      song.durationText = item.L("div.playlist-right span.playlist-duration").d();
      // The playable address comes from the data-url attribute string, so songs built here get url
      // filled, while songId and duration are not assigned.
      song.url = item.L("div.playlist-btn a.playlist-play").a("data-url");
      song.source = Song.Source.vk;
      songs.add(song);
    }
    return songs;
  }

  @Override
  public void c(Object response, int id) {
    // Casts to List<Song>, the type d returns. The playlist songs are added after the entries
    // already in the adapter; nothing is cleared.
    List<Song> songs = (List<Song>) response;
    MusicAdapter adapter = parent.activity.songAdapter;
    adapter.items.addAll(songs);
    adapter.notifyDataSetChanged();

    // The keyword is inserted as given, and only the first page of 30 results is asked for, sent
    // with a referer and the device's default WebView user agent.
    String url = "http://mobilecdn.kugou.com/api/v3/search/song?keyword=" + parent.keyword
        + "&page=1&pagesize=30&format=json";
    Map<String, String> headerMap = new LinkedHashMap<>();
    headerMap.put("referer", "http://m.kugou.com/v2/static/html/search.html");
    String userAgent = WebSettings.getDefaultUserAgent(parent.activity);
    headerMap.put("user-agent", userAgent);

    e.g.a.a.f.a request = new e.g.a.a.f.a(url, null, null, headerMap, 0);

    e.g.a.a.f.c_2 call = new e.g.a.a.f.c_2(request);
    // The progress UI is left showing here; PageSearchCallback closes it whichever way the Kugou
    // query ends.
    call.a(new PageSearchCallback(this));
  }

  @Override
  public void b(h.f_2 call, Exception e, int id) {
    // Nothing from the playlist page is appended on this path, but the chain still goes on to the
    // Kugou query, so the results and the progress UI are still settled.
    e.printStackTrace();

    e.g.a.a.d.b builder = new e.g.a.a.d.a();
    // Same Kugou query as in c, with page 1 and size 30 concatenated as numbers.
    builder.a = "http://mobilecdn.kugou.com/api/v3/search/song?keyword=" + parent.keyword
        + "&page=" + 1
        + "&pagesize=" + 30
        + "&format=json";
    builder.a("referer", "http://m.kugou.com/v2/static/html/search.html");
    builder.a("user-agent", WebSettings.getDefaultUserAgent(parent.activity));

    ((e.g.a.a.d.a) builder).b().a(new e.g.a.a.e.a() {

      @Override
      public Object d(f0 response, int id) {
        try {
          JSONObject json = new JSONObject(response.i.C());
          List<Song> songs = new ArrayList<>();
          // Songs come only when status is 1 and data.info is present; any other status gives an
          // empty list, while a missing status key makes getInt throw.
          if (json.getInt("status") == 1 && json.has("data") && json
              .getJSONObject("data").has("info")) {
            JSONArray array = json
                .getJSONObject("data")
                .getJSONArray("info");
            if (array != null && array.length() > 0) {
              for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Song song = new Song();
                song.title = object.getString("songname");
                song.artist = object.getString("singername");
                // Kugou durations are in seconds and are stored in milliseconds: 245 becomes
                // 245000, which formatDuration renders as "04:05" (4 whole minutes, 5 seconds left
                // over).
                song.duration = object.getInt("duration") * 1000;
                song.durationText = MediaUtils.formatDuration("mm:ss", song.duration);
                // The hash is kept as songId; Kugou songs get no url here.
                song.songId = object.getString("hash");
                song.source = Song.Source.kg;
                songs.add(song);
              }
            }
          }

          return songs;

        } catch (Throwable t) {
          // sneakyThrow rethrows a JSONException or any other failure unchanged without declaring
          // it, so d never returns a partial list.
          throw Lombok.sneakyThrow(t);
        }
      }

      @Override
      public void c(Object response, int id) {
        List<Song> songs = (List<Song>) response;
        MusicAdapter adapter = parent.activity.songAdapter;
        adapter.items.addAll(songs);
        adapter.notifyDataSetChanged();
        // Last step on this path, so the progress bar is hidden and the dialog dismissed after the
        // append.
        parent.activity.progressBar.setVisibility(View.INVISIBLE);
        parent.activity.progressDialog.dismiss();
      }

      @Override
      public void b(h.f_2 call, Exception e, int id) {
        e.printStackTrace();
        // The dialog is dismissed on error too, so the one shown by SongSearchCallback does not
        // stay open.
        parent.activity.progressBar.setVisibility(View.INVISIBLE);
        parent.activity.progressDialog.dismiss();
      }
    });
  }
}

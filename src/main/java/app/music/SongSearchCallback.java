/*
 * First stage of a song search for one keyword. It parses an "abslist" JSON response into songs,
 * appends them to the activity's songAdapter, scrolls to the top, shows the progress UI, then
 * fetches the playlist page with a KeywordSearchCallback. Its fields are shared down the chain:
 * KeywordSearchCallback, PageSearchCallback and SongAppendCallback reach the activity and keyword
 * through this object. When b is handed an exception, it runs the rest of the chain itself through
 * nested anonymous handlers: the playlist page, then Kugou, with a second Kugou handler if the
 * page request fails. Each terminal handler hides the progress bar and dismisses the dialog.
 */
package app.music;

import android.view.View;
import android.webkit.WebSettings;

import com.elrotia.mp3.music_download.MainActivity;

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
 * Handles the "abslist" song search response, then requests more results from the
 * playlist page and from Kugou.
 */
public class SongSearchCallback extends e.g.a.a.e.a {

  /**
   * The activity whose songAdapter, musicListView, progressBar and progressDialog every stage
   * updates.
   */
  public final MainActivity activity;
  /**
   * Search keyword, inserted as given into the playlist page path and into the Kugou query by this
   * stage and by later ones.
   */
  public final String keyword;

  public SongSearchCallback(MainActivity activity, String keyword) {
    this.activity = activity;
    this.keyword = keyword;
  }

  @Override
  public Object d(f0 response, int id) {
    try {
      JSONObject root = new JSONObject(response.i.C());
      List<Song> songs = new ArrayList<>();
      // getJSONArray throws when abslist is absent, and sneakyThrow passes that on; an empty array
      // gives an empty list.
      JSONArray array = root.getJSONArray("abslist");

      if (array != null && array.length() > 0) {
        for (int i = 0; i < array.length(); i++) {
          Song song = new Song();
          JSONObject object = array.getJSONObject(i);
          // A MUSICRID such as "MUSIC_12345" keeps only "12345" as songId.
          song.songId = object.getString("MUSICRID").replace("MUSIC_", "");
          song.title = object.getString("SONGNAME");
          song.artist = object.getString("ARTIST");
          // Unlike the Kugou parsers, duration stays in seconds here and is scaled only for
          // display: "245" stores 245 and shows "04:05".
          song.duration = Integer.parseInt(object.getString("DURATION"));
          song.durationText = MediaUtils.formatDuration("mm:ss", song.duration * 1000);
          song.source = Song.Source.kw;
          songs.add(song);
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
    MusicAdapter adapter = activity.songAdapter;
    adapter.items.addAll(songs);
    adapter.notifyDataSetChanged();
    // Items are appended without replacing existing ones, then the list scrolls back to its first
    // row.
    activity.musicListView.smoothScrollToPosition(0);
    // The progress UI is shown here and stays up through the playlist and Kugou stages; only the
    // last handler of the chain closes it.
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.progressDialog.show();

    // The playlist page address is a fixed path prefix, then the keyword, then a trailing slash.
    String url = "https://rilds.com/song/215534564-" + keyword + "/";
    String userAgent = WebSettings.getDefaultUserAgent(activity);
    Map<String, String> headerMap = new LinkedHashMap<>();
    headerMap.put("user-agent", userAgent);

    e.g.a.a.f.a request = new e.g.a.a.f.a(url, null, null, headerMap, 0);

    e.g.a.a.f.c_2 call = new e.g.a.a.f.c_2(request);
    // KeywordSearchCallback keeps this object as parent, so it reads the keyword and activity from
    // here.
    call.a(new KeywordSearchCallback(this));
  }

  @Override
  public void b(h.f_2 call, Exception e, int id) {
    // The abslist request failed, so nothing from it is appended and no scroll happens, but the
    // playlist and Kugou stages still run.
    e.printStackTrace();

    // Builds the same playlist page request as in c, carrying only the user-agent header.
    e.g.a.a.d.b builder = new e.g.a.a.d.a();
    builder.a = "https://rilds.com/song/215534564-" + keyword + "/";
    builder.a("user-agent", WebSettings.getDefaultUserAgent(activity));

    ((e.g.a.a.d.a) builder).b().a(new e.g.a.a.e.a() {

      @Override
      public Object d(f0 response, int id) {
        // Same playlist parsing as KeywordSearchCallback.d: one Song per "ul.playlist li" match,
        // with source vk and url taken from data-url.
        ArrayList list = v.m1(response.i.C()).L("ul.playlist li");
        List<Song> songs = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
          Song song = new Song();
          j.a.e.i_2 item = (j.a.e.i_2) list.get(i);
          song.title = item.L("div.playlist-name span.playlist-name-title a em").d();
          song.artist = item.L("div.playlist-name span.playlist-name-artist a").d();
          song.durationText = item.L("div.playlist-right span.playlist-duration").d();
          song.url = item.L("div.playlist-btn a.playlist-play").a("data-url");
          song.source = Song.Source.vk;
          songs.add(song);
        }

        return songs;
      }

      @Override
      public void c(Object response, int id) {
        List<Song> songs = (List<Song>) response;
        MusicAdapter adapter = activity.songAdapter;
        adapter.items.addAll(songs);
        adapter.notifyDataSetChanged();
        // The progress UI is shown here because nothing in this class has shown it on this path.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressDialog.show();

        String url = "http://mobilecdn.kugou.com/api/v3/search/song?keyword=" + keyword
            + "&page=1&pagesize=30&format=json";
        Map<String, String> headerMap = new LinkedHashMap<>();
        headerMap.put("referer", "http://m.kugou.com/v2/static/html/search.html");
        String userAgent = WebSettings.getDefaultUserAgent(activity);
        headerMap.put("user-agent", userAgent);

        e.g.a.a.f.a request = new e.g.a.a.f.a(url, null, null, headerMap, 0);

        e.g.a.a.f.c_2 call = new e.g.a.a.f.c_2(request);
        // SongAppendCallback takes the outer object, so it updates the same activity and closes
        // the progress UI.
        call.a(new SongAppendCallback(SongSearchCallback.this));
      }

      @Override
      public void b(h.f_2 call, Exception e, int id) {
        e.printStackTrace();
        // Shown before the fallback query, so the Kugou handler below has a dialog to dismiss
        // whether it succeeds or fails.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressDialog.show();

        // Fall back to the Kugou search.
        e.g.a.a.d.b builder = new e.g.a.a.d.a();
        // Kugou page 1 with 30 results, the same query KeywordSearchCallback sends.
        builder.a = "http://mobilecdn.kugou.com/api/v3/search/song?keyword=" + keyword
            + "&page=" + 1
            + "&pagesize=" + 30
            + "&format=json";
        builder.a("referer", "http://m.kugou.com/v2/static/html/search.html");
        builder.a("user-agent", WebSettings.getDefaultUserAgent(activity));

        ((e.g.a.a.d.a) builder).b().a(new e.g.a.a.e.a() {

          @Override
          public Object d(f0 response, int id) {
            try {
              JSONObject json = new JSONObject(response.i.C());
              List<Song> songs = new ArrayList<>();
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
                    // Seconds become milliseconds: 90 gives 90000, which formatDuration shows as
                    // "01:30".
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
              // Any parsing failure is rethrown unchecked, so no partial list is returned.
              throw Lombok.sneakyThrow(t);
            }
          }

          @Override
          public void c(Object response, int id) {
            List<Song> songs = (List<Song>) response;
            MusicAdapter adapter = activity.songAdapter;
            adapter.items.addAll(songs);
            adapter.notifyDataSetChanged();
            // Last handler on the path where both earlier requests failed; both it and b below
            // close the progress UI.
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.progressDialog.dismiss();
          }

          @Override
          public void b(h.f_2 call, Exception e, int id) {
            e.printStackTrace();
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.progressDialog.dismiss();
          }
        });
      }
    });
  }
}

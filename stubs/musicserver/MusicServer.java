/*
 * Stand-in for the three music sites, which can't be reached here: Kuwo's search and song-URL
 * look-up, the playlist page, Kugou's search and song-URL look-up, and their audio files. It
 * answers on 127.0.0.1 in each site's own form from catalogue.tsv beside this file (site, id,
 * title, artist, seconds), telling the sites apart by the Host header. start sets the system
 * property music.server, which sends the app's requests here. A host named in down answers 503, and
 * a song id named in withoutUrl gets an empty url from its site's look-up.
 */
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MusicServer {

  public final HttpServer server;
  public final List<String[]> catalogue = new ArrayList<>();
  public final Set<String> down = ConcurrentHashMap.newKeySet();
  public final Set<String> withoutUrl = ConcurrentHashMap.newKeySet();

  public MusicServer(int port) throws IOException {
    for (String line : Files.readAllLines(Paths.get("stubs/musicserver/catalogue.tsv"))) {
      catalogue.add(line.split("\t"));
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
  }

  public static MusicServer start(int port) throws IOException {
    MusicServer musicServer = new MusicServer(port);
    musicServer.server.start();
    System.setProperty("music.server", "http://127.0.0.1:" + musicServer.server.getAddress().getPort());
    return musicServer;
  }

  public void stop() {
    System.clearProperty("music.server");
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]));
    System.out.println("music server: " + System.getProperty("music.server"));
  }

  /** The catalogue's songs of a site whose title or artist contains the keyword. */
  List<String[]> find(String site, String keyword) {
    List<String[]> songs = new ArrayList<>();
    String wanted = keyword.toLowerCase(Locale.ROOT);
    for (String[] song : catalogue) {
      if (song[0].equals(site) && (song[2].toLowerCase(Locale.ROOT).contains(wanted)
          || song[3].toLowerCase(Locale.ROOT).contains(wanted))) {
        songs.add(song);
      }
    }
    return songs;
  }

  String[] byId(String site, String id) {
    for (String[] song : catalogue) {
      if (song[0].equals(site) && song[1].equals(id)) {
        return song;
      }
    }
    return null;
  }

  static String quote(String text) {
    return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
  }

  static String query(String rawQuery, String name) {
    for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
      if (pair.startsWith(name + "=")) {
        return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
      }
    }
    return "";
  }

  void handle(HttpExchange exchange) throws IOException {
    String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
    String path = exchange.getRequestURI().getPath();
    String rawQuery = exchange.getRequestURI().getRawQuery();
    String type = "application/json";
    StringBuilder body = new StringBuilder();
    byte[] bytes = null;
    int status = 200;
    String[] song;
    if (down.contains(host)) {
      status = 503;
    } else if (path.startsWith("/audio/")) {
      // About a second of silent MPEG audio frames.
      type = "audio/mpeg";
      bytes = new byte[417 * 38];
      for (int i = 0; i < bytes.length; i += 417) {
        bytes[i] = (byte) 0xFF;
        bytes[i + 1] = (byte) 0xFB;
        bytes[i + 2] = (byte) 0x90;
        bytes[i + 3] = 0x64;
      }
    } else if (host.equals("search.kuwo.cn") && path.equals("/r.s")) {
      for (String[] s : find("kw", query(rawQuery, "all"))) {
        body.append(body.length() == 0 ? "" : ",").append("{\"MUSICRID\":").append(quote("MUSIC_" + s[1]))
            .append(",\"SONGNAME\":").append(quote(s[2])).append(",\"ARTIST\":").append(quote(s[3]))
            .append(",\"DURATION\":").append(quote(s[4])).append('}');
      }
      body.insert(0, "{\"abslist\":[").append("]}");
    } else if (host.equals("rilds.com") && path.startsWith("/song/215534564-")) {
      type = "text/html";
      for (String[] s : find("vk", path.substring(16).replaceAll("/$", ""))) {
        body.append("<li><div class=\"playlist-name\"><span class=\"playlist-name-title\"><a><em>")
            .append(s[2]).append("</em></a></span><span class=\"playlist-name-artist\"><a>")
            .append(s[3]).append("</a></span></div><div class=\"playlist-right\"><span class=\"playlist-duration\">")
            .append(String.format(Locale.ROOT, "%02d:%02d", Integer.parseInt(s[4]) / 60, Integer.parseInt(s[4]) % 60))
            .append("</span></div><div class=\"playlist-btn\"><a class=\"playlist-play\" data-url=\"http://rilds.com/audio/")
            .append(s[1]).append(".mp3\"></a></div></li>");
      }
      body.insert(0, "<html><body><ul class=\"playlist\">").append("</ul></body></html>");
    } else if (host.equals("mobilecdn.kugou.com") && path.equals("/api/v3/search/song")) {
      for (String[] s : find("kg", query(rawQuery, "keyword"))) {
        body.append(body.length() == 0 ? "" : ",").append("{\"songname\":").append(quote(s[2]))
            .append(",\"singername\":").append(quote(s[3])).append(",\"duration\":").append(s[4])
            .append(",\"hash\":").append(quote(s[1])).append('}');
      }
      body.insert(0, "{\"status\":1,\"data\":{\"info\":[").append("]}}");
    } else if (host.equals("antiserver.kuwo.cn") && path.equals("/anti.s")
        && (song = byId("kw", query(rawQuery, "rid").replace("MUSIC_", ""))) != null) {
      body.append("{\"url\":").append(quote(withoutUrl.contains(song[1]) ? ""
          : "http://antiserver.kuwo.cn/audio/" + song[1] + ".mp3")).append('}');
    } else if (host.equals("trackercdn.kugou.com") && path.equals("/i/v2/")
        && (song = byId("kg", query(rawQuery, "hash"))) != null) {
      body.append("{\"url\":[").append(withoutUrl.contains(song[1]) ? ""
          : quote("http://trackercdn.kugou.com/audio/" + song[1] + ".mp3")).append("]}");
    } else {
      status = 404;
    }
    if (bytes == null) {
      bytes = body.toString().getBytes(StandardCharsets.UTF_8);
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}

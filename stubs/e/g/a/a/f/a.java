/*
 * Stand-in for the minified HTTP helper's GET request: the URL, its query parameters and headers.
 */
package e.g.a.a.f;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class a {

  public final String url;
  public final Object tag;
  public final Map<String, String> params;
  public final Map<String, String> headers;
  public final int id;

  public a(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
    this.url = url;
    this.tag = tag;
    this.params = params;
    this.headers = headers;
    this.id = id;
  }

  /** The OkHttp request this stands for. */
  public Request a() {
    HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
    if (params != null) {
      params.forEach(target::addQueryParameter);
    }
    Request.Builder request = new Request.Builder().url(target.build());
    if (headers != null) {
      headers.forEach(request::header);
    }
    return request.build();
  }
}

package h;

import okhttp3.Response;

/**
 * Stand-in for the minified HTTP client's response: its body in i.
 */
public class f0 {

  public final g0 i;

  public f0(Response response) {
    this.i = new g0(response.body());
  }
}

/*
 * Stand-in for the minified HTTP client's response: its body in i.
 */
package h;

import okhttp3.Response;

public class f0 {

  public final g0 i;

  public f0(Response response) {
    this.i = new g0(response.body());
  }
}

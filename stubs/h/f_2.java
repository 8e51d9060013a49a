/*
 * Stand-in for the minified HTTP client's call, handing on to OkHttp's.
 */
package h;

import okhttp3.Call;

public class f_2 {

  public final Call a;

  public f_2(Call call) {
    this.a = call;
  }
}

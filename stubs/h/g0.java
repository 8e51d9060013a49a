/*
 * Stand-in for the minified HTTP client's response body, handing on to OkHttp's.
 */
package h;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import okhttp3.ResponseBody;

public class g0 {

  public final ResponseBody body;

  public g0(ResponseBody body) {
    this.body = body;
  }

  /** The whole body as a string. */
  public String C() {
    try {
      return body.string();
    } catch (IOException e) {
      // Wraps the failure in an unchecked exception, where OkHttp's string() throws a checked
      // IOException.
      throw new UncheckedIOException(e);
    }
  }

  /** The body as a stream. */
  public InputStream a() {
    return body.byteStream();
  }

  /** The body's length, or -1 when unknown. */
  public long b() {
    return body.contentLength();
  }
}

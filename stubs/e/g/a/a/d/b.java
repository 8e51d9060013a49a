/*
 * Stand-in for the minified HTTP helper's request builder: the URL in a, and the headers.
 */
package e.g.a.a.d;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class b {

  public String a;
  public final Map<String, String> headers = new LinkedHashMap<>();

  public b a(String key, String value) {
    headers.put(key, value);
    return this;
  }
}

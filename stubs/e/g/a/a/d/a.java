/*
 * Stand-in for the minified HTTP helper's GET builder.
 */
package e.g.a.a.d;

import e.g.a.a.f.c_2;

public class a extends b {

  public c_2 b() {
    return new c_2(new e.g.a.a.f.a(a, null, null, headers, 0));
  }
}

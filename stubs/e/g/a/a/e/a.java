/*
 * Stand-in for the minified HTTP helper's callback: d parses the response off the main thread,
 * then c gets its result, or b the failure, on the main thread.
 */
package e.g.a.a.e;

import h.f0;
import h.f_2;

public abstract class a {

  public abstract Object d(f0 response, int id) throws Exception;

  public abstract void c(Object response, int id);

  public abstract void b(f_2 call, Exception e, int id);
}

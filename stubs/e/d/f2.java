/*
 * Stand-in for the minified push-notification service's set-up. There is no push server: init
 * only keeps what it was handed.
 */
package e.d;

import android.content.Context;

public class f2 {

  /** The builder in force; it starts as an empty one. */
  public static g_2 L = new g_2();

  /** What the last init was handed. */
  public static Context context;
  public static String googleProjectNumber;
  public static String appId;

  public enum s { Notification }

  public static class g_2 {
    public Context a;
    public Object b;
    public Object c;
    public boolean g;
    public boolean i;
    public s j;
  }

  /** Starts the set-up for a context. */
  public static g_2 I(Context context) {
    g_2 builder = new g_2();
    builder.a = context;
    return builder;
  }

  /** Init with the project number, the app id and the two notification handlers. */
  public static void v(Context context, String googleProjectNumber, String appId,
                       Object openedHandler, Object receivedHandler) {
    f2.context = context;
    f2.googleProjectNumber = googleProjectNumber;
    f2.appId = appId;
  }
}

/*
 * Stand-in for the minified support-library permission helper: asks the platform for the
 * permissions at run time.
 */
package d.i.e;

import android.app.Activity;

public class a {

  public static void l(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}

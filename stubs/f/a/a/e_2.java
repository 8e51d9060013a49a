/*
 * Stand-in for the minified toast library: each call gives a plain Toast carrying the message;
 * icons and colours are not drawn.
 */
package f.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class e_2 {

  /** Custom toast with the text of a string resource. */
  public static Toast a(Context context, int message, Drawable icon, int tintColor, int textColor,
                        int duration, boolean withIcon, boolean shouldTint) {
    return Toast.makeText(context, message, duration);
  }

  /** Error toast. */
  public static Toast c(Context context, CharSequence message, int duration) {
    return Toast.makeText(context, message, duration);
  }

  /** Success toast. */
  public static Toast e(Context context, CharSequence message, int duration) {
    return Toast.makeText(context, message, duration);
  }

  /** Warning toast. */
  public static Toast f(Context context, CharSequence message, int duration) {
    return Toast.makeText(context, message, duration);
  }
}

/*
 * Two small helpers: one appends to a caller's builder and returns the whole text, and one reads a
 * stored preference string, falling back to a string resource.
 */
package app.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class AppHelper {

  /** Appends value and suffix and gives the whole string. */
  public static String appendSuffix(StringBuilder builder, String value, String suffix) {
    // The builder keeps what was appended, so repeated calls on one builder add up.
    return builder.append(value).append(suffix).toString();
  }

  /** The string stored under key, or the text of defaultResId when none is stored. */
  public static String readValue(Activity activity, int defaultResId, SharedPreferences prefs,
                                 String key) {
    return prefs.getString(key, activity.getString(defaultResId));
  }
}

/*
 * Stand-in for the minified support-library activity that the screens extend: a plain Activity.
 */
package d.b.k;

import android.app.Activity;

public class h_2 extends Activity {
}

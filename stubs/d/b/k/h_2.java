package d.b.k;

import android.app.Activity;

/**
 * Stand-in for the minified support-library activity that the screens extend: a plain Activity.
 */
public class h_2 extends Activity {
}

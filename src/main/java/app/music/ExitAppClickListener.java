/*
 * Closes the app from the exit dialog: finishAffinity ends this activity and those below it in the
 * same task, then a fade animation is set for the transition.
 */
package app.music;

import android.view.View;

import com.elrotia.mp3.music_download.MainActivity;
import com.elrotia.mp3.music_download.R;

public class ExitAppClickListener implements View.OnClickListener {

    public final MainActivity.ExitDialog owner;

    public ExitAppClickListener(MainActivity.ExitDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finishAffinity();
        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

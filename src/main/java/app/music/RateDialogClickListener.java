/*
 * From the exit dialog, closes that dialog first and then opens the activity's rate dialog, so the
 * rate dialog takes its place on screen.
 */
package app.music;

import android.app.Dialog;
import android.view.View;

import com.elrotia.mp3.music_download.MainActivity;

public class RateDialogClickListener implements View.OnClickListener {


    public final MainActivity.ExitDialog owner;
    public final Dialog dialog;

    public RateDialogClickListener(MainActivity.ExitDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        owner.activity.new RateDialog().show(owner.activity);
    }
}

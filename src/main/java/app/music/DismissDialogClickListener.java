/*
 * Closes the dialog it was built with on any click; the constructor keeps only the dialog, not the
 * UpdateDialog passed with it.
 */
package app.music;

import android.app.Dialog;
import android.view.View;

import com.elrotia.mp3.music_download.MainActivity;

public class DismissDialogClickListener implements View.OnClickListener {


    public final Dialog dialog;

    public DismissDialogClickListener(MainActivity.UpdateDialog owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

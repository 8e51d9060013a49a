/*
 * Handles the update dialog's link button: the dialog is dismissed in both branches, and unless
 * loadUrl equals exactly "empty" that URL is then opened with an ACTION_VIEW intent.
 */
package app.music;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrotia.mp3.music_download.MainActivity;

public class DownloadLinkClickListener implements View.OnClickListener {



    public final MainActivity.UpdateDialog owner;
    public final Dialog dialog;

    public DownloadLinkClickListener(MainActivity.UpdateDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(owner.activity.loadUrl.equals("empty")){dialog.dismiss();}
        else {dialog.dismiss();
            Intent i = new Intent( Intent.ACTION_VIEW);
            i.setData(Uri.parse(owner.activity.loadUrl));
            owner.activity.startActivity(i);
        }

    }
}

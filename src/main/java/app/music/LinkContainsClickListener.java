/*
 * Same flow as the update dialog's link button but with a substring test: the dialog is dismissed
 * either way, and loadUrl is opened only when "empty" appears nowhere in it.
 */
package app.music;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrotia.mp3.music_download.MainActivity;

public class LinkContainsClickListener implements View.OnClickListener {


    public final MainActivity.UpdateDialog owner;
    public final Dialog dialog;

    public LinkContainsClickListener(MainActivity.UpdateDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if(owner.activity.loadUrl.contains("empty")){dialog.dismiss();}
        else {dialog.dismiss();
            Intent i = new Intent( Intent.ACTION_VIEW);
            i.setData(Uri.parse(owner.activity.loadUrl));
            owner.activity.startActivity(i);
        }
    }
}

/*
 * Keeps a song's list row and SongItem in step with the outcome of its download. The directory and
 * file name go to the superclass, and the row's views are held so the two result methods can
 * switch the row between its progress, download-button and open states. A finished download also
 * updates a download count in shared preferences and may show the rate dialog.
 */
package app.music;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrotia.mp3.music_download.MainActivity;
import com.elrotia.mp3.music_download.R;

import java.io.File;

import app.util.AppHelper;

public class DownloadCallback extends e.g.a.a.e.c_2 {

    public final MusicAdapter adapter;
    public final ProgressBar progressBar;
    public final LinearLayout progressLayout;
    public final Button downloadButton;
    public final LinearLayout openLayout;
    public final SongItem item;

    public DownloadCallback(MusicAdapter adapter, String dir, String name, ProgressBar progressBar, LinearLayout progressLayout, Button downloadButton, LinearLayout openLayout, SongItem item) {
        super(dir, name);
        this.adapter = adapter;

        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.downloadButton = downloadButton;
        this.openLayout = openLayout;
        this.item = item;
    }



    @Override
    public void b(h.f_2 call, Exception e, int i) {

        progressLayout.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        f.a.a.e_2.c(adapter.context, "Download failed", Toast.LENGTH_SHORT).show();

        item.downloading = false;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void c(Object response, int i) {
        // The response is cast to File; only a non-null file that exists on disk updates the row,
        // the item and the counter.
        File file = (File) response;

        f.a.a.e_2.e(adapter.context, "The download is complete", Toast.LENGTH_SHORT).show();

        if(file != null && file.exists()){
            // Asking the media scanner to scan the file lets other media apps find the new mp3.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            adapter.context.sendBroadcast(intent);

            progressLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);

            // Storing the local path makes later play and open actions use the saved file instead
            // of the remote URL.
            item.path = file.getPath();
            item.downloaded = true;
            item.downloading = false;
            adapter.notifyDataSetChanged();

            MainActivity activity = (MainActivity) adapter.context;

            SharedPreferences prefs = activity.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
            activity.downloadCount = prefs.getString(activity.getResources().getString(R.string.DownloadCount_storage), "");
            if (activity.downloadCount.equals("")) {
                activity.downloadCount = "0";
            }

            // A missing count is treated as 0, so the first download stores 1; a stored 7 becomes
            // 8.
            int count = Integer.parseInt(activity.downloadCount) + 1;
            activity.downloadCount = String.valueOf(count);

            SharedPreferences.Editor editor = activity.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit();
            editor.putString(activity.getResources().getString(R.string.DownloadCount_storage), activity.downloadCount);
            editor.apply();

            activity.rateAppClicked = AppHelper.readValue(activity, R.string.Rate_App_Clicked, activity.getApplicationContext().getSharedPreferences
                    (activity.getResources().getString(R.string.server_constants), Context.MODE_PRIVATE), activity.getResources().getString(R.string.Rate_App_Clicked));


            // The rate dialog appears from the eighth download on while the stored flag still
            // contains "not": count 8 shows it, count 7 does not.
            if (Integer.parseInt(activity.downloadCount) > 7 && activity.rateAppClicked.contains("not")) {
                activity.new RateDialog().show(activity);
            }

        }
    }

    @Override
    public void a(int progress) {

    }


}

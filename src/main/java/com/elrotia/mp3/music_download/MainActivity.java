/*
 * The main screen: a search fills the row adapter, tapping a row toggles its controls and fetches
 * a playable path, and buttons open the downloads list, the exit prompt and an update offer.
 * search() starts a request chain whose callbacks add rows and end the progress display.
 * openSong() makes a look-up only while a row has no path, so a stored path is reused. Every
 * request comes from get(), which adds the WebView user agent, and the inner dialog classes share
 * newDialog() and expose the activity to their click listeners.
 */
package com.elrotia.mp3.music_download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.ads.InterstitialAd;

import d.b.k.h_2;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.music.DismissDialogClickListener;
import app.music.DismissOnlyClickListener;
import app.music.DownloadLinkClickListener;
import app.music.ExitAppClickListener;
import app.music.InterstitialLoadListener;
import app.music.LinkContainsClickListener;
import app.music.MediaUtils;
import app.music.MusicAdapter;
import app.music.MusicUrlArrayCallback;
import app.music.MusicUrlCallback;
import app.music.RateDialogClickListener;
import app.music.Song;
import app.music.SongListAdapter;
import app.music.SongSearchCallback;
import app.util.AppHelper;

/**
 * Searches songs on Kuwo, the playlist page and Kugou, and lists them in MusicAdapter rows, which
 * play, download and open them.
 */
public class MainActivity extends h_2 {

    public MediaPlayer mediaPlayer;
    public MusicAdapter songAdapter;
    public ListView musicListView;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public EditText keywordView;
    /** The completed download count, as stored in "sharedPrefs". */
    public String downloadCount;
    /**
     * RateDialog sets this when the user rates, and writes the same text to preferences.
     */
    public String rateAppClicked;
    /** The update link, or "empty". */
    public String loadUrl;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        keywordView = findViewById(R.id.et_keyword);
        progressBar = findViewById(R.id.progressBar);
        musicListView = findViewById(R.id.musicListView);
        // It stays up for the whole search chain, and the tests wait for it to hide as the sign
        // that the chain has ended.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Searching...");
        songAdapter = new MusicAdapter(this);
        musicListView.setAdapter(songAdapter);
        musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is taken to be a Song, and a click only toggles it through openSong.
                openSong((Song) songAdapter.items.get(position));
            }
        });
        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed first, so one made only of spaces counts as empty and the
                // search does nothing.
                search(keywordView.getText().toString().trim());
            }
        });
        findViewById(R.id.bt_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloads();
            }
        });

        interstitialAd = new InterstitialAd(this, getPackageName());
        // The listener is set before loadAd, so it is in place when the load's result arrives.
        interstitialAd.setAdListener(new InterstitialLoadListener(this));
        interstitialAd.loadAd();

        // This reads loadUrl from the private preferences file named by R.string.server_constants,
        // and uses the text of R.string.no_link when nothing is stored.
        loadUrl = AppHelper.readValue(this, R.string.no_link,
                getSharedPreferences(getString(R.string.server_constants), MODE_PRIVATE), "loadUrl");
        // Any value other than the literal "empty" counts as a link, and the update offer then
        // shows on every start.
        if (!loadUrl.equals("empty")) {
            new UpdateDialog().show();
        }
    }

    /**
     * Empties the list and asks Kuwo first; SongSearchCallback goes on to the playlist page and
     * Kugou. An empty keyword starts nothing.
     */
    public void search(String keyword) {
        // An empty keyword leaves the current rows, the dialog and the bar untouched.
        if (keyword.isEmpty()) {
            return;
        }
        // Old rows are cleared and the list is redrawn before any request goes out.
        songAdapter.items.clear();
        songAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        // The dialog and the bar are left for the callback chain to close.
        progressDialog.show();
        get("http://search.kuwo.cn/r.s?all=" + keyword
                + "&ft=music&rformat=json&encoding=utf8&rn=30&pn=0")
                .a(new SongSearchCallback(this, keyword));
    }

    /**
     * Opens or closes a row's controls. An opened row without a path gets its playable one: the
     * page's data-url for vk, a look-up by song id for kw and by hash for kg.
     */
    public void openSong(Song song) {
        // Each call flips the row open or closed, so a second tap on the same row closes it.
        song.showSettings = !song.showSettings;
        // A path set by an earlier opening or by a finished download is kept, so no second look-up
        // is made.
        if (song.showSettings && TextUtils.isEmpty(song.path)) {
            if (song.source == Song.Source.vk) {
                // vk rows need no request because the page link is already playable. kw rows look
                // up by song id, and every other source falls to the look-up by hash. Both
                // callbacks receive the adapter and the song to fill in.
                song.path = song.url;
            } else if (song.source == Song.Source.kw) {
                get("http://antiserver.kuwo.cn/anti.s?type=convert_url3&format=mp3&response=url&rid=MUSIC_"
                        + song.songId).a(new MusicUrlCallback(songAdapter, song));
            } else {
                get("http://trackercdn.kugou.com/i/v2/?cmd=25&pid=2&behavior=play&hash="
                        + song.songId).a(new MusicUrlArrayCallback(songAdapter, song));
            }
        }
        // The list redraws at once, so an opened row shows its loading state until its callback
        // supplies the path.
        songAdapter.notifyDataSetChanged();
    }

    /** A GET call with the WebView user agent. */
    public e.g.a.a.f.c_2 get(String url) {
        // LinkedHashMap keeps the headers in insertion order.
        Map<String, String> headerMap = new LinkedHashMap<>();
        // The user agent is the platform WebView's default for this context.
        headerMap.put("user-agent", WebSettings.getDefaultUserAgent(this));
        return new e.g.a.a.f.c_2(new e.g.a.a.f.a(url, null, null, headerMap, 0));
    }

    /** Lists the files of the download folder, read afresh on every call. */
    public void showDownloads() {
        // A new adapter is made on each call, so the list shows the folder as it is now.
        SongListAdapter adapter = new SongListAdapter(this);
        // listFiles gives null when the folder is missing or can't be read, and the dialog then
        // opens empty.
        File[] files = new File(MediaUtils.getDownloadDir()).listFiles();
        if (files != null) {
            // Files sort by their path names, so rows appear in name order within the folder.
            Arrays.sort(files);
            for (File file : files) {
                Song song = new Song();
                // The title holds the name and url holds the full path. Nothing else on the Song
                // is set.
                song.title = file.getName();
                song.url = file.getPath();
                adapter.songs.add(song);
            }
        }
        new AlertDialog.Builder(this).setTitle("Downloads").setAdapter(adapter, null).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks before leaving the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ExitDialog().show();
            // Returning true consumes the key, which stops the default back handling from
            // finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A dialog without a title that shows the given layout. */
    public Dialog newDialog(int layoutId) {
        Dialog dialog = new Dialog(this);
        // The no-title feature has to be requested before setContentView, because Android throws
        // if it is requested afterwards.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /** Offers the update at loadUrl. */
    public class UpdateDialog {
        /**
         * Listeners receive this wrapper and reach the activity through this field.
         */
        public final MainActivity activity = MainActivity.this;

        public void show() {
            Dialog dialog = newDialog(R.layout.dialog_update);
            // bt_update and bt_open each dismiss the dialog and open loadUrl in a view intent,
            // while bt_later only dismisses it.
            dialog.findViewById(R.id.bt_update).setOnClickListener(new DownloadLinkClickListener(this, dialog));
            dialog.findViewById(R.id.bt_open).setOnClickListener(new LinkContainsClickListener(this, dialog));
            dialog.findViewById(R.id.bt_later).setOnClickListener(new DismissDialogClickListener(this, dialog));
            dialog.show();
        }
    }

    /** Asks before leaving the app, and offers the rating prompt. */
    public class ExitDialog {
        public final MainActivity activity = MainActivity.this;

        public void show() {
            Dialog dialog = newDialog(R.layout.dialog_exit);
            // bt_exit finishes the activity and bt_cancel only dismisses. bt_rate dismisses this
            // dialog and shows the rating prompt in its place.
            dialog.findViewById(R.id.bt_exit).setOnClickListener(new ExitAppClickListener(this));
            dialog.findViewById(R.id.bt_cancel).setOnClickListener(new DismissOnlyClickListener(this, dialog));
            dialog.findViewById(R.id.bt_rate).setOnClickListener(new RateDialogClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * The rating prompt. Rating opens the store page and stores a Rate_App_Clicked value without
     * "not", which stops the prompt after downloads.
     */
    public class RateDialog {

        public void show(final MainActivity activity) {
            final Dialog dialog = activity.newDialog(R.layout.dialog_rate);
            dialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The value goes into the field and into the server_constants preferences
                    // under the key R.string.Rate_App_Clicked, and apply() writes it in the
                    // background.
                    activity.rateAppClicked = "Rate_App_Clicked";
                    activity.getSharedPreferences(activity.getString(R.string.server_constants), MODE_PRIVATE).edit()
                            .putString(activity.getString(R.string.Rate_App_Clicked), activity.rateAppClicked).apply();
                    // The store page is opened through a market URI built from this app's package
                    // name.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
            });
            dialog.findViewById(R.id.bt_later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Later stores nothing, so the prompt can appear again.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}

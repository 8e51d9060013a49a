/*
 * Binds a list of SongItem rows to their views and drives playback and downloads from them. The
 * constructor takes the MediaPlayer held by MainActivity, creating it if needed, installs its
 * listeners and starts a two-second progress loop on the handler. Tapping a row's play icon
 * records that item as currentItem, resets the player and prepares item.path asynchronously; the
 * prepared listener then starts playback and fills in duration and resume position. State lives on
 * the SongItem fields, and getView rebuilds every row from them whenever notifyDataSetChanged
 * runs.
 */
package app.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.elrotia.mp3.music_download.MainActivity;
import com.elrotia.mp3.music_download.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.AppHelper;

public class MusicAdapter extends BaseAdapter {

    /**
     * Must be the MainActivity: the constructor, the download button and DownloadCallback all cast
     * it.
     */
    public Context context;
    /**
     * Backs the rows one to one; a song's index in this list is also its row id.
     */
    public List<SongItem> items = new ArrayList<>();
    /**
     * The same instance as MainActivity.mediaPlayer, so every adapter built on that activity
     * reuses it and replaces its listeners.
     */
    public MediaPlayer player;
    /**
     * The song last tapped for play or pause; onPrepared and progressUpdater write its duration
     * and position.
     */
    public SongItem currentItem;
    /**
     * Created on the constructing thread's looper; it runs progressUpdater.
     */
    public Handler handler = new Handler();

    public MusicAdapter(Context context) {
        this.context = context;
        MainActivity activity = (MainActivity) context;
        // Reuses the activity's player if one exists, so a new adapter does not leave a second
        // player playing.
        if (activity.mediaPlayer == null) {
            activity.mediaPlayer = new MediaPlayer();
        }
        player = activity.mediaPlayer;


        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true keeps the player from calling the completion listener, which would
                // start the errored player.
                return true;
            }
        });


        // Starting again on completion makes a song loop until it is paused or replaced.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        // Every prepareAsync from a row tap ends here: playback starts, the real duration becomes
        // the seek bar maximum and a stored position above 0 is resumed, e.g. a song paused at
        // 30000 ms continues from there.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                currentItem.duration = mp.getDuration();
                int position = currentItem.position;
                if (position > 0) {
                    mp.seekTo(position);
                }
                notifyDataSetChanged();
            }
        });

        // Field initializers run before the constructor body, so progressUpdater is already set
        // here; the runnable then reposts itself.
        handler.post(progressUpdater);
    }

    // Stores the playback position of the current item every two seconds
    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // Only a playing player updates the position, and only while it does not exceed the
            // duration, so a paused song keeps its last stored value.
            if (player.isPlaying() && player.getCurrentPosition() <= player.getDuration()) {
                currentItem.position = player.getCurrentPosition();
                notifyDataSetChanged();
            }
            // The repost sits outside the if, so the loop keeps running while nothing plays.
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated once per recycled row and cached in a ViewHolder tag; later binds
        // reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.artistView = convertView.findViewById(R.id.tv_artist);
            holder.timeView = convertView.findViewById(R.id.tv_time);

            holder.progressBar = convertView.findViewById(R.id.progress);
            holder.loadingBar = convertView.findViewById(R.id.loadingSongs);

            holder.setLayout = convertView.findViewById(R.id.ll_set);
            holder.loadingLayout = convertView.findViewById(R.id.ll_loading);

            holder.settingsLayout = convertView.findViewById(R.id.fl_set);
            holder.downloadButton = convertView.findViewById(R.id.bt_download);
            holder.seekBar = convertView.findViewById(R.id.seekbar);
            holder.playPauseIcon = convertView.findViewById(R.id.iv_play_pause);

            holder.downloadProgressBar = convertView.findViewById(R.id.pb_download);
            holder.openLayout = convertView.findViewById(R.id.ll_open);
            holder.downloadProgressLayout = convertView.findViewById(R.id.ll_pb_download);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The download state picks one of three panels: downloaded shows open, downloading shows
        // progress, otherwise the download button.
        if (items.get(position).downloaded) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.openLayout.setVisibility(View.VISIBLE);
            holder.downloadProgressLayout.setVisibility(View.GONE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.openLayout.setVisibility(View.GONE);
            holder.downloadProgressLayout.setVisibility(View.GONE);

            if (items.get(position).downloading) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.openLayout.setVisibility(View.GONE);
                holder.downloadProgressLayout.setVisibility(View.VISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.openLayout.setVisibility(View.GONE);
                holder.downloadProgressLayout.setVisibility(View.GONE);
            }
        }

        holder.nameView.setText(items.get(position).title);
        holder.artistView.setText(items.get(position).artist);
        holder.timeView.setText(items.get(position).durationText);


        if (items.get(position).showProgress) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // The icon follows the playing flag; a stopped row also hides its loading spinner.
        if (items.get(position).playing) {
            holder.playPauseIcon.setImageResource(R.mipmap.item_zanting);

        } else {

            holder.playPauseIcon.setImageResource(R.mipmap.item_play);
            holder.loadingBar.setVisibility(View.INVISIBLE);
        }


        // Listeners are set again on every bind because a recycled view may have shown a different
        // position before.
        holder.playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.loadingBar.setVisibility(View.VISIBLE);

                // currentItem must be set before prepareAsync, since onPrepared writes into it.
                currentItem = items.get(position);

                // Only one item may be marked playing; the others are cleared before the tapped
                // one toggles.
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        items.get(i).playing = false;
                    }
                }

                // A second tap on the playing row pauses without a reset; a later play tap resets
                // and prepares item.path again and resumes at the stored position.
                if (items.get(position).playing) {
                    items.get(position).playing = false;
                    holder.playPauseIcon.setImageResource(R.mipmap.item_play);
                    holder.loadingBar.setVisibility(View.INVISIBLE);
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                        }
                    }
                } else {
                    items.get(position).playing = true;
                    holder.playPauseIcon.setImageResource(R.mipmap.item_zanting);

                    SongItem item = items.get(position);
                    if (player != null) {
                        // The player must be reset before it accepts a new data source. A failed
                        // setDataSource is only logged, and nothing is prepared.
                        player.reset();
                        try {
                            // item.path is the remote URL until a finished download replaces it
                            // with the local file path.
                            player.setDataSource(item.path);
                            player.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The position is stored on the item so the next redraw keeps the bar there. Only
                // the current song's bar moves the player; another song starts there when played.
                items.get(position).position = seekBar.getProgress();
                if (items.get(position) == currentItem) {
                    player.seekTo(items.get(position).position);
                }
            }
        });

        // A stored position means playback has begun, so the spinner is hidden.
        if (items.get(position).position > 0) {
            holder.loadingBar.setVisibility(View.INVISIBLE);
        }
        // Range and thumb come from the item, so a redraw shows the values written by onPrepared,
        // progressUpdater and the seek listener.
        holder.seekBar.setMax(items.get(position).duration);
        holder.seekBar.setProgress(items.get(position).position);

        // With settings open, an empty path means the URL lookup has not finished, so the loading
        // layout shows instead of the controls.
        if (items.get(position).showSettings) {
            holder.settingsLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(items.get(position).path)) {

                holder.loadingLayout.setVisibility(View.GONE);
                holder.setLayout.setVisibility(View.VISIBLE);
            } else {
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.setLayout.setVisibility(View.GONE);
            }
        } else {
            holder.settingsLayout.setVisibility(View.GONE);
        }

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloading needs a resolved URL; with an empty path the tap does nothing.
                if (!TextUtils.isEmpty(items.get(position).path)) {
                    MainActivity mainActivity = (MainActivity) context;

                    Toast toast = f.a.a.e_2.a(mainActivity.getApplicationContext(), R.string.downloadMessage,
                            mainActivity.getResources().getDrawable(R.drawable.download_icon),
                            android.R.color.holo_green_dark, android.R.color.white, Toast.LENGTH_SHORT, true, true);

                    toast.show();

                    final SongItem item = items.get(position);

                    final ProgressBar progressBar = holder.downloadProgressBar;
                    Button downloadButton = holder.downloadButton;
                    LinearLayout openLayout = holder.openLayout;

                    final LinearLayout progressLayout = holder.downloadProgressLayout;


                    // The row switches to progress at once, and the downloading flag keeps it that
                    // way on later redraws until DownloadCallback clears it.
                    progressLayout.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    item.downloading = true;


                    String url = item.path;

                    // The request carries the default WebView user agent in its headers.
                    String userAgent = WebSettings.getDefaultUserAgent(context);

                    Map<String, String> headers = new LinkedHashMap<>();
                    headers.put("User-Agent", userAgent);

                    e.g.a.a.f.a getRequest = new e.g.a.a.f.a(url, null, null, headers, 0);
                    e.g.a.a.f.c_2 call = new e.g.a.a.f.c_2(getRequest);
                    // The name is built from the title and " - ", with the artist and ".mp3"
                    // handed to appendSuffix; slashes and backslashes then become underscores, so
                    // a title "A/B" yields "A_B" instead of a subfolder.
                    String fileName = AppHelper.appendSuffix(new StringBuilder().append(item.title).append(" - "), item.artist, ".mp3");
                    fileName = fileName.replace('/', '_').replace('\\', '_');
                    String dir = MediaUtils.getDownloadDir();
                    // DownloadCallback receives this row's views and item so it can update them
                    // when the result arrives.
                    e.g.a.a.e.c_2 callback = new DownloadCallback(MusicAdapter.this, dir, fileName, progressBar, progressLayout, downloadButton, openLayout, item);
                    call.a(callback);
                }
            }
        });

        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening uses item.path, which after a completed download holds the local file
                // path.
                File file = new File(items.get(position).path);

                if(!file.exists()){
                    Toast.makeText(context, "Mp3 files don't exist", Toast.LENGTH_LONG).show();
                    return;
                }
                // The file is shared through a FileProvider content URI with read permission
                // granted to the receiving app.
                Uri uri = FileProvider.getUriForFile(context, "com.elrotia.mp3.music_download.provider", file);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "audio/mpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The prefix grant on Lollipop and later covers any URI starting with this one;
                // NEW_TASK is added only up to Marshmallow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                }
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // resolveActivity avoids an exception when no app handles audio/mpeg; the user
                // gets a message instead.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No app installed to play this file", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }


    /**
     * Holds one row's views, stored as the row view's tag so findViewById runs only on inflation.
     */
    public class ViewHolder {

        public TextView nameView;
        public TextView artistView;
        public TextView timeView;
        public ProgressBar loadingBar;
        public LinearLayout loadingLayout;

        public ProgressBar progressBar;
        public LinearLayout setLayout;
        public FrameLayout settingsLayout;
        public Button downloadButton;
        public SeekBar seekBar;
        public ImageView playPauseIcon;

        public ProgressBar downloadProgressBar;
        public LinearLayout openLayout;
        public LinearLayout downloadProgressLayout;
    }
}

/*
 * List adapter that shows each Song's title and url in a recycled adapter_downloaded_mp3 row.
 * songs is public and starts empty, and the count, items and rows are all read straight from it.
 */
package app.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotia.mp3.music_download.R;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter {

  public Context context;
  public List<Song> songs = new ArrayList<>();

  @Override
  public int getCount() {
    return songs.size();
  }

  @Override
  public Object getItem(int position) {
    return songs.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position is used as the id, so ids shift when songs are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;

    // A null view means there is no row to reuse, so one is inflated and its two TextViews are
    // cached in a ViewHolder tag; later reuse then skips findViewById.
    if (view == null) {
      view = LayoutInflater.from(context)
          .inflate(R.layout.adapter_downloaded_mp3, parent, false);

      holder = new ViewHolder();

      holder.nameView = view.findViewById(R.id.tv_name);
      holder.pathView = view.findViewById(R.id.tv_path);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    holder.nameView.setText(songs.get(position).title);
    // The path TextView shows the song's url; a song with no url shows empty text.
    holder.pathView.setText(songs.get(position).url);

    return view;
  }

  public SongListAdapter(Context context) {
    this.context = context;
  }

  public class ViewHolder {

    public TextView nameView, pathView;
  }
}

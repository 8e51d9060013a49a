/*
 * Fills a SongItem's playable URL from a JSON reply whose "url" field is an array, then refreshes
 * the list. d writes the first array element into item.path and returns the item; c shows the
 * controls if a path is set, and otherwise closes the settings panel with a message, as b does
 * after printing the exception.
 */
package app.music;

import android.text.TextUtils;
import android.widget.Toast;

import h.f0;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicUrlArrayCallback extends e.g.a.a.e.a {
    public final MusicAdapter adapter;
    public final SongItem item;


    public MusicUrlArrayCallback(MusicAdapter adapter, SongItem item) {

        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void b(h.f_2 call, Exception e, int i) {
        e.printStackTrace();
        item.showSettings = false;
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.context, "There is no music", Toast.LENGTH_LONG).show();
    }

    @Override
    public void c(Object response, int i) {
        SongItem item = (SongItem) response;
        // Redraws when a URL was found. An empty array closes the row as a failure does.
        if (!TextUtils.isEmpty(item.path)) {
                adapter.notifyDataSetChanged();

        } else {
            item.showSettings = false;
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.context, "There is no music", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Object d(f0 response, int i) throws Exception {
        JSONArray array = new JSONObject(response.i.C()).getJSONArray("url");
        if(array != null && array.length() > 0){
            // For {"url":["a","b"]} the path becomes "a"; an empty array leaves the path as it
            // was.
            item.path = array.get(0).toString();
        }
        return item;
    }

}

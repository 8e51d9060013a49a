/*
 * Fills a SongItem's playable URL from a JSON reply with a string "url" field, then refreshes the
 * list. d stores a non-blank url in item.path and returns the item; c keeps the settings panel
 * open only if a path is set, otherwise it closes it with a message, as b does after printing the
 * exception.
 */
package app.music;

import android.text.TextUtils;
import android.widget.Toast;

import h.f0;

import org.json.JSONObject;

public class MusicUrlCallback extends e.g.a.a.e.a {

    public final MusicAdapter adapter;
    public final SongItem item;

    public MusicUrlCallback(MusicAdapter adapter, SongItem item) {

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

        // An empty url closes the row as a failure does.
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
        // getString needs a "url" key in the object; a blank value leaves item.path unchanged, so
        // c then judges the earlier path.
        String url = new JSONObject(response.i.C()).getString("url");
        if (!TextUtils.isEmpty(url)) {
            item.path = url;
        }
        return item;
    }

}

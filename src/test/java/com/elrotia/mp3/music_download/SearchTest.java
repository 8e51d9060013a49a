/*
 * Robolectric checks of the search flow against the music server. Results from all three sites
 * arrive in kw, vk, kg order, and a failing site stops neither the others nor the end of the
 * chain. An unmatched keyword empties the list, while a blank one leaves it alone.
 */
package com.elrotia.mp3.music_download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.music.Song;
import app.music.SongItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends MainScreenTest {

  /** Types the keyword, taps search and waits for the chain's end. */
  void search(String keyword) throws Exception {
    ((EditText) main.findViewById(R.id.et_keyword)).setText(keyword);
    main.findViewById(R.id.bt_search).performClick();
    Screens.waitFor(() -> !main.progressDialog.isShowing());
    // The bar is hidden too, as INVISIBLE rather than GONE, once the chain ends.
    assertEquals(View.INVISIBLE, main.progressBar.getVisibility());
  }

  List<String> sources() {
    List<String> sources = new ArrayList<>();
    for (SongItem item : main.songAdapter.items) {
      // Each entry is the enum name and the title, for example "kw Blue Sky".
      sources.add(((Song) item).source + " " + item.title);
    }
    return sources;
  }

  String row(int position, int viewId) {
    return ((TextView) main.musicListView.getChildAt(position).findViewById(viewId)).getText().toString();
  }

  @Test
  public void searchListsAllThreeSitesInOrder() throws Exception {
    search("blue sky");
    assertEquals(List.of("kw Blue Sky", "vk Blue Sky Live", "kg Blue Sky Remix"), sources());
    shadowOf(main.musicListView).populateItems();
    assertEquals("Blue Sky", row(0, R.id.tv_name));
    assertEquals("Ana Lee", row(0, R.id.tv_artist));
    // Durations show as two-digit minutes and seconds.
    assertEquals("04:05", row(0, R.id.tv_time));
    assertEquals("Blue Sky Live", row(1, R.id.tv_name));
    assertEquals("04:11", row(1, R.id.tv_time));
    assertEquals("Ana Lee Band", row(2, R.id.tv_artist));
    assertEquals("04:04", row(2, R.id.tv_time));
  }

  @Test
  public void failingFirstSourceStillAsksTheOthersAndEnds() throws Exception {
    server.down.add("search.kuwo.cn");
    search("tom ray");
    // With the first site down, only the kg row for this keyword arrives, and the dialog still
    // closes.
    assertEquals(List.of("kg Summer Rain"), sources());
  }

  @Test
  public void failingPlaylistPageStillAsksKugouAndEnds() throws Exception {
    server.down.add("rilds.com");
    search("ana");
    // Without the playlist page, the kw and kg rows still arrive in order.
    assertEquals(List.of("kw Blue Sky", "kg Blue Sky Remix"), sources());
  }

  @Test
  public void unmatchedKeywordEndsEmptyAndEmptyKeywordStartsNothing() throws Exception {
    search("blue");
    search("nothing like it");
    // A keyword that matches nothing still clears the previous rows.
    assertEquals(List.of(), sources());
    search("blue");
    ((EditText) main.findViewById(R.id.et_keyword)).setText("  ");
    main.findViewById(R.id.bt_search).performClick();
    // Two spaces trim to empty, so no dialog shows and the three rows from "blue" stay.
    assertFalse(main.progressDialog.isShowing());
    assertEquals(3, sources().size());
  }
}

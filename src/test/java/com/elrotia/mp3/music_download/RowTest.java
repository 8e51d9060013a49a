/*
 * Robolectric checks of a result row's life. Opening fetches a playable path for each site, and
 * the play button drives the shared MediaPlayer and the seek bar. Failed look-ups close the row
 * with a toast, and downloads save a file, count it and can prompt for a rating. Each test starts
 * from a search for "blue" whose rows 0, 1 and 2 are kw, vk and kg. Helpers populate the list view
 * before every view lookup and idle or wait on the main looper after taps.
 */
package com.elrotia.mp3.music_download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.music.MediaUtils;
import app.music.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RowTest extends MainScreenTest {

  /**
   * These are the paths each row should end up with, and the media info and exceptions below are
   * keyed on them.
   */
  static final String KW_AUDIO = "http://antiserver.kuwo.cn/audio/1001.mp3";
  static final String VK_AUDIO = "http://rilds.com/audio/2001.mp3";
  static final String KG_AUDIO = "http://trackercdn.kugou.com/audio/A1B2C3D4.mp3";

  @Before
  public void searchBlue() throws Exception {
    main.search("blue");
    // The search chain has ended once the progress dialog hides.
    Screens.waitFor(() -> !main.progressDialog.isShowing());
  }

  Song item(int position) {
    return (Song) main.songAdapter.items.get(position);
  }

  View row(int position) {
    // populateItems makes the list build its child views, which the view lookups need.
    shadowOf(main.musicListView).populateItems();
    return main.musicListView.getChildAt(position);
  }

  void tapRow(int position) {
    // The tap goes through the item-click listener, so it reaches openSong as a user's tap would.
    main.musicListView.performItemClick(row(position), position, position);
  }

  /** Taps the row and waits for its playable path. */
  void open(int position) throws Exception {
    tapRow(position);
    // This waits until the look-up callback, or for vk the page link, has filled the path.
    Screens.waitFor(() -> !TextUtils.isEmpty(item(position).path));
  }

  void tap(int position, int viewId) {
    row(position).findViewById(viewId).performClick();
    // Click handlers may post work, and idling runs it before the test reads any state.
    shadowOf(Looper.getMainLooper()).idle();
  }

  int shown(int position, int viewId) {
    return row(position).findViewById(viewId).getVisibility();
  }

  int icon(int position) {
    return shadowOf(((ImageView) row(position).findViewById(R.id.iv_play_pause)).getDrawable())
        .getCreatedFromResId();
  }

  @Test
  public void openPlayPauseSeekAndClose() throws Exception {
    // MediaInfo gives each source a duration in milliseconds and no preparation delay. For
    // example, 245 000 ms is 4 min 5 s.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KW_AUDIO), new ShadowMediaPlayer.MediaInfo(245_000, 0));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VK_AUDIO), new ShadowMediaPlayer.MediaInfo(251_000, 0));
    open(0);
    assertEquals(View.GONE, shown(0, R.id.ll_loading));
    assertEquals(View.VISIBLE, shown(0, R.id.ll_set));

    // Playing stores the player's duration on the row and swaps the icon to R.mipmap.item_zanting.
    tap(0, R.id.iv_play_pause);
    assertTrue(main.mediaPlayer.isPlaying());
    assertEquals(245_000, item(0).duration);
    assertEquals(R.mipmap.item_zanting, icon(0));
    SeekBar seekBar = row(0).findViewById(R.id.seekbar);
    seekBar.setProgress(60_000);
    // The listener is called directly, and the player is expected at 60 000 ms afterwards.
    shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(60_000, main.mediaPlayer.getCurrentPosition());
    tap(0, R.id.iv_play_pause);
    assertFalse(main.mediaPlayer.isPlaying());
    assertEquals(R.mipmap.item_play, icon(0));

    // Row 0 is resumed, then row 1 is played: the player moves to row 1, and row 0 drops its
    // playing flag and its icon.
    tap(0, R.id.iv_play_pause);
    open(1);
    tap(1, R.id.iv_play_pause);
    assertTrue(main.mediaPlayer.isPlaying());
    assertEquals(251_000, item(1).duration);
    assertFalse(item(0).playing);
    assertEquals(R.mipmap.item_play, icon(0));

    // A second tap closes the row's controls.
    tapRow(1);
    assertEquals(View.GONE, shown(1, R.id.fl_set));
  }

  @Test
  public void unreadableSongOtherRowsSeekBarAndPlayerErrorLeaveThePlayerAlone() throws Exception {
    // The kw audio fails to load, so playing row 0 has to leave the player stopped.
    ShadowMediaPlayer.addException(DataSource.toDataSource(KW_AUDIO), new IOException("unreadable"));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VK_AUDIO), new ShadowMediaPlayer.MediaInfo(251_000, 0));
    open(0);
    tap(0, R.id.iv_play_pause);
    assertFalse(main.mediaPlayer.isPlaying());

    open(1);
    tap(1, R.id.iv_play_pause);
    SeekBar seekBar = row(0).findViewById(R.id.seekbar);
    // A seek on a row that isn't playing is stored on that row only, and the player, busy with row
    // 1, stays below 200 ms.
    seekBar.setProgress(200);
    shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(200, item(0).position);
    assertTrue(main.mediaPlayer.getCurrentPosition() < 200);

    // After a player error, nothing should really be playing.
    shadowOf(main.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    assertFalse(shadowOf(main.mediaPlayer).isReallyPlaying());
  }

  @Test
  public void eachSiteGivesItsPath() throws Exception {
    open(0);
    open(1);
    open(2);
    assertEquals(KW_AUDIO, item(0).path);
    assertEquals(VK_AUDIO, item(1).path);
    assertEquals(KG_AUDIO, item(2).path);
  }

  @Test
  public void failedOrEmptyLookUpClosesTheRow() throws Exception {
    // In the first round both look-up hosts are down. In the second they answer, but with no URL
    // for 1001 or A1B2C3D4. Row 1 is skipped because vk needs no look-up.
    server.down.add("antiserver.kuwo.cn");
    server.down.add("trackercdn.kugou.com");
    for (int round = 0; round < 2; round++) {
      for (int position : new int[] {0, 2}) {
        // The toasts are cleared so the toast read below is the one from this tap.
        ShadowToast.reset();
        tapRow(position);
        // The row shows its loading state while the look-up runs, then closes itself.
        assertEquals(View.VISIBLE, shown(position, R.id.ll_loading));
        Screens.waitFor(() -> !item(position).showSettings);
        assertEquals("There is no music", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(position, R.id.fl_set));
      }
      server.down.clear();
      server.withoutUrl.add("1001");
      server.withoutUrl.add("A1B2C3D4");
    }
  }

  /** Taps the row's download button and waits for the download's end. */
  void download(int position) throws Exception {
    open(position);
    row(position).findViewById(R.id.bt_download).performClick();
    // The toast and the progress show at once, before the download ends.
    assertEquals("Download started", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, shown(position, R.id.ll_pb_download));
    assertEquals(View.GONE, shown(position, R.id.bt_download));
    Screens.waitFor(() -> !item(position).downloading);
  }

  @Test
  public void downloadSavesTheFileAndOpensIt() throws Exception {
    download(0);
    // The file is named title, " - ", artist and ".mp3" inside the download folder, and the row's
    // path moves to it.
    File file = new File(MediaUtils.getDownloadDir(), "Blue Sky - Ana Lee.mp3");
    assertEquals(file.getPath(), item(0).path);
    assertEquals(417 * 38, file.length());
    assertEquals(View.VISIBLE, shown(0, R.id.ll_open));
    // Each finished download raises DownloadCount, stored as text in the sharedPrefs file.
    assertEquals("1", main.getSharedPreferences("sharedPrefs", 0).getString("DownloadCount", ""));

    tap(0, R.id.ll_open);
    // With no player able to take the file, opening only shows a toast.
    assertEquals("No app installed to play this file", ShadowToast.getTextOfLatestToast());
    Uri uri = FileProvider.getUriForFile(main, "com.elrotia.mp3.music_download.provider", file);
    ResolveInfo player = new ResolveInfo();
    player.activityInfo = new android.content.pm.ActivityInfo();
    player.activityInfo.packageName = "player";
    player.activityInfo.name = "player.Play";
    // Once a player resolves a view intent for the FileProvider URI and audio/mpeg, opening starts
    // it with read permission granted on the URI.
    shadowOf(main.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/mpeg"), player);
    tap(0, R.id.ll_open);
    Intent view = shadowOf(main).getNextStartedActivity();
    assertEquals(uri, view.getData());
    assertEquals("audio/mpeg", view.getType());
    assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

    // A deleted file is reported by a toast rather than opened.
    assertTrue(file.delete());
    tap(0, R.id.ll_open);
    assertEquals("Mp3 files don't exist", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void failedDownloadShowsTheButtonAgain() throws Exception {
    open(0);
    // The host goes down after the path is known, so only the download itself fails.
    server.down.add("antiserver.kuwo.cn");
    tap(0, R.id.bt_download);
    Screens.waitFor(() -> !item(0).downloading);
    assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, shown(0, R.id.bt_download));
    assertEquals(View.GONE, shown(0, R.id.ll_pb_download));
    assertFalse(item(0).downloaded);
  }

  Dialog rateDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The rating prompt is the showing dialog with bt_later but no bt_open, which tells it apart
    // from the update offer.
    return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bt_later) != null
        && dialog.findViewById(R.id.bt_open) == null ? dialog : null;
  }

  @Test
  public void rateDialogFromTheEighthDownloadUntilRated() throws Exception {
    // Starting from 6, the first download makes 7 with no prompt and the second makes 8 and
    // prompts. After rating, the ninth download prompts no more.
    main.getSharedPreferences("sharedPrefs", 0).edit().putString("DownloadCount", "6").apply();
    download(0);
    assertNull(rateDialog());
    download(1);
    Dialog dialog = rateDialog();
    dialog.findViewById(R.id.bt_rate).performClick();
    assertFalse(dialog.isShowing());
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals("market://details?id=com.elrotia.mp3.music_download", store.getDataString());
    download(2);
    assertEquals("9", main.getSharedPreferences("sharedPrefs", 0).getString("DownloadCount", ""));
    assertNull(rateDialog());
  }
}

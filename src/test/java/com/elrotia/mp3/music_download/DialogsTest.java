/*
 * Robolectric checks of the main screen's dialogs: the exit prompt and its rating branch, the
 * update offer driven by a stored link, the ad shown at start, and the downloads list rebuilt from
 * the folder on each tap. Each dialog is found as the latest shown dialog that holds a given
 * button.
 */
package com.elrotia.mp3.music_download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;

import app.music.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

  final Context app = RuntimeEnvironment.getApplication();

  MainActivity start() throws Exception {
    // The screen starts from an intent, as every test here does, with a country extra.
    return Screens.start(new Intent(app, MainActivity.class).putExtra("country", "ppc"));
  }

  /** The dialog on screen that holds the view, or null. */
  Dialog showing(int viewId) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Only the latest dialog is checked, so a dialog hidden behind a newer one reads as null.
    return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
  }

  @Test
  public void backAsksBeforeLeavingAndOffersRating() throws Exception {
    MainActivity main = start();
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    main.dispatchKeyEvent(back);
    // Cancel closes the exit prompt without finishing the screen.
    showing(R.id.bt_cancel).findViewById(R.id.bt_cancel).performClick();
    assertNull(showing(R.id.bt_cancel));
    main.dispatchKeyEvent(back);
    // Rate replaces the exit prompt with the rating prompt, which is found by its bt_later button.
    showing(R.id.bt_exit).findViewById(R.id.bt_rate).performClick();
    assertNull(showing(R.id.bt_exit));
    showing(R.id.bt_later).findViewById(R.id.bt_later).performClick();
    assertNull(showing(R.id.bt_later));
    // Neither cancel nor later ends the screen; only exit does.
    assertFalse(main.isFinishing());
    main.dispatchKeyEvent(back);
    showing(R.id.bt_exit).findViewById(R.id.bt_exit).performClick();
    assertTrue(main.isFinishing());
  }

  @Test
  public void updateDialogShowsOnlyForAStoredLink() throws Exception {
    start();
    // With nothing stored, no update offer appears.
    assertNull(showing(R.id.bt_update));
    String link = "https://elrotia.cc/update.apk";
    app.getSharedPreferences("server_constants", Context.MODE_PRIVATE).edit().putString("loadUrl", link).apply();
    // After the link is stored, each start shows the offer, and both bt_update and bt_open dismiss
    // it and start a view intent for the link.
    for (int button : new int[] {R.id.bt_update, R.id.bt_open}) {
      MainActivity main = start();
      showing(R.id.bt_update).findViewById(button).performClick();
      assertNull(showing(R.id.bt_update));
      Intent view = shadowOf(main).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals(link, view.getDataString());
    }
    MainActivity main = start();
    // Later dismisses the offer without starting anything.
    showing(R.id.bt_update).findViewById(R.id.bt_later).performClick();
    assertNull(showing(R.id.bt_update));
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void interstitialShowsOnceLoaded() throws Exception {
    // The ad is expected to be shown by the time setup returns.
    assertTrue(start().interstitialAd.shown);
  }

  @Test
  public void downloadsListsTheFolderAfresh() throws Exception {
    MainActivity main = start();
    File first = new File(MediaUtils.getDownloadDir(), "A - B.mp3");
    assertTrue(first.createNewFile());
    main.findViewById(R.id.bt_downloads).performClick();
    ListAdapter list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
    assertEquals(1, list.getCount());
    View row = list.getView(0, null, null);
    assertEquals("A - B.mp3", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    assertEquals(first.getPath(), ((TextView) row.findViewById(R.id.tv_path)).getText().toString());
    // A file added after the first listing appears on the next tap, because the folder is read
    // again each time.
    assertTrue(new File(MediaUtils.getDownloadDir(), "C - D.mp3").createNewFile());
    main.findViewById(R.id.bt_downloads).performClick();
    assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
  }
}

/*
 * Robolectric checks of the Mp3juice web screen. The page stays hidden behind a progress bar until
 * its hiding scripts have run, and a page on another host is never shown or scripted. Downloads
 * need storage permission and carry the session's cookie and agent, and back walks the WebView
 * history before closing.
 */
package com.elrotia.mp3.music_download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Mp3juiceTest {

  final Context app = RuntimeEnvironment.getApplication();
  Mp3juice juice;
  ShadowWebView web;

  @Before
  public void start() throws Exception {
    juice = Screens.start(new Intent(app, Mp3juice.class).putExtra("country", "pk"));
    // The shadow exposes the clients and listeners that the screen set on its WebView.
    web = shadowOf(juice.webView);
  }

  void progress(int percent) {
    // Progress is fed straight to the screen's chrome client, then the main looper moves on one
    // second so delayed work runs.
    web.getWebChromeClient().onProgressChanged(juice.webView, percent);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
  }

  @Test
  public void pageStaysHiddenUntilHidingScriptsRanThenShows() {
    assertEquals("https://elrotia.cc/", web.getLastLoadedUrl());
    assertEquals(View.INVISIBLE, juice.webView.getVisibility());
    assertEquals(View.VISIBLE, juice.progressBar.getVisibility());
    // At 25 percent nothing is loaded beyond the first page.
    progress(25);
    assertEquals("https://elrotia.cc/", web.getLastLoadedUrl());
    // By 30 percent a javascript: URL has been loaded, but the page is still hidden.
    progress(30);
    assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
    assertEquals(View.INVISIBLE, juice.webView.getVisibility());
    // By 41 percent the page is visible and the bar is gone.
    progress(41);
    assertEquals(View.VISIBLE, juice.webView.getVisibility());
    assertEquals(View.GONE, juice.progressBar.getVisibility());
  }

  @Test
  public void storePageIsNeverShownNorScripted() {
    juice.webView.loadUrl("https://elrotia.store/");
    progress(90);
    // Even at 90 percent no script is loaded and the page stays hidden.
    assertEquals("https://elrotia.store/", web.getLastLoadedUrl());
    assertEquals(View.INVISIBLE, juice.webView.getVisibility());
  }

  @Test
  public void downloadWithoutStoragePermissionAsksForIt() {
    web.getDownloadListener().onDownloadStart("https://elrotia.cc/get?id=7", "UA", "", "audio/mpeg", 10);
    assertTrue(shadowOf(juice).getLastRequestedPermission().requestedPermissions[0]
        .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    assertEquals("Permission is required, Please Update permission and download again",
        ShadowToast.getTextOfLatestToast());
    // Without the permission, no request reaches DownloadManager.
    assertEquals(0, downloads().getRequestCount());
  }

  @Test
  public void downloadIsQueuedWithTheSessionsCookieAndAgent() {
    shadowOf(juice.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The cookie set for the download URL has to be copied into the request headers.
    CookieManager.getInstance().setCookie("https://elrotia.cc/get/song.mp3", "sid=42");
    web.getDownloadListener().onDownloadStart("https://elrotia.cc/get/song.mp3", "UA/1",
        "attachment; filename=\"song.mp3\"", "audio/mpeg", 10);
    assertEquals(1, downloads().getRequestCount());
    ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
    assertTrue(request.getRequestHeaders().contains(Pair.create("cookie", "sid=42")));
    assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "UA/1")));
    // The title comes from the filename in the content-disposition value.
    assertEquals("song.mp3", request.getTitle().toString());
    // Files go to a subfolder of the public Download directory.
    assertTrue(request.getDestination().getPath().endsWith("/Download/Mp3Juice Download/song.mp3"));
    assertEquals("Download started", ShadowToast.getTextOfLatestToast());
  }

  ShadowDownloadManager downloads() {
    return shadowOf((DownloadManager) juice.getSystemService(Context.DOWNLOAD_SERVICE));
  }

  @Test
  public void backWalksTheHistoryThenCloses() {
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // While history remains, back goes back one page and leaves the screen open. With no history
    // left, back finishes it.
    web.setCanGoBack(true);
    juice.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertEquals(1, web.getGoBackInvocations());
    assertFalse(juice.isFinishing());
    web.setCanGoBack(false);
    juice.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertTrue(juice.isFinishing());
  }
}

/*
 * The base for tests that need the music server running before the main screen starts. The server
 * is stopped after each test.
 */
package com.elrotia.mp3.music_download;

import android.content.Intent;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in music server, then the main screen as Splash opens it. */
abstract class MainScreenTest {

  MusicServer server;
  MainActivity main;

  @Before
  public void start() throws Exception {
    server = MusicServer.start(0);
    main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra("country", "in"));
  }

  @After
  public void stop() {
    server.stop();
  }
}

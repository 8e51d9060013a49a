/*
 * Test helpers shared by the screen tests: one builds an activity from an intent's component, and
 * one polls a condition while running main-thread work.
 */
package com.elrotia.mp3.music_download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts screens as Android does, from their intents, and waits for the main thread. */
final class Screens {

  /** Creates, starts and resumes the activity that the intent names. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
    // The class comes from the intent's component, so the intent alone decides which screen
    // starts, and the unchecked cast relies on the caller's T.
    Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Runs the main thread's tasks until the condition holds, for up to ten seconds. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      // The wait fails with "timed out" after ten seconds rather than hanging. Between checks it
      // sleeps 20 ms so background work can finish, then runs the queued main-thread tasks.
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}

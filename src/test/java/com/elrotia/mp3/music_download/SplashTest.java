/*
 * Robolectric tests for the launcher screen, Splash. Each start checks that the window is
 * full-screen with no title and that f2 holds the app's context and ids. It then runs the main
 * looper for half a second and takes the screen that Splash opened. The tests feed the country in
 * through the shadow TelephonyManager in phone, setting its SIM country, network country and phone
 * type before each launch or detectCountry call.
 */
package com.elrotia.mp3.music_download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import e.d.f2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

  final Context app = RuntimeEnvironment.getApplication();
  /**
   * Shadow of the app's TelephonyManager; the values set on it are what Splash reads as the SIM
   * and network country.
   */
  final ShadowTelephonyManager phone =
      shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

  /** Starts the launcher screen and gives the screen it opens after half a second. */
  Intent launch() throws Exception {
    Splash splash = Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    assertEquals(app.getPackageName(), f2.context.getPackageName());
    assertEquals("00000000-0000-0000-0000-000000000000", f2.appId);
    assertEquals("REMOTE", f2.googleProjectNumber);
    // Runs only the tasks due within 500 ms. If Splash waited longer, it would not be finishing
    // and next would be null, so the test would fail at the print below.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(splash.isFinishing());
    Intent next = shadowOf(splash).getNextStartedActivity();
    System.out.println("Splash opened " + next.getComponent().getShortClassName()
        + " with country=" + next.getStringExtra("country"));
    return next;
  }

  @Test
  public void launchOpensMainScreenForIndia() throws Exception {
    // The upper-case code is expected back lower-cased in the extra.
    phone.setSimCountryIso("IN");
    Intent next = launch();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("in", next.getStringExtra("country"));
    Screens.start(next);
  }

  @Test
  public void launchRoutesByCountry() throws Exception {
    phone.setSimCountryIso("pk");
    assertEquals(Mp3juice.class.getName(), launch().getComponent().getClassName());
    phone.setSimCountryIso("de");
    Intent next = launch();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // A country other than in or pk gets ppc in the extra, not its own code.
    assertEquals("ppc", next.getStringExtra("country"));
  }

  @Test
  public void countryFallsBackFromSimToNetworkToLocaleToUs() throws Exception {
    phone.setSimCountryIso("pk");
    Splash splash = Screens.start(new Intent(app, Splash.class));
    assertEquals("pk", Splash.detectCountry(splash));
    // With the SIM country empty, the network country is expected to be used.
    phone.setSimCountryIso("");
    phone.setNetworkCountryIso("FR");
    assertEquals("fr", Splash.detectCountry(splash));
    // With a CDMA phone, the network's fr is expected to be ignored in favour of the operator
    // number in ro.cdma.home.operator.numeric.
    phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
    ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "310260");
    assertEquals("us", Splash.detectCountry(splash));
    ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "634010");
    assertEquals("sd", Splash.detectCountry(splash));
    ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "999999");
    // An operator number that gives no country is expected to fall to the locale's region.
    RuntimeEnvironment.setQualifiers("en-rGB");
    assertEquals("gb", Splash.detectCountry(splash));
    ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "");
    assertEquals("gb", Splash.detectCountry(splash));
    // A locale with no region is expected to end at us.
    RuntimeEnvironment.setQualifiers("en");
    assertEquals("us", Splash.detectCountry(splash));
  }
}

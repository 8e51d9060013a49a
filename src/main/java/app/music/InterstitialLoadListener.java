/*
 * Interstitial ad listener that acts only when a load finishes, by showing the interstitial held
 * by the activity. The display, dismiss, error, click and impression callbacks do nothing.
 */
package app.music;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.elrotia.mp3.music_download.MainActivity;

/**
 * An implementation of {@link InterstitialAdListener} that shows the ad if loaded.
 */
public class InterstitialLoadListener implements InterstitialAdListener {

  public final MainActivity activity;

  public InterstitialLoadListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onInterstitialDisplayed(Ad ad) {

  }

  @Override
  public void onInterstitialDismissed(Ad ad) {

  }

  @Override
  public void onError(Ad ad, AdError adError) {

  }

  @Override
  public void onAdClicked(Ad ad) {

  }

  @Override
  public void onAdLoaded(Ad ad) {
    // Shows activity.interstitialAd rather than the ad argument, so that field must refer to the
    // same ad this listener is loading.
    activity.interstitialAd.show();
  }

  @Override
  public void onLoggingImpression(Ad ad) {

  }
}

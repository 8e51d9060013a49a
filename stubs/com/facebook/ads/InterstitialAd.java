/*
 * Stand-in for the ad service's interstitial ad. There is no ad server: loadAd reports the ad
 * loaded at once, and show only marks it shown and reports it displayed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

  public final Context context;
  public final String placementId;
  public InterstitialAdListener listener;
  public boolean shown;

  public InterstitialAd(Context context, String placementId) {
    this.context = context;
    this.placementId = placementId;
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    listener.onAdLoaded(this);
  }

  public boolean show() {
    shown = true;
    // Never calls onInterstitialDismissed, which the real ad calls when the user closes it.
    listener.onInterstitialDisplayed(this);
    return true;
  }
}

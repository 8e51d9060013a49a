package com.facebook.ads;

/**
 * Stand-in for the ad service's ad type. There is no ad server here.
 */
public interface Ad {
}

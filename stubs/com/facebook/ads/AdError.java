package com.facebook.ads;

/**
 * Stand-in for the ad service's error. The stand-in ad never fails.
 */
public class AdError {
}

/*
 * Stand-in for the ad service's error. The stand-in ad never fails.
 */
package com.facebook.ads;

public class AdError {
}

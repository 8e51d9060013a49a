/*
 * Stand-in for the ad service's ad type. There is no ad server here.
 */
package com.facebook.ads;

public interface Ad {
}

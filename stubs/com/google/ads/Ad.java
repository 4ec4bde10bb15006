/*
 * Stand-in for the AdMob SDK's Ad: what AdView and InterstitialAd share. No ad service is reached.
 */
package com.google.ads;

public interface Ad {
}

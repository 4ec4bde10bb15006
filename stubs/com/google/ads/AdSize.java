/*
 * Stand-in for the AdMob SDK's AdSize: the banner sizes.
 */
package com.google.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}

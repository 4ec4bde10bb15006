/*
 * Stand-in for the AdMob SDK's AdRequest: one request for an ad, and why one failed.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NETWORK_ERROR
	}
}

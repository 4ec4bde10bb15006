/*
 * Stand-in for the AdMob SDK's interstitial: loads through AdLoader; show() opens AdActivity, and
 * the listener hears when that closes.
 */
package com.google.ads;

import android.app.Activity;
import android.content.Intent;

public class InterstitialAd implements Ad {

	/** The ad that AdActivity shows. */
	static InterstitialAd shown;
	private final Activity mActivity;
	private final AdLoader mLoader;

	public InterstitialAd(Activity activity, String adUnitId) {
		mActivity = activity;
		mLoader = new AdLoader(activity, this);
	}

	public void loadAd(AdRequest request) {
		mLoader.load();
	}

	public void setAdListener(AdListener listener) {
		mLoader.listener = listener;
	}

	public void stopLoading() {
		mLoader.stop();
	}

	public void show() {
		shown = this;
		mLoader.listener.onPresentScreen(this);
		mActivity.startActivity(new Intent(mActivity, AdActivity.class));
	}

	void dismissed() {
		mLoader.listener.onDismissScreen(this);
	}
}

/*
 * Stand-in for the AdMob SDK's banner: a plain full-width bar that says "Ad", loading through
 * AdLoader.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	private final AdLoader mLoader;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		mLoader = new AdLoader(activity, this);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinWidth(getResources().getDisplayMetrics().widthPixels);
		setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	/**
	 * Ignores the request and asks no server; the SDK's banner fetches one online.
	 */
	public void loadAd(AdRequest request) {
		mLoader.load();
	}

	public void setAdListener(AdListener listener) {
		mLoader.listener = listener;
	}

	public void stopLoading() {
		mLoader.stop();
	}

	public boolean isReady() {
		return mLoader.ready;
	}
}

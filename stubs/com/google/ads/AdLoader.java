/*
 * Part of the AdMob SDK stand-in: answers a request later, on the main looper, with an ad when the
 * device reports an available network and with NETWORK_ERROR otherwise. A new request or stop()
 * drops an answer not yet given.
 */
package com.google.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

final class AdLoader implements Runnable {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Context mContext;
	private final Ad mAd;
	AdListener listener;
	/** Whether the last request was answered with an ad. */
	boolean ready;

	AdLoader(Context context, Ad ad) {
		mContext = context;
		mAd = ad;
	}

	void load() {
		ready = false;
		mHandler.removeCallbacks(this);
		mHandler.post(this);
	}

	void stop() {
		mHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		ready = info != null && info.isAvailable();
		if (listener == null) {
			return;
		}
		if (ready) {
			listener.onReceiveAd(mAd);
		} else {
			listener.onFailedToReceiveAd(mAd, AdRequest.ErrorCode.NETWORK_ERROR);
		}
	}
}

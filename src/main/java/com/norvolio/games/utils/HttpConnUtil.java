package com.norvolio.games.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpConnUtil {

	/**
	 * True when the device reports an active network that is available, the same test the
	 * connectivity receiver in CocosBaseActivity applies.
	 */
	public static boolean checkConState(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}

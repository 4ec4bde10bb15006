package com.norvolio.games.utils;

import android.content.Context;
import android.os.Vibrator;

public class TipHelper {

	/**
	 * Vibrates the device for the given milliseconds.
	 */
	public static void vibrate(Context context, long milliseconds){
		Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}

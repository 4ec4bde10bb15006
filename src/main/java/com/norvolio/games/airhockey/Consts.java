/*
 * Ad unit IDs plus retry settings: a delay in milliseconds (60*1000 = one minute) and a retry cap.
 */
package com.norvolio.games.airhockey;

public class Consts {
	public static final String ADMOB_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String ADMOB_INTAD_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static final int AD_DELAY_TIME = 60*1000;
	public static final int INTERAD_MAX_RETRY_TIMES = 3;
}

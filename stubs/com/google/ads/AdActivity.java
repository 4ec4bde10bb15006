/*
 * Stand-in for the AdMob SDK's AdActivity: shows the interstitial as a plain panel that closes on
 * a tap. When it ends, the shown ad's listener gets onDismissScreen.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView panel = new TextView(this);
		panel.setText("Ad (tap to close)");
		panel.setGravity(Gravity.CENTER);
		panel.setTextColor(Color.BLACK);
		panel.setBackgroundColor(Color.YELLOW);
		panel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(panel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (InterstitialAd.shown != null) {
			InterstitialAd.shown.dismissed();
			InterstitialAd.shown = null;
		}
	}
}

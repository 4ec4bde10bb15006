/*
 * A base activity that places each subclass layout inside an ad container holding a bottom banner,
 * and that runs an interstitial ad. setContentView wraps the layout, creates both ads, starts
 * loading them and attaches listeners. Failures, together with a connectivity BroadcastReceiver,
 * retry loads through a Handler, but only while the network is up and the activity is resumed. The
 * ad views, layout params and load flags are static and are shared with the static helpers that
 * subclasses call. setContentView must therefore run before setAdStates, showIntAd or loadInterAd.
 * Static state stays in place across activity instances.
 */
package com.norvolio.games.airhockey;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.norvolio.games.utils.HttpConnUtil;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
public abstract class CocosBaseActivity extends Cocos2dxActivity {
	/**
	 * what codes for the delayed reload messages sent to the instance Handler.
	 */
	private static final int LOAD_ADVIEW = 19;
	private static final int LOAD_INTADVIEW = 20;
	private static AdView mAdView;
    private static InterstitialAd mInterAd;
    /**
     * True from a successful interstitial load until showIntAd shows the ad, or until a failure or
     * network loss clears it.
     */
    private static boolean isIntAdLoadSuccess; 
    private static RelativeLayout rl;
    private static LayoutParams parmsMid;
    private static LayoutParams parmsTop;
    private static LayoutParams parmsBottom;
    /**
     * The last state applied by setAdStates. It starts at 0, so the first call with state 5 always
     * moves the banner.
     */
    private static int pos = 0;
    private boolean isLoadSuccess;
    private boolean mResume;
    /**
     * Counts interstitial load failures since the last success. It stops the retries once it
     * reaches INTERAD_MAX_RETRY_TIMES.
     */
    private static int interAdRetryTimes = 0;
    private static boolean isInterAdOpened = false;
    /**
     * Set in onCreate and updated by the receiver. Both ad listeners schedule retries only while
     * it is true.
     */
    private boolean netState;
 
    private BroadcastReceiver mReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				
				// When the network comes back, only ads that have not loaded are reloaded, and
				// only while the activity is resumed.
				if(info != null && info.isAvailable()){
					netState = true;
					if(mAdView != null && !isLoadSuccess && mResume){
						mAdView.loadAd(new AdRequest());
					}
					
					if(mInterAd != null && !isIntAdLoadSuccess && mResume){
						loadInterAd();
					}
				}else{
					// On network loss both ads are marked as not loaded, so the next reconnect
					// reloads them.
					isLoadSuccess = false;
					netState = false;
					isIntAdLoadSuccess = false;
				}
			}
		}
		
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Checking mResume drops delayed reloads that fire while the activity is paused.
			// onResume reloads the banner itself.
			if(msg.what == LOAD_ADVIEW && mResume){
				mAdView.loadAd(new AdRequest());
			}else if(msg.what == LOAD_INTADVIEW && mResume){
				loadInterAd();
			}
		}
		
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        
        // Gives the network state before the first connectivity broadcast arrives.
        netState = HttpConnUtil.checkConState(this);
        
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
    }  

    @Override
    public void setContentView(int layoutResID) {

        // The ad base layout becomes the window content. The requested layoutResID is inflated
        // into its rl_ad_except container.
        super.setContentView(R.layout.ad_activity_base_float);
        

        rl = findViewById(R.id.rl_ad_except);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // It is inflated with a null parent, so the layout params are given explicitly in addView
        // below.
        View v = layoutInflater.inflate(layoutResID, null);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The game view is added before the banner, so the banner, as the later child, is drawn on
        // top of it.
        rl.addView(v, lp);
        mAdView = new AdView(this, AdSize.SMART_BANNER, Consts.ADMOB_ID);
        
        // position setter
        parmsMid = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parmsMid.addRule(RelativeLayout.CENTER_VERTICAL);
        parmsMid.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        
        parmsTop = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parmsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parmsTop.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        
        parmsBottom = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parmsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parmsBottom.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The banner starts at the bottom, which is the position used for any setAdStates value
        // other than 0 and 5.
        rl.addView(mAdView, parmsBottom);
        
        mAdView.loadAd(new AdRequest());
        
        mAdView.setAdListener(new AdListener(){

			@Override
			public void onDismissScreen(Ad arg0) {
				
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				isLoadSuccess = false;
				// Banner retries have no cap. Each one waits AD_DELAY_TIME (60000 ms) and is
				// skipped while offline.
				if(netState){
					mHandler.sendEmptyMessageDelayed(LOAD_ADVIEW, Consts.AD_DELAY_TIME);
				}
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
				
			}

			@Override
			public void onPresentScreen(Ad arg0) {
				
			}

			@Override
			public void onReceiveAd(Ad arg0) {
				isLoadSuccess = true;
				
			}
        	
        });
        
        // start InterstitialAd
        mInterAd = new InterstitialAd(this, Consts.ADMOB_INTAD_ID);
        // Reset because the static flag may still hold the value from an earlier instance.
        isIntAdLoadSuccess = false;
        // Request Int Ads
        loadInterAd();
        
        mInterAd.setAdListener(new AdListener(){

			@Override
			public void onDismissScreen(Ad arg0) {
				// showIntAd has already cleared isIntAdLoadSuccess, so closing a shown ad marks it
				// as closed and requests the next one.
				if(arg0 == mInterAd && !isIntAdLoadSuccess){
					isInterAdOpened = false;
					loadInterAd();
				}
				
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				Log.e("intad", "load intad failed!");
				isIntAdLoadSuccess = false;
				if(netState){
					// Each retry waits 2 * AD_DELAY_TIME = 120000 ms. After three failures the
					// counter reaches 3 and no further retries are scheduled until a successful
					// load resets it.
					if(interAdRetryTimes < Consts.INTERAD_MAX_RETRY_TIMES){
						mHandler.sendEmptyMessageDelayed(LOAD_INTADVIEW, Consts.AD_DELAY_TIME * 2);
						interAdRetryTimes++;
					}
				}
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
				
			}

			@Override
			public void onPresentScreen(Ad arg0) {
				
			}

			@Override
			public void onReceiveAd(Ad arg0) {
				// Checks identity, because only this interstitial should change the shared flags.
				if(arg0 == mInterAd){
					isIntAdLoadSuccess = true;
					interAdRetryTimes = 0;
				}
			}
        });
    }

    /**
     * This is static but uses mInterAd, so it throws until setContentView has created the ad.
     */
    public static void loadInterAd(){

        mInterAd.loadAd(new AdRequest());
    }
    
	@Override
	protected void onResume(){
		super.onResume();
		mResume = true;
		// Requests a fresh banner on every resume, whether or not the last load succeeded.
		mAdView.loadAd(new AdRequest());
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		mResume = false;
		mAdView.stopLoading();
	}
	
	protected void onDestroy(){
		unregisterReceiver(mReceiver);
		// Removes pending delayed reloads so that none run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if(mAdView != null){
			mAdView.stopLoading();
		}
		if(mInterAd != null){
			mInterAd.stopLoading();
		}
		super.onDestroy();
	}
	
	/**
	 * A state of 0 hides the banner, 5 centres it, and any other value puts it at the bottom. The
	 * layout is updated only when the state changes. For example, going from 5 to 2 moves the
	 * banner to the bottom and sets pos to 2, while 5 followed by 5 only makes it visible.
	 */
	static void setAdStates(int states){
		if(states == 0){
			mAdView.setVisibility(View.GONE);
		}else if(states == 5){
			if(pos != states){
				rl.updateViewLayout(mAdView, parmsMid);
				pos = states;
			}
			mAdView.setVisibility(View.VISIBLE);
		}else{
			if(pos != states){
				rl.updateViewLayout(mAdView, parmsBottom);
				pos = states;
			}
			mAdView.setVisibility(View.VISIBLE);
		}
	}
	
	static void showIntAd(){
		// Shows the ad only once it has loaded. Clearing the ready flag makes repeat calls do
		// nothing until the next load succeeds.
		if(isIntAdLoadSuccess){
			mInterAd.show();
			isInterAdOpened = true;
			isIntAdLoadSuccess = false;
		}
	}
	
	static boolean getIsInterAdReady(){
		return isIntAdLoadSuccess;
	}
	
	static boolean getIsInterAdOpened(){
		return isInterAdOpened;
	}
}

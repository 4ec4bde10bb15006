/*
 * Hosts the game's cocos2d-x GL surface and gives static entry points for opening URLs, email,
 * vibration, ad control, purchases and package queries. UI work from these helpers goes as
 * messages to one static Handler, built in the static initializer and bound to the looper of the
 * thread that first initializes the class. onCreate sets the shared static mContext, so any helper
 * that uses it must run after onCreate. Ad display and interstitial calls go to the static methods
 * of CocosBaseActivity.
 */
package com.norvolio.games.airhockey;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.norvolio.games.utils.HttpConnUtil;
import com.norvolio.games.utils.TipHelper;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class AirHockeyAnd extends CocosBaseActivity {
	
	/**
	 * Values for Message.what. The switch in handleMessage has cases for HANDLER_AD_STATES,
	 * OPEN_URL_MESSAGE, HANDLER_NO_NETWORK and OPEN_EMAIL.
	 */
	private static final int OPEN_URL_MESSAGE 		= 0;
	private static final int OPEN_COIN_CAR_ACTIVITY = 1;
	private static final int OPEN_IAB_BUY_ACTIVITY 	= 2;
	private static final int OPEN_WAP_BUY_ACTIVITY 	= 3;
	private static final int HANDLER_GET_GOODS_NUMBER = 4;
	private static final int HANDLER_NO_NETWORK 	= 5;
	private static final int HANDLER_AD_STATES 		= 6;
	private static final int OPEN_EMAIL 			= 7;
	private static final int OPEN_SCOREBOARD		= 8;
	
	public static boolean isCheckGoodsProcessing = false;
	public static boolean isUsingItem = false;
	public static String curProcessOrderID = "";
	public static int curOrderItemAmount = 0;
	
	
    private Cocos2dxGLSurfaceView mGLView;
    private static Context mContext;
    private static ProgressDialog pd;
    private static Handler mHandler;
    
    private static String deviceId;
    
    static {
            // Loads the JNI library "game" when the class is first initialized, before any native
            // method declared here can be called. If the library cannot be found, class
            // initialization fails with UnsatisfiedLinkError.
            System.loadLibrary("game");
            
            // There is one Handler per process, shared by every static helper. Each UI action
            // reaches the screen through the switch below.
            mHandler = new Handler(){

    			@Override
    			public void handleMessage(Message msg) {
    				switch(msg.what){
    				case HANDLER_AD_STATES:
    					// arg1 holds the state passed to setADStates.
    					// CocosBaseActivity.setAdStates chooses from it whether the banner is
    					// hidden, centred or placed at the bottom.
    					setAdStates(msg.arg1);
    					break;
    					
    				case OPEN_URL_MESSAGE:
    					Intent webIntent = new Intent(Intent.ACTION_VIEW);
    					String url = msg.obj.toString();
    					// Nothing is started for an empty URL.
    					if(url != null && !"".equals(url)){
    						webIntent.setData(Uri.parse(url));
    						mContext.startActivity(webIntent);
    					}
    					break;
    				case HANDLER_NO_NETWORK:
    					Toast.makeText(mContext, R.string.can_not_to_server, Toast.LENGTH_LONG).show();
    					break;
    				case OPEN_EMAIL:
    					Intent i = new Intent(Intent.ACTION_SEND);  
    					i.setType("message/rfc822") ;  
    					i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
				    	// The subject ends with getVersion(), so it falls back to "1.0.0" if the
				    	// package lookup fails.
				    	i.putExtra(Intent.EXTRA_SUBJECT, "AE Jewels V" + getVersion());
				    	i.putExtra(Intent.EXTRA_TEXT   , "");
				        // The chooser lets the user pick among apps that accept the message/rfc822
				        // type.
				        mContext.startActivity(Intent.createChooser(i, "Select email application."));  
    					
    					break;
    					
    				}
    			}
            	
            };
    }
    
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // On devices without GLES 2.0 the activity finishes at once and the GL view is never set
        // up.
        if(detectOpenGLES20()){
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	
	        setContentView(R.layout.game_demo);
	        // Static helpers start activities through this, so it must stay an Activity instance.
	        mContext = this;
	        
	        Cocos2dxEditText edittext = this.findViewById(R.id.textField);
	        mGLView = this.findViewById(R.id.game_gl_surfaceview); 
	        
	        // Client version 2 matches the 0x20000 requirement that detectOpenGLES20 checks.
	        mGLView.setEGLContextClientVersion(2);
	        mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
	        mGLView.setCocos2dxEditText(edittext);

        }else{
        	Log.d("activity", "don't support gles2.0");
        	finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the GL view along with the activity; onResume restarts it.
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
    }

    /**
     * These are implemented in the "game" library loaded above.
     */
    public native static void nativeWapGoodsItemNumber(int wapGoodsPrice);
    public native static void nativePaySuccess(int goodsPrice);

    private boolean detectOpenGLES20() {
            ActivityManager am =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in
            // the lower 16 bits. For example, 0x30000 (3.0) passes and 0x10001 (1.1) fails.
            return (info.reqGlEsVersion >= 0x20000);
    }
    
    public static void openURL(final String url){
    	Message msg = new Message();
    	msg.what = OPEN_URL_MESSAGE;
    	msg.obj = url;
    	mHandler.sendMessage(msg);
    }
    
    public static void shake(){
    	// mContext is passed to TipHelper, so this call needs onCreate to have run.
    	TipHelper.vibrate(mContext, 200);
    }
    
    public static void startCoinCarAct(){
    	mHandler.sendEmptyMessage(OPEN_COIN_CAR_ACTIVITY);
    }
    
    public static void setADStates(final int states){
    	// Message.obtain takes a message from the shared pool instead of allocating a new one.
    	Message msg = Message.obtain();
    	msg.what = HANDLER_AD_STATES;
    	msg.arg1 = states;
    	mHandler.sendMessage(msg);
    }
    
    public static void buyChips(float sale){
    	Message msg = Message.obtain();
    	msg.obj = sale;
    	// When there is no connection, only the toast message is sent. Because checkSupportIAB
    	// returns 1, a connected device always takes the IAB branch, with the sale value boxed
    	// into msg.obj.
    	if(!HttpConnUtil.checkConState(mContext)){
    		mHandler.sendEmptyMessage(HANDLER_NO_NETWORK);
    	}else if(checkSupportIAB() == 1){
	    	msg.what = OPEN_IAB_BUY_ACTIVITY;
	    	mHandler.sendMessage(msg);
        }else{
        	msg.what = OPEN_WAP_BUY_ACTIVITY;
			mHandler.sendMessage(msg);
        }      
    }
    
    public static int checkSupportIAB(){
    	return 1;
	}
    
    public static void contactUs(){
    	mHandler.sendEmptyMessage(OPEN_EMAIL);
    }
    
    public static void openCoinCarAct(){
    	mHandler.sendEmptyMessage(OPEN_COIN_CAR_ACTIVITY);
    }
    
    public static int checkCon(){
    	// Turns the boolean into 1 or 0, the same way isInterAdReady and isInterAdOpened do.
    	return HttpConnUtil.checkConState(mContext) ? 1 : 0; 
    }
    
    public native static void nativeClearLocalScores(int i);
    
    public static void showInterAd(){
    	showIntAd();
    }
    
    public static int isInterAdReady(){
    	return getIsInterAdReady() ? 1 : 0; 
    }
    
    public static int isInterAdOpened(){
    	return getIsInterAdOpened() ? 1 : 0; 
    } 

    public static  String getVersion(){
		PackageManager packageManager = mContext.getPackageManager();
		// If getPackageInfo throws NameNotFoundException, this default is returned.
		String version = "1.0.0";
		try {
			version = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return version;
    }
    
    /**
     * Returns every non-system installed package whose name starts with "com.norvolio", each
     * followed by '#', e.g. "com.norvolio.a#com.norvolio.b#". Returns an empty string when none
     * match.
     */
    public static String getInstalledAppList(){
    	List<PackageInfo> paklist = mContext.getPackageManager().getInstalledPackages(0);
    	StringBuilder builder = new StringBuilder();
    	
    	if(paklist.size() > 0){
    		for(PackageInfo pak : paklist){
    			// A result of zero means the FLAG_SYSTEM bit is clear, which skips preinstalled
    			// system packages.
    			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0){
    				if(pak.packageName.startsWith("com.norvolio")){
    					builder.append(pak.packageName + "#");
    				}
    			}
    		}
    	}
    	
    	return builder.toString();
    }
}

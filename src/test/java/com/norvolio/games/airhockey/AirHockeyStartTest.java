/*
 * Starts the game the way the launcher does, on a device reporting a chosen GL ES version, and
 * checks what the created screen holds. That covers the keep-screen-on flag, a continuously
 * drawing GL view, the engine's text field, a bottom-aligned banner, both ads loaded and a
 * registered connectivity receiver. launch is shared with AirHockeyAndTest. print writes the ad
 * layout's view tree to standard output for inspection. A device below GL ES 2.0 must see the
 * activity finish during create.
 */
package com.norvolio.games.airhockey;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher opens AirHockeyAnd; this prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class AirHockeyStartTest {

	/** Builds the launcher's activity on a device that reports the given GL ES version. */
	static ActivityController<? extends Activity> launch(int glEsVersion) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = glEsVersion;
		// Makes ActivityManager report this reqGlEsVersion. 0x20000 is ES 2.0 and 0x10000 is ES
		// 1.0.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		// Resolves the launcher activity from the manifest, so the test follows whatever class it
		// declares.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		// Only built, not created, so callers choose how far to drive the activity's life.
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent);
	}

	static void print(View v, String indent) {
		// Views without an id print none. "(hidden)" covers INVISIBLE and GONE alike.
		String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
		System.out.println(indent + v.getClass().getSimpleName() + id
				+ (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void launcherOpensGameWithBannerAndAds() throws Exception {
		Activity game = launch(0x20000).setup().get();
		// Lets the ad loads posted during setup answer before the checks.
		shadowOf(getMainLooper()).idle();
		RelativeLayout rl = game.findViewById(R.id.rl_ad_except);
		print(rl, "");
		System.out.println("interstitial ready: " + AirHockeyAnd.isInterAdReady());

		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Cocos2dxGLSurfaceView gl = game.findViewById(R.id.game_gl_surfaceview);
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, gl.getRenderMode());
		assertTrue(game.findViewById(R.id.textField) instanceof Cocos2dxEditText);
		AdView banner = (AdView) rl.getChildAt(1);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertTrue(banner.isReady());
		assertEquals(1, AirHockeyAnd.isInterAdReady());
		assertTrue(shadowOf(game.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	@Test
	public void deviceWithoutGles2FinishesWithoutCrash() throws Exception {
		// Create alone must leave the activity finishing. Destroying it then checks that teardown
		// of a half-built activity does not throw.
		ActivityController<? extends Activity> controller = launch(0x10000).create();
		assertTrue(controller.get().isFinishing());
		controller.destroy();
	}
}

/*
 * Tests the running game activity: each test starts from a launched, set-up activity with both ads
 * loaded and checks its lifecycle, its banner and interstitial loading and retries, and the static
 * AirHockeyAnd calls. Online and offline are switched by swapping the active network on the shadow
 * ConnectivityManager. Timing is driven by the paused main looper. idle runs only what is due now,
 * and advance moves the clock so each ad load, retry and posted UI change runs exactly when a test
 * chooses.
 */
package com.norvolio.games.airhockey;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdActivity;
import com.google.ads.AdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** After the start: the activity's life, its ads and the helpers the native game calls. */
@RunWith(RobolectricTestRunner.class)
public class AirHockeyAndTest {

	private ActivityController<? extends Activity> controller;
	private Activity game;
	private AdView banner;
	private ShadowConnectivityManager net;
	/**
	 * The network reported at launch, kept so online(true) can restore it after online(false) has
	 * set none.
	 */
	private NetworkInfo network;

	@Before
	public void launch() throws Exception {
		// 0x20000 is reqGlEsVersion for GL ES 2.0, with the major version in the high 16 bits.
		// Below that the activity finishes at create.
		controller = AirHockeyStartTest.launch(0x20000).setup();
		// Lets the ad loads posted during setup answer, so each test starts with the banner and
		// interstitial loaded.
		idle();
		game = controller.get();
		// The banner is taken as child 1 of rl_ad_except, so these tests break if that layout's
		// child order changes.
		banner = (AdView) ((RelativeLayout) game.findViewById(R.id.rl_ad_except)).getChildAt(1);
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		net = shadowOf(cm);
		network = cm.getActiveNetworkInfo();
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	private static void advance(long millis) {
		// Runs every task that falls due within the span, so a retry due after N ms can be tested
		// at N-1 and at N.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void online(boolean up) {
		// Offline is no active network at all, which both checkConState and the ad loaders read as
		// unavailable.
		net.setActiveNetworkInfo(up ? network : null);
	}

	private void broadcast() {
		// Changing the shadow's network sends no broadcast, so the connectivity change is
		// announced by hand.
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void pauseResumeDestroy() {
		Cocos2dxGLSurfaceView gl = game.findViewById(R.id.game_gl_surfaceview);
		// The resume posts a banner load, and the second pause must cancel it before the looper
		// runs. The render mode follows the last pause.
		controller.pause().resume().pause();
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, gl.getRenderMode());
		idle();
		assertFalse("the pause drops the resume's load", banner.isReady());
		controller.resume();
		idle();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, gl.getRenderMode());
		assertTrue(banner.isReady());

		online(false);
		broadcast();
		online(true);
		CocosBaseActivity.loadInterAd();
		// A load queued just before the activity is torn down must never land, and the
		// connectivity receiver must be gone afterwards.
		controller.pause().stop().destroy();
		idle();
		assertEquals(0, AirHockeyAnd.isInterAdReady());
		assertFalse(shadowOf(game.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	@Test
	public void bannerRetriesOnlyAfterFailureOnlineAndWhileResumed() {
		online(false);
		// The resume's banner load fails offline. Going online before the retry shows it fires
		// exactly AD_DELAY_TIME after that failure.
		controller.pause().resume();
		idle();
		online(true);
		advance(Consts.AD_DELAY_TIME - 1);
		assertFalse(banner.isReady());
		advance(1);
		assertTrue(banner.isReady());

		online(false);
		controller.pause().resume();
		idle();
		controller.pause();
		online(true);
		advance(Consts.AD_DELAY_TIME);
		assertFalse("a retry due while paused is dropped", banner.isReady());

		// Unlike the first case, the loss is broadcast before the resume, not only set on the
		// shadow.
		online(false);
		broadcast();
		controller.resume();
		idle();
		online(true);
		advance(Consts.AD_DELAY_TIME);
		assertFalse("a failure while offline schedules no retry", banner.isReady());
	}

	@Test
	public void interstitialShowsOnlyWhenLoadedAndReloadsWhenClosed() {
		assertEquals(1, AirHockeyAnd.isInterAdReady());
		// Showing uses up the loaded ad, so ready drops to 0 and a second show starts no activity.
		AirHockeyAnd.showInterAd();
		assertEquals(1, AirHockeyAnd.isInterAdOpened());
		assertEquals(0, AirHockeyAnd.isInterAdReady());
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
		AirHockeyAnd.showInterAd();
		assertNull("nothing is loaded to show", shadowOf(game).getNextStartedActivity());

		// AdActivity's onDestroy reports the dismissal, after which the game is expected to load a
		// new interstitial.
		ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, shown).setup();
		ad.get().finish();
		ad.pause().stop().destroy();
		idle();
		assertEquals(0, AirHockeyAnd.isInterAdOpened());
		assertEquals(1, AirHockeyAnd.isInterAdReady());
	}

	/** Fails a load and the given number of retries, then lets the next retry through. */
	private int interstitialAfterFailedRetries(int failed) {
		// The first load fails offline. Each loop turn then waits 2*AD_DELAY_TIME, the retry gap
		// assumed below, so each turn adds one failed retry.
		online(false);
		CocosBaseActivity.loadInterAd();
		idle();
		for (int i = 0; i < failed; i++) {
			advance(2 * Consts.AD_DELAY_TIME);
		}
		online(true);
		// Back online, the next retry is checked one millisecond before its due time and then at
		// it.
		advance(2 * Consts.AD_DELAY_TIME - 1);
		assertEquals(0, AirHockeyAnd.isInterAdReady());
		advance(1);
		return AirHockeyAnd.isInterAdReady();
	}

	@Test
	public void interstitialRetriesAtMostMaxTimesAndSuccessResetsCount() {
		// With N = INTERAD_MAX_RETRY_TIMES, N-1 failed retries leave the Nth to load, and a second
		// round proves that success reset the count. N failures leave no retry, so 0.
		assertEquals(1, interstitialAfterFailedRetries(Consts.INTERAD_MAX_RETRY_TIMES - 1));
		assertEquals(1, interstitialAfterFailedRetries(Consts.INTERAD_MAX_RETRY_TIMES - 1));
		assertEquals(0, interstitialAfterFailedRetries(Consts.INTERAD_MAX_RETRY_TIMES));
	}

	@Test
	public void connectivityLossClearsAdsAndReconnectReloadsThem() {
		online(false);
		broadcast();
		assertEquals(0, AirHockeyAnd.isInterAdReady());
		online(true);
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs only the broadcast delivery, catching the banner after its new load was requested
		// but before it is answered.
		shadowOf(getMainLooper()).runOneTask();
		assertFalse("the banner reloads", banner.isReady());
		idle();
		assertTrue(banner.isReady());
		assertEquals(1, AirHockeyAnd.isInterAdReady());

		// Off and then on again while paused must load neither ad.
		online(false);
		controller.pause().resume();
		broadcast();
		controller.pause();
		online(true);
		broadcast();
		assertFalse("nothing loads while paused", banner.isReady());
		assertEquals(0, AirHockeyAnd.isInterAdReady());
	}

	@Test
	public void setADStatesHidesCentresAndReturnsBannerToBottom() {
		// As asserted below, 5 centres the banner, 0 hides it without touching its layout params,
		// and 1 shows it aligned to the parent's bottom.
		AirHockeyAnd.setADStates(5);
		idle();
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.CENTER_VERTICAL));
		AirHockeyAnd.setADStates(0);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(place, banner.getLayoutParams());
		AirHockeyAnd.setADStates(1);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		place = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
	}

	@Test
	public void openURLViewsUrlAndIgnoresEmpty() {
		AirHockeyAnd.openURL("");
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		AirHockeyAnd.openURL("https://example.com/");
		idle();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/", view.getDataString());
	}

	@Test
	public void shakeVibrates200ms() {
		AirHockeyAnd.shake();
		assertEquals(200, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void contactUsOffersMailToSupport() {
		AirHockeyAnd.contactUs();
		idle();
		// The started intent wraps the mail intent under EXTRA_INTENT, as a chooser does.
		Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("AE Jewels V1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void getVersionReadsManifestOrFallsBack() {
		assertEquals("1.0", AirHockeyAnd.getVersion());
		// With the package gone the manifest version cannot be read, so getVersion returns its
		// fixed fallback.
		shadowOf(game.getPackageManager()).removePackage(game.getPackageName());
		assertEquals("1.0.0", AirHockeyAnd.getVersion());
	}

	@Test
	public void checkConFollowsNetwork() {
		assertEquals(1, AirHockeyAnd.checkCon());
		online(false);
		assertEquals(0, AirHockeyAnd.checkCon());
	}

	/**
	 * Builds a minimal package whose flags decide whether it counts as a system app.
	 */
	private static PackageInfo app(String name, int flags) {
		PackageInfo pak = new PackageInfo();
		pak.packageName = name;
		pak.applicationInfo = new ApplicationInfo();
		pak.applicationInfo.packageName = name;
		pak.applicationInfo.flags = flags;
		return pak;
	}

	@Test
	public void installedAppListKeepsVendorsUserApps() {
		// Only the user app sharing the game's package prefix is expected, alongside the game
		// itself. The system app and the foreign package are left out.
		shadowOf(game.getPackageManager()).installPackage(app("com.norvolio.games.jewels", 0));
		shadowOf(game.getPackageManager()).installPackage(app("com.norvolio.system", ApplicationInfo.FLAG_SYSTEM));
		shadowOf(game.getPackageManager()).installPackage(app("com.example.game", 0));
		String list = AirHockeyAnd.getInstalledAppList();
		// Names are joined with '#' and end with one, so the split is compared as a set, ignoring
		// order.
		assertTrue(list.endsWith("#"));
		assertEquals(new HashSet<>(Arrays.asList(game.getPackageName(), "com.norvolio.games.jewels")),
				new HashSet<>(Arrays.asList(list.split("#"))));
	}

	@Test
	public void buyChipsNeedsNetwork() {
		// Online the purchase shows no toast. Offline it toasts can_not_to_server.
		AirHockeyAnd.buyChips(0.99f);
		idle();
		assertNull(ShadowToast.getLatestToast());
		online(false);
		AirHockeyAnd.buyChips(0.99f);
		idle();
		assertEquals(game.getString(R.string.can_not_to_server), ShadowToast.getTextOfLatestToast());
	}
}

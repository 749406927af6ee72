/*
 * Tests the ad library's jobs as driven from MainActivity: seed stores the online parameters for
 * each test before launch. Each test then works the activity through back presses, taps, frames
 * and lifecycle calls, and checks the library's statics, dialogs and started activities. waitFor
 * pumps the main looper until the ads report loaded. Parameters rewritten with param during a test
 * are read by later calls such as checkBanner or currentGameAd.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appgo.lib.BaseApplication;
import com.appgo.lib.GameApplication;
import com.chartboost.sdk.Chartboost;
import com.dorbenor.jewelsmaze.MainActivity;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** The com.appgo.lib jobs, each from MainActivity, and the rules they rest on. */
public class SdkJobsTest extends AdTestBase {
	/**
	 * seed reads the running method's name, so only tests whose names begin with launch get
	 * banners switched on.
	 */
	@Rule
	public TestName test = new TestName();

	@Override
	protected void seed() {
		// The base seed first resets the library's statics and writes apps.json.
		super.seed();
		// Banners on for the launch test; the other tests start the ads with banners off.
		param("banner_ctrl", test.getMethodName().startsWith("launch") ? "{\"exe\":\"on\",\"refresh\":\"3600\",\"admob\":\"1\",\"facebook\":\"0\",\"inmobi\":\"0\",\"mq\":\"0\"}" : "{\"admob\":\"1\"}");
		// With admob as the only weighted interstitial network, every test that keeps this value
		// draws its full-screen ads from admob.
		param("ad_ctrl", "{\"admob\":\"3\"}");
	}

	/**
	 * Tests pass this to waitFor so they act only after both admob loads have arrived on the main
	 * looper.
	 */
	static boolean adsLoaded() {
		return GameAdManager.admobFullAd != null && GameAdManager.admobFullAd.isLoaded() && GameAdManager.admobBanner != null
				&& GameAdManager.admobBanner.isLoaded();
	}

	@Test
	public void launchSetsTheLibraryUpOnceWithBottomCentredBannersAndStartsTheShippedNetworks() {
		// Read by reflection; the layout must hang directly off the decor view with exactly two
		// children.
		ViewGroup root = stat(GameAdManager.class, "adRootLayout");
		assertSame(activity.getWindow().getDecorView(), root.getParent());
		assertEquals(2, root.getChildCount());
		for (int i = 0; i < 2; i++) {
			// getRules holds a non-zero entry for each rule that is set and zero for the rest, so
			// both anchors are checked per child.
			int[] rules = ((RelativeLayout.LayoutParams) root.getChildAt(i).getLayoutParams()).getRules();
			assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
		}
		waitFor(SdkJobsTest::adsLoaded);
		// The shipped ids start each weighted banner, the interstitials and the videos.
		waitFor(() -> GameAdManager.facebookBanner != null && GameAdManager.facebookBanner.isLoaded() && GameAdManager.inmobiBanner != null
				&& GameAdManager.inmobiBanner.isLoaded() && GameAdManager.mqBanner != null && GameAdManager.facebookFullAd != null
				&& GameAdManager.facebookFullAd.isLoaded() && GameAdManager.inmobiFullAd != null && GameAdManager.inmobiFullAd.isLoaded()
				&& GameAdManager.mqFullAd != null && GameAdManager.mqFullAd.loaded
				&& Chartboost.hasInterstitial("Default") && UnityAdHelper.isReady() && GameAdManager.isVungleReady());
		// Each pass stores a banner_ctrl naming one network, and checkBanner must switch
		// currentBannerType to it.
		for (String network : new String[] {"facebook", "inmobi"}) {
			param("banner_ctrl", "{\"" + network + "\":\"1\"}");
			GameAdManager.checkBanner(activity);
			assertEquals(network, GameAdManager.currentBannerType);
		}
		// A second activity while the library runs: no second setup (which would clear the flag).
		BaseApplication.getInstance().getConfiguration().setOrderFlag(1);
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
		// The library now points at the newest activity while keeping its state, which the
		// unchanged order flag shows.
		assertSame(second.get(), GameAdManager.activity);
		assertEquals(1, BaseApplication.getInstance().getConfiguration().getOrderFlag());
		second.pause().stop().destroy();
	}

	@Test
	public void backOpensTheExitDialogWhoseButtonsCancelShowMoreGamesAndExit() {
		back();
		Dialog exit = dialog();
		assertTrue(exit instanceof ExitDialog && exit.isShowing());
		click(exit, "Cancel");
		// The cancelled dialog is checked only after ten frames have run.
		frames(10);
		assertFalse(exit.isShowing());
		back();
		// After a cancel, the next back builds a new ExitDialog; a back while one is showing
		// reuses it rather than stacking a second.
		assertNotSame(exit, dialog());
		exit = dialog();
		assertTrue(exit.isShowing());
		back();
		assertSame(exit, dialog());
		click(exit, "More games");
		// The app wall opens over the exit dialog, which stays open to take the Exit click.
		assertTrue(dialog() instanceof AppWall && dialog().isShowing());
		click(exit, "Exit");
		assertFalse(exit.isShowing());
		assertFalse(AdConfig.initialized);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void activityLifecycleReachesTheLibraryAndDestroyTakesTheAdLayoutOut() {
		VunglePub vungle = VunglePub.getInstance();
		// Cleared first, so the check after resume proves that resume handed the activity to the
		// library.
		stat(UnityAds.class, "activity", null);
		controller.pause();
		assertTrue((Boolean) get(vungle, "paused"));
		controller.resume();
		assertFalse((Boolean) get(vungle, "paused"));
		assertSame(activity, stat(UnityAds.class, "activity"));
		waitFor(SdkJobsTest::adsLoaded);
		View root = stat(GameAdManager.class, "adRootLayout");
		controller.pause().stop().destroy();
		// Destroy must detach the ad layout, drop the admob interstitial and mark the library
		// uninitialised.
		assertNull(root.getParent());
		assertNull(GameAdManager.admobFullAd);
		assertFalse(AdConfig.initialized);
		// The old controller is destroyed, so a freshly set-up one replaces it for the rest of the
		// run.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * A pause and a continue, with 1500 frames between the taps.
	 */
	private void pauseAndContinue() {
		tap(26, 774);
		frames(1500);
		tap(240, 450);
	}

	@Test
	public void everySecondPauseAsksForOneAdOfThePairOnTheWeightedNetwork() {
		// Order 0 shows while "before:1" lasts (one order-1 call), then 0:1 leaves it to order 1.
		param("ad_ctrl", "{\"admob\":\"3\",\"ngsorder\":\"before:1|0:1\"}");
		waitFor(SdkJobsTest::adsLoaded);
		playLevel1();
		pauseAndContinue();
		assertEquals(0, AdConfig.gameAdTimes);
		// First pair: the pause alone shows nothing, the back shows one ad and uses up the loaded
		// interstitial, and it has reloaded after 1500 frames.
		back();
		assertEquals(1, AdConfig.gameAdTimes);
		assertFalse(GameAdManager.admobFullAd.isLoaded());
		frames(1500);
		assertEquals(1, AdConfig.gameAdTimes);
		assertTrue(GameAdManager.admobFullAd.isLoaded());
		tap(240, 450);
		pauseAndContinue();
		// Second pair: the back adds nothing at once, and the count reaches 2 only after the 1500
		// frames.
		back();
		assertEquals(1, AdConfig.gameAdTimes);
		frames(1500);
		assertEquals(2, AdConfig.gameAdTimes);
	}

	@Test
	public void networksArePickedByWeightNeverAtZeroOrOffAndSelfWhenNoneHasWeight() {
		BaseApplication a = BaseApplication.getInstance();
		param("ad_ctrl", "{\"admob\":\"0\",\"facebook\":\"-1\",\"mq\":\"1\",\"inmobi\":\"3\"}");
		a.initUmeng(a);
		Set<String> picked = new HashSet<>();
		// admob at 0 and facebook at -1 must never come up, while mq at weight 1 of 4 is missed in
		// all 200 draws with chance (3/4)^200, about 1e-25.
		for (int i = 0; i < 200; i++)
			picked.add(a.currentGameAd());
		assertEquals(new HashSet<>(Arrays.asList("mq", "inmobi")), picked);
		param("banner_ctrl", "{\"admob\":\"0\",\"facebook\":\"-1\"}");
		// When no banner network has a positive weight, the pick falls back to self.
		assertEquals("self", a.currentBannerAd());
	}

	@Test
	public void emptyOrBadParameterTextReadsAsNone() {
		// Empty, truncated and non-object text all parse to null, and numbers come back as
		// strings.
		assertNull(ConfigParser.parse(""));
		assertNull(ConfigParser.parse("{\"exe\":"));
		assertNull(ConfigParser.parse("[1]"));
		assertEquals("1", ConfigParser.parse("{\"admob\":1}").get("admob"));
		param("banner_ctrl", "{exe:on,admob:");
		assertFalse(GameAdManager.isBannerEnabled());
		assertTrue(BaseApplication.getInstance().getBannerAdList().isEmpty());
	}

	@Test
	public void distinctAppListHoldsEachPackageOnceAndAppDataIsAFreshCopy() {
		GameApplication g = GameApplication.getInstance();
		List<String> packages = new ArrayList<>();
		for (PushRecord r : g.getDistinctAppDataList())
			packages.add(r.packageName);
		// Package a is listed under both Puzzle and Arcade but appears once, in first-seen order.
		assertEquals(Arrays.asList("a", "b", "c", "d"), packages);
		assertEquals(Arrays.asList("Puzzle", "Arcade", "Tools"), g.getAppCategoryList());
		g.getAppData().get("Puzzle").clear();
		// Clearing the list from one call leaves the next call's Puzzle list whole, with Tb still
		// at index 1.
		assertEquals("Tb", g.getAppData().get("Puzzle").get(1).title);
	}
}

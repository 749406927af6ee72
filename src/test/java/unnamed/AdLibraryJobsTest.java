package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ads.AppListBanner;
import app.ads.CategoryView;
import app.ads.TabBar;
import app.ads.TabPager;

import com.appgo.lib.BaseApplication;
import com.appgo.lib.GameApplication;
import com.appgo.lib.SDK;
import com.chartboost.sdk.Chartboost;
import com.dorbenor.jewelsmaze.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The ad library's jobs, as SDK and GameAdManager join them, and their rules. */
public class AdLibraryJobsTest extends AdTestBase {
	@Override
	protected void seed() {
		super.seed();
		// Banners: admob is the pick, mq (weight 0) a loaded fallback, then the self banner.
		param("banner_ctrl", "{\"exe\":\"on\",\"refresh\":\"3600\",\"admob\":\"1\",\"mq\":\"0\",\"self\":\"0\"}");
		// The shipped ids, but for MQ's interstitial.
		AdConfig.mqFullId = "";
	}

	static boolean fullAdsLoaded() {
		return GameAdManager.admobFullAd != null && GameAdManager.admobFullAd.isLoaded() && Chartboost.hasInterstitial("Default");
	}

	/** The ad_ctrl weights, read as the application reads them. */
	static void weights(String json) {
		param("ad_ctrl", json);
		BaseApplication.getInstance().initUmeng(app());
	}

	static void idle() {
		frames(10);
	}

	@Test
	public void bannerCheckShowsThePickedNetworkFallingBackDownToTheSelfBanner() {
		install("b");
		install("c");
		AdConfig.houseAdMode = "3";
		waitFor(() -> GameAdManager.admobBanner != null && GameAdManager.admobBanner.isLoaded() && GameAdManager.mqBanner != null
				&& GameAdManager.mqBanner.isLoaded());
		GameAdManager.checkBanner(activity);
		assertTrue(GameAdManager.admobBanner.isShown());
		GameAdManager.admobBanner.loadAd();
		GameAdManager.checkBanner(activity);
		assertTrue(GameAdManager.mqBanner.isShown());
		assertFalse(GameAdManager.admobBanner.isShown());
		GameAdManager.mqBanner.loadAd();
		GameAdManager.checkBanner(activity);
		assertFalse(GameAdManager.mqBanner.isShown());
		assertTrue(GameAdManager.selfBanner.isShown());
		// One app, left out the installed b and c.
		assertTrue(find(GameAdManager.selfBanner, "Ta") != null || find(GameAdManager.selfBanner, "Td") != null);
		assertNull(find(GameAdManager.selfBanner, "Tb"));
		assertNull(find(GameAdManager.selfBanner, "Tc"));
	}

	@Test
	public void gameAdShowsThePickedLoadedNetworkElseTheSelfAdReloadsWhenDismissedAndInChinaOnlyOnOrderZero() {
		waitFor(AdLibraryJobsTest::fullAdsLoaded);
		weights("{\"admob\":\"1\"}");
		GameAdManager.showGameAd(activity, 0);
		assertFalse(GameAdManager.admobFullAd.isLoaded());
		waitFor(() -> GameAdManager.admobFullAd.isLoaded());
		GameAdManager.showGameAd(activity, 1);
		assertTrue(GameAdManager.admobFullAd.isLoaded());
		// mq has no id, so it is never loaded, and no other network is weighted.
		weights("{\"mq\":\"1\"}");
		Dialog before = dialog();
		GameAdManager.showGameAd(activity, 0);
		idle();
		assertTrue(dialog() instanceof G7AdDialog && dialog().isShowing());
		assertNotSame(before, dialog());
		assertTrue(GameAdManager.admobFullAd.isLoaded());
		// MQ, once it has an id, is shown through message 124, and closing it loads the next.
		AdConfig.mqFullId = "id";
		GameAdManager.refreshAds();
		waitFor(() -> GameAdManager.mqFullAd != null && GameAdManager.mqFullAd.loaded);
		Object shown = GameAdManager.mqFullAd.interstitial;
		GameAdManager.showGameAd(activity, 0);
		waitFor(() -> GameAdManager.mqFullAd.interstitial != shown);
		stat(MarketRegion.SingletonHolder.getInstance(), "locale", "ZH_CN");
		weights("{\"admob\":\"1\",\"ngsorder\":\"after:9\"}");
		int times = AdConfig.gameAdTimes;
		GameAdManager.showGameAd(activity, 1);
		assertEquals(times, AdConfig.gameAdTimes);
		GameAdManager.showGameAd(activity, 0);
		assertFalse(GameAdManager.admobFullAd.isLoaded());
	}

	@Test
	public void afterAnUnloadedPickTheNextByPriorityShowsTiesToTheFirstListedAndSelfWhenNoneIsWeighted() {
		waitFor(AdLibraryJobsTest::fullAdsLoaded);
		// mq (never loaded) outweighs the others a billion to one, so it is the first pick.
		weights("{\"admob\":\"2\",\"chartboost\":\"3\",\"mq\":\"1000000000\"}");
		GameAdManager.showGameAd(activity, 0);
		assertFalse(Chartboost.hasInterstitial("Default"));
		assertTrue(GameAdManager.admobFullAd.isLoaded());
		waitFor(AdLibraryJobsTest::fullAdsLoaded);
		weights("{\"admob\":\"2\",\"chartboost\":\"2\",\"mq\":\"1000000000\"}");
		GameAdManager.showGameAd(activity, 0);
		assertFalse(GameAdManager.admobFullAd.isLoaded());
		assertTrue(Chartboost.hasInterstitial("Default"));
		waitFor(AdLibraryJobsTest::fullAdsLoaded);
		weights("{\"admob\":\"0\",\"chartboost\":\"0\",\"mq\":\"1\"}");
		Dialog before = dialog();
		GameAdManager.showGameAd(activity, 0);
		idle();
		assertTrue(dialog() instanceof G7AdDialog);
		assertNotSame(before, dialog());
		assertTrue(fullAdsLoaded());
	}

	/** Which of the pair asked for the ad: "0", "1", or a broken pairing. */
	private String pair(String ngsorder) {
		param("ad_ctrl", "{\"ngsorder\":\"" + ngsorder + "\"}");
		int times = AdConfig.gameAdTimes;
		GameAdManager.showGameAd(activity, 0);
		String asked = AdConfig.gameAdTimes > times ? "0" : "";
		times = AdConfig.gameAdTimes;
		GameAdManager.showGameAd(activity, 1);
		return AdConfig.gameAdTimes > times ? asked + "1" : asked;
	}

	@Test
	public void ngsorderLeavesTheAdToOrderZeroOrOrderOne() {
		// No network is weighted: the self ad is asked for, which is off here.
		AdConfig.selfAdEnabled = false;
		assertEquals("1", pair("after:2"));
		assertEquals("1", pair("after:2"));
		assertEquals("0", pair("after:2"));
		assertEquals("0", pair("before:5"));
		assertEquals("1", pair("before:1|0:3"));
		assertEquals("0", pair("before:1|3:0"));
		assertEquals("0", pair("before:1|0:0"));
		assertEquals("0", pair("after:x"));
		assertEquals("0", pair("x"));
	}

	@Test
	public void launchAdShowsTheSplashDialogOrTheSelfAdBySelfstyleAndAfterTheWelcomeFade() {
		install("a");
		install("b");
		install("d");
		param("op_ctrl", "{\"selfstyle\":\"4|0\"}");
		SDK.showFullScreen(activity);
		AlertDialog splash = (AlertDialog) dialog();
		assertTrue(splash.isShowing());
		splash.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("market://details?id=c", opened());
		param("op_ctrl", "{\"selfstyle\":\"0|4\"}");
		SDK.showFullScreen(activity);
		idle();
		Dialog self = dialog();
		assertTrue(self instanceof G7AdDialog && self.isShowing());
		self.dismiss();
		// MainActivity opened from the push: the menu's launch ad shows its image after the welcome
		// fade, and Install opens its link.
		image("http://h/push.png");
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("img", "http://h/push.png").putExtra("action", "http://h/promo")).setup();
		activity = controller.get();
		frames(200);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View welcome = decor.getChildAt(decor.getChildCount() - 1);
		waitFor(() -> dialog() != self && dialog().isShowing());
		assertTrue(dialog() instanceof G7AdDialog);
		assertTrue(welcome.getAnimation() instanceof WelcomeAnimation);
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
		assertNull(find(content, "http://h/push.png"));
		click(dialog(), "Install");
		assertEquals("http://h/promo", opened());
	}

	private static Bitmap icon(View row) {
		return ((BitmapDrawable) ((ImageView) ((ViewGroup) row).getChildAt(0)).getDrawable()).getBitmap();
	}

	@Test
	public void moreGamesShowsATabPerCategoryOfUninstalledAppsWhoseRowsOpenTheirLinksInTheStore() {
		install("d");
		installStore();
		image("http://h/ia.png");
		SDK.showMoreGames(activity);
		AppWall wall = (AppWall) dialog();
		assertTrue(wall.isShowing());
		CategoryView view = get(wall, "categoryView");
		TabBar tabs = (TabBar) view.getChildAt(0);
		TabPager pager = (TabPager) view.getChildAt(1);
		assertEquals(2, tabs.getChildCount());
		assertNotNull(find(tabs.getChildAt(1), "Arcade"));
		ListView arcade = (ListView) pager.getChildAt(1);
		assertEquals(View.GONE, arcade.getVisibility());
		tabs.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, arcade.getVisibility());
		assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
		assertTrue(tabs.getChildAt(1).isSelected());
		ViewGroup row = (ViewGroup) arcade.getAdapter().getView(1, null, arcade);
		assertNotNull(find(row, "Ta"));
		assertNotNull(find(row, "Da"));
		assertNotNull(icon(row));
		assertNull(icon(arcade.getAdapter().getView(0, null, arcade)));
		arcade.performItemClick(row, 1, 1);
		assertEquals("market://details?id=a com.android.vending", opened());
	}

	@Test
	public void selfIconsAreOfferedWithAStoreAndAppsAndShowAnAppThatOpensItsStorePage() {
		assertFalse(GameAdManager.hasSelfIcons(activity));
		installStore();
		assertTrue(GameAdManager.hasSelfIcons(activity));
		param("op_ctrl", "{\"selficon\":\"0\"}");
		assertFalse(GameAdManager.hasSelfIcons(activity));
		param("op_ctrl", "{}");
		for (String p : new String[] {"a", "b", "c", "d"})
			image("http://h/i" + p + ".png");
		GameAdManager.addSelfIcon(activity, 10, 80);
		waitFor(() -> GameAdManager.selfIconContainer.getChildCount() > 0);
		assertSame(activity.getWindow().getDecorView(), GameAdManager.selfIconLayout.getParent());
		assertNotNull(icon(GameAdManager.selfIconContainer));
		GameAdManager.selfIconContainer.getChildAt(0).performClick();
		assertTrue(opened().matches("market://details\\?id=[abcd] com.android.vending"));
		GameAdManager.hideSelfIcons();
		assertFalse(GameAdManager.selfIconContainer.isShown());
		GameAdManager.showSelfIcons();
		idle();
		assertTrue(GameAdManager.selfIconContainer.isShown());
		apps("[]");
		assertFalse(GameAdManager.hasSelfIcons(activity));
	}

	@Test
	public void videoIsReadyAfterTheAdStartAndPlaysTheNetworkTheVideoWeightsChoose() {
		param("video_ctrl", "{\"vungle\":\"0\",\"unity\":\"1\"}");
		waitFor(() -> UnityAdHelper.isReady() && GameAdManager.isVungleReady());
		assertTrue(GameAdManager.isVideoReady());
		// The shipped adOrder makes the third game ad a video.
		AdConfig.gameAdTimes = 2;
		GameAdManager.showNextGameAd(activity);
		assertFalse(UnityAdHelper.isReady());
		assertTrue(GameAdManager.isVungleReady());
		GameAdManager.playVungle();
		assertFalse(GameAdManager.isVungleReady());
		assertFalse(GameAdManager.isVideoReady());
	}

	private NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Sends the push; the title of the notification posted, null when none is. */
	private String push() {
		notifications().cancelAll();
		new NotificationSender(activity).sendPush();
		Notification n = shadowOf(notifications()).getNotification(0);
		return n == null ? null : n.tickerText.toString();
	}

	/** A send log of count sends of p1, the newest age ms ago. */
	private static void sent(long age, int count) {
		Properties p = new Properties();
		long now = System.currentTimeMillis();
		for (int i = 0; i < count; i++)
			p.setProperty(String.valueOf(now - age - i), "p1");
		try (FileOutputStream out = new FileOutputStream(new File(GameApplication.CONFIG, "slen"))) {
			p.store(out, "");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static final long HOUR = 3600000L, DAY = 24 * HOUR;

	@Test
	public void launchPostsTheOpPushPromotionOnceAndNoneWithoutIt() {
		assertNull(shadowOf(notifications()).getNotification(0)); // none without op_push
		param("op_push", "{\"id\":\"p1\",\"type\":\"op\",\"pname\":\"p\",\"icon\":\"http://h/p.png\",\"title\":\"Tp\",\"message\":\"Mp\"}");
		for (String expected : new String[] {"Tp", null}) {
			controller.pause().stop().destroy();
			notifications().cancelAll();
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			activity = controller.get();
			Notification n = shadowOf(notifications()).getNotification(0);
			assertEquals(expected, n == null ? null : n.tickerText.toString());
			if (n != null)
				assertNotNull(find(n.contentView.apply(activity, null), "Mp"));
		}
	}

	@Test
	public void pushRepeatsAfterThreeThenFiveDaysNeverAFourthTimeAndAfterTwelveHoursForAnInstalledApp() {
		param("op_push", "{\"id\":\"p1\",\"type\":\"op\",\"pname\":\"p\",\"icon\":\"http://h/p.png\",\"title\":\"Tp\",\"message\":\"Mp\"}");
		sent(3 * DAY + HOUR, 1);
		assertEquals("Tp", push());
		sent(5 * DAY - HOUR, 2);
		assertNull(push());
		sent(5 * DAY + HOUR, 2);
		assertEquals("Tp", push());
		sent(9 * DAY, 3);
		assertNull(push());
		// The log is forgotten ten days after its newest send.
		sent(10 * DAY + HOUR, 3);
		assertEquals("Tp", push());
		install("p");
		install("a");
		install("b");
		install("d");
		sent(11 * HOUR, 1);
		assertNull(push());
		sent(13 * HOUR, 1);
		assertEquals("Tc", push());
	}

	@Test
	public void jsonListsAndMapsWriteNestedValues() {
		JsonMap inner = new JsonMap();
		inner.put(5, 2.5);
		JsonList list = new JsonList();
		list.addAll(Arrays.asList(1, true, null, "s", inner, Arrays.asList(7L), Collections.singletonMap("k", null)));
		JsonMap map = new JsonMap();
		map.put("a", list);
		assertEquals("{\"a\":[1,true,null,\"s\",{\"5\":2.5},[7],{\"k\":null}]}", map.toJson());
		assertEquals(map.toJson(), map.toString());
		assertEquals("[]", new JsonList().toJson());
		assertEquals("null", JsonMap.serialize(null));
	}

	@Test
	public void jsonEscapesStringsAndKeys() throws Exception {
		String text = "q\"b\\s/\n\t\r\b\f\u0001\u2028end";
		JsonMap map = new JsonMap();
		map.put(text, text);
		assertEquals("{\"q\\\"b\\\\s/\\n\\t\\r\\b\\f\\u0001\\u2028end\":\"q\\\"b\\\\s/\\n\\t\\r\\b\\f\\u0001\\u2028end\"}", map.toJson());
		assertEquals(text, new JSONObject(map.toJson()).getString(text));
	}

	@Test
	public void regionIsChinaUnderZhCnAndLocaleListsMatchTheLocaleOrItsCountry() {
		MarketRegion region = MarketRegion.SingletonHolder.getInstance();
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.TAIWAN);
			stat(region, "locale", null);
			assertFalse(region.isChina());
			Locale.setDefault(Locale.CHINA);
			stat(region, "locale", null);
			assertTrue(region.isChina());
			assertTrue(region.matchesLocale("", true));
			assertTrue(region.matchesLocale("en_US,zh_cn", false));
			assertTrue(region.matchesLocale("us,cn", false));
			assertFalse(region.matchesLocale("us,tw", true));
		} finally {
			Locale.setDefault(locale);
			stat(region, "locale", null);
		}
	}

	@Test
	public void layoutCallsShowHideMoveRefreshAndReleaseTheAdLayout() {
		RelativeLayout root = stat(GameAdManager.class, "adRootLayout");
		View banners = stat(GameAdManager.class, "bannerContainer");
		GameAdManager.hideAdLayout();
		assertEquals(View.GONE, root.getVisibility());
		GameAdManager.showAdLayout();
		assertEquals(View.VISIBLE, root.getVisibility());
		RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(-2, -2);
		top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		GameAdManager.resetBannerLayout(top);
		assertSame(top, banners.getLayoutParams());
		assertSame(root, banners.getParent());
		waitFor(AdLibraryJobsTest::fullAdsLoaded);
		assertNotNull(GameAdManager.facebookFullAd);
		GameAdManager.release(activity);
		assertNull(root.getParent());
		assertNull(GameAdManager.admobFullAd);
		assertNull(GameAdManager.facebookFullAd);
		assertNull(GameAdManager.admobBanner);
		GameAdManager.refreshAds();
		waitFor(() -> GameAdManager.admobFullAd != null && GameAdManager.admobFullAd.isLoaded() && GameAdManager.admobBanner != null
				&& GameAdManager.admobBanner.isLoaded());
		GameAdManager.onExit(activity);
		assertFalse(AdConfig.initialized);
		assertFalse(Chartboost.hasInterstitial("Default"));
	}

	@Test
	public void selfBannerCarouselShowsFourDistinctAppsAndTooFewIndexesGiveNone() {
		assertNull(MiscUtil.pickRandomIndexes(0, 2, 4));
		AppListBanner banner = new AppListBanner(activity);
		ViewGroup icons = null;
		for (int i = 0; i < 60 && icons == null; i++) {
			banner.loadApps();
			View first = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
			icons = first instanceof LinearLayout ? (LinearLayout) first : null;
		}
		Set<String> links = new HashSet<>();
		for (int i = 0; i < icons.getChildCount(); i++) {
			((ImageView) icons.getChildAt(i)).performClick();
			links.add(opened());
		}
		assertEquals(new HashSet<>(Arrays.asList("market://details?id=a", "market://details?id=b", "market://details?id=c", "market://details?id=d")), links);
		((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
		assertTrue(dialog() instanceof AppWall && dialog().isShowing());
	}

	@Test
	public void selfstyleWeightsChooseTheSplashDialogOrTheSelfAd() {
		String[][] cases = {{"4|0", "splash"}, {"0|5", "self"}, {"x|1", "self"}, {"7", "self"}};
		for (String[] c : cases)
			assertEquals(c[0], c[1], selfAd(c[0]));
		Set<String> both = new HashSet<>();
		for (int i = 0; i < 40 && both.size() < 2; i++)
			both.add(selfAd("1|1"));
		assertEquals(2, both.size());
	}

	private String selfAd(String selfstyle) {
		param("ngs_ctrl", "{\"selfstyle\":\"" + selfstyle + "\"}");
		Dialog before = dialog();
		GameAdManager.showSelfAd();
		idle();
		assertNotSame(before, dialog());
		return dialog() instanceof G7AdDialog ? "self" : "splash";
	}
}

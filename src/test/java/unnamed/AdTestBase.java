package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appgo.lib.GameApplication;
import com.dorbenor.jewelsmaze.GameTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * MainActivity with the ad library's inputs: the online parameters and CONFIG/apps.json, stored
 * before the activity starts. The library keeps its state in statics, which outlive a test, so
 * each test starts them as a fresh process has them.
 */
public abstract class AdTestBase extends GameTestBase {
	// Promoted apps a, b in Puzzle, c and a again in Arcade, d in Tools; their ids are 97 to 100.
	static final String APPS = "[" + app("Puzzle", "a") + "," + app("Puzzle", "b") + "," + app("Arcade", "c") + "," + app("Arcade", "a") + "," + app("Tools", "d") + "]";

	@Override
	protected void seed() {
		reset();
		apps(APPS);
	}

	// The shipped MQ interstitial id, which tests clear.
	private static final String MQ_FULL_ID = AdConfig.mqFullId;

	/** Also after each test, so that the tests beside these find the library as a fresh process has it. */
	@After
	public void reset() {
		AdConfig.initialized = AdConfig.bannerLayoutAdded = false;
		AdConfig.mqFullId = MQ_FULL_ID;
		AdConfig.houseAdMode = "1";
		AdConfig.selfAdEnabled = true;
		AdConfig.gameAdTimes = 0;
		GameAdManager.selfIconLayout = null;
		GameAdManager.currentBannerType = null;
		stat(GameAdManager.class, "adRootLayout", null);
		stat(GameAdManager.class, "bannerInitStarted", false);
		stat(GameAdManager.class, "exitDialogOpen", false);
		stat(GameAdManager.class, "ngsOrderCount", 0);
		MarketRegion.SingletonHolder.getInstance().hasPlayStore = false;
		stat(MarketRegion.SingletonHolder.getInstance(), "locale", null);
	}

	static String app(String category, String p) {
		return "{\"category\":\"" + category + "\",\"id\":\"" + (int) p.charAt(0) + "\",\"title\":\"T" + p + "\",\"message\":\"M" + p + "\",\"packageName\":\"" + p
				+ "\",\"url\":\"market://details?id=" + p + "\",\"iconUrl\":\"http://h/i" + p + ".png\",\"imageUrl\":\"http://h/m" + p + ".png\",\"description\":\"D" + p + "\"}";
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void param(String key, String json) {
		app().getSharedPreferences("umeng_online_config", 0).edit().putString(key, json).commit();
	}

	static void apps(String json) {
		try (FileWriter w = new FileWriter(new File(GameApplication.CONFIG, "apps.json"))) {
			w.write(json);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** A store app that launches and opens market:// links. */
	static void installStore() {
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		ComponentName store = new ComponentName("com.android.vending", "Store");
		pm.addActivityIfNotPresent(store);
		IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		try {
			pm.addIntentFilterForActivity(store, launch);
			pm.addIntentFilterForActivity(store, market);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		MarketRegion.SingletonHolder.getInstance().hasPlayStore = true;
	}

	/** Runs the main looper while the library's threads and timers post to it, until done. */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The next activity started, as its link and the package it is sent to, if any. */
	static String opened() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getDataString() + (i.getComponent() == null ? "" : " " + i.getComponent().getPackageName());
	}

	/** An image file as the library names that of url. */
	static void image(String url) {
		try (FileOutputStream out = new FileOutputStream(new File(GameApplication.CONFIG, "img-" + url.substring(url.lastIndexOf('/') + 1).hashCode()))) {
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The view showing text under root, null when none does. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	static void click(Dialog d, String text) {
		find(d.getWindow().getDecorView(), text).performClick();
	}

	@SuppressWarnings("unchecked")
	static <T> T stat(Object o, String name) {
		try {
			return (T) field(o, name).get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void stat(Object o, String name, Object value) {
		try {
			field(o, name).set(o instanceof Class ? null : o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object o, String name) throws NoSuchFieldException {
		Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}

package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The display facts banners are sized by, read once when the ad library starts.
 */
public final class AdSizeHelper {

	/** The widest standard banner that fits the screen width in dp. */
	public enum AdSizeUnit {
		ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
	}

	public static boolean landscape = false;
	private static float density = 1.0f;
	private static int screenWidth = 0;
	private static boolean tablet = false;

	public static void init(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// A tablet's smallest side is at least 600 dp.
		tablet = Math.min(metrics.widthPixels, metrics.heightPixels) / density >= 600;
	}

	public static float getDensity() {
		return density;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static boolean isTablet() {
		return tablet;
	}

	/** In landscape banners keep a fixed width instead of filling the screen. */
	public static boolean isFixedWidth() {
		return landscape;
	}

	public static AdSizeUnit getAdSizeUnit() {
		int widthDp = (int) (screenWidth / density);
		if (widthDp >= 728)
			return AdSizeUnit.ADSIZE_UNIT_728;
		return widthDp >= 468 ? AdSizeUnit.ADSIZE_UNIT_468 : AdSizeUnit.ADSIZE_UNIT_320;
	}
}

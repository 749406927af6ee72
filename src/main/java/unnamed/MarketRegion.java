/*
 * Holds device facts for regional checks: whether the store package named in the constructor is
 * installed, and the default locale, which is uppercased and cached on first use for isChina and
 * matchesLocale. SingletonHolder supplies one shared instance, created when the holder class is
 * first loaded.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.appgo.lib.BaseApplication;

import java.util.Locale;

public final class MarketRegion {
	
	public static final class SingletonHolder {
		private static MarketRegion instance = new MarketRegion();
		
		public static MarketRegion getInstance(){
			return instance;
		}
	}
	
	
	private String locale = null;
	public boolean hasPlayStore;
	
	public MarketRegion() {
		PackageInfo packageinfo = null;
		try {
			packageinfo = BaseApplication.getInstance().getPackageManager().getPackageInfo("com.android.vending", 0);
		} catch (Exception exception) {
		}
		// Any lookup failure, a missing package included, leaves hasPlayStore false.
		hasPlayStore = packageinfo != null;
	}

	private String getLocale() 
	{
		if (locale == null)
			locale = ("" + Locale.getDefault()).toUpperCase();
		return locale;
	}

	public final boolean isChina()
	{
		return getLocale().equalsIgnoreCase(("" + Locale.CHINA).toUpperCase());
	}

	/**
	 * Returns defaultValue when locales is null or empty. Otherwise the match ignores case, and
	 * "CN" matches locale ZH_CN through the country fallback.
	 */
	public final boolean matchesLocale(String locales, boolean defaultValue)
	{
		boolean result = defaultValue;
		if (!TextUtils.isEmpty(locales))
		{
			locales = locales.toUpperCase();
			if (locales.contains(getLocale()))
			{
				result = true;
			} else
			{
				// fall back to the country part after '_'
				int underscore = getLocale().lastIndexOf('_');
				result = false;
				if (locales.contains(getLocale().substring(underscore + 1)))
					return true;
			}
		} else
		{
			result = defaultValue;
		}
		return result;
	}
	
}

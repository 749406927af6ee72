/*
 * Starts the Chartboost SDK and forwards its interstitial events to an AdListener2. load caches an
 * interstitial at the "Default" location, and show displays it only when one is cached there.
 */
package unnamed;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;

public final class ChartboostAd implements AdBannerView {
	AdListener2 listener;

	public final void setListener(AdListener2 l) { listener = l; }

	public ChartboostAd(Activity activity) 
	{
		// Configured ids need at least two entries, used as app id and then signature; otherwise
		// both come from MiscUtil config values.
		if(AdConfig.chartboostIds != null && AdConfig.chartboostIds.length>=2)
		{
			Chartboost.startWithAppId(activity, AdConfig.chartboostIds[0], AdConfig.chartboostIds[1]);
		}
		else
		{
			Chartboost.startWithAppId(activity, MiscUtil.getConfigValue("CB_APPID"), MiscUtil.getConfigValue("CB_APPSignature"));
		}
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		// The delegate reads the listener field when each event fires, so a listener set after
		// construction still gets events.
		Chartboost.setDelegate(new ChartboostDelegate() {
			public void didCacheInterstitial(String location) { if (listener != null) listener.onReceiveAd(ChartboostAd.this); }
			public void didFailToLoadInterstitial(String location) { if (listener != null) listener.onFailedToReceiveAd(ChartboostAd.this, null); }
			public void didDismissInterstitial(String location) { if (listener != null) listener.onDismissScreen(ChartboostAd.this); }
		});

		Chartboost.onCreate(activity);
	}

	public final void load() 
	{
		AdLog.log("Chartboost loadAd", "GameAd");
		// The Runnable runs directly on the calling thread; a caching exception is swallowed and
		// no failure callback follows.
		new Runnable()
		{
			public final void run()
			{
				try
				{
					Chartboost.cacheInterstitial("Default");
					return;
				}
				catch (Exception exception)
				{
					return;
				}
			}
		}.run();
	}

	public final void show() 
	{
		if (Chartboost.hasInterstitial("Default"))
		{
			AdLog.log("chartboost Show!", "GameAd");
			Chartboost.showInterstitial("Default");
		}
	}



}

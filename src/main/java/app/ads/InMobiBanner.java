/*
 * Hosts an InMobi IMBanner whose unit size is chosen from the screen width in dp. Before the first
 * banner is built, the InMobi SDK is initialized, and a static flag stops this from repeating.
 * setListener passes the banner's request results and dismiss event on to an AdListener2 and
 * tracks loaded. loadAd starts a request, and the banner is set to refresh every 30 seconds after
 * that.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

import unnamed.AdBannerView;
import unnamed.AdConfig;
import unnamed.AdListener2;
import unnamed.AdLog;
import unnamed.AdSizeHelper;

public class InMobiBanner extends RelativeLayout implements AdBannerView {

	/**
	 * Shared by all instances, so InMobi.initialize runs only on the first call to initInMobi.
	 */
	private static boolean initialized = false;
	private IMBanner banner;
	private boolean loaded = false;

	public InMobiBanner(final Activity activity) {
		super(activity);
		int adSize;
		FrameLayout.LayoutParams rlp;

		// Screen width in pixels divided by density gives dp. For example, 1080 px at density 3.0
		// is 360 dp, which falls in the 320x50 range.
		int screenWidthDIPS = (int)(AdSizeHelper.getScreenWidth()/AdSizeHelper.getDensity());

		if(screenWidthDIPS >= 320 && screenWidthDIPS < 468){  //  320x50
			adSize = IMBanner.INMOBI_AD_UNIT_320X50;
			// Adding 0.5 before the int cast rounds the pixel size to the nearest value. At
			// density 1.33, 320 dp gives 425.6, which becomes 426 rather than 425.
			rlp = new FrameLayout.LayoutParams((int)((320 * AdSizeHelper.getDensity()) + 0.5f), (int)((50 * AdSizeHelper.getDensity()) + 0.5f));

		}else if(screenWidthDIPS >= 468 && screenWidthDIPS < 728){   // 468x60
			adSize = IMBanner.INMOBI_AD_UNIT_468X60;
			rlp = new FrameLayout.LayoutParams((int)((468 * AdSizeHelper.getDensity()) + 0.5f), (int)((60 * AdSizeHelper.getDensity()) + 0.5f));

		}else if(screenWidthDIPS >= 728){  // 728x90
			adSize = IMBanner.INMOBI_AD_UNIT_728X90;
			rlp = new FrameLayout.LayoutParams((int)((728 * AdSizeHelper.getDensity()) + 0.5f), (int)((90 * AdSizeHelper.getDensity()) + 0.5f));

		}else{   // 320x50
			adSize = IMBanner.INMOBI_AD_UNIT_320X50;
			rlp = new FrameLayout.LayoutParams((int)((320 * AdSizeHelper.getDensity()) + 0.5f), (int)((50 * AdSizeHelper.getDensity()) + 0.5f));
		}

		initInMobi(activity, AdConfig.inmobiAppId);

		banner = new IMBanner(activity, AdConfig.inmobiAppId, adSize);
		banner.setRefreshInterval(30);   // second
		banner.setLayoutParams(rlp);
		addView(banner);
	}

	public static void initInMobi(Activity activity, String accountID){
		if(!initialized){
			initialized = true;
			InMobi.initialize(activity, accountID);
		}
	}

	@Override
	public final void setListener(final AdListener2 listener) {
		// Nothing is registered if the banner or the listener is null.
		if(banner != null && listener != null){
			final InMobiBanner _adView = this;
			banner.setIMBannerListener(new IMBannerListener(){

				@Override
				public void onShowBannerScreen(IMBanner imBanner) {
				}

				@Override
				public void onLeaveApplication(IMBanner imBanner) {
				}

				@Override
				public void onDismissBannerScreen(IMBanner imBanner) {
					listener.onDismissScreen(_adView);
				}

				@Override
				public void onBannerRequestSucceeded(IMBanner imBanner) {
					loaded = true;
					listener.onReceiveAd(_adView);
					AdLog.log("Inmobi onBannerRequestSucceeded", "Banner");
				}

				@Override
				public void onBannerRequestFailed(IMBanner imBanner, IMErrorCode errorCode) {
					loaded = false;
					// The IMErrorCode is not passed on; the caller gets a null error.
					listener.onFailedToReceiveAd(_adView, null);
					AdLog.log("Inmobi onBannerRequestFailed", "Banner");
				}

				@Override
				public void onBannerInteraction(IMBanner imBanner, Map<String, String> params) {
				}
			});
		}
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final void loadAd() {
		AdLog.log("Inmobi loadAd", "Banner");
		// Reset so isLoaded stays false until onBannerRequestSucceeded fires.
		loaded = false;
		banner.loadBanner();
	}

	public final void clear() {
		removeAllViews();
	}


}

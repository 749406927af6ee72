/*
 * Wraps a Google Mobile Ads AdView in a RelativeLayout so it can be used through the AdBannerView
 * contract. The constructor builds and attaches the AdView only on Gingerbread or later.
 * setListener bridges the SDK callbacks to an AdListener2 and keeps the loaded flag, and loadAd
 * starts a request. Call setListener before loadAd, because SDK events reach a listener only once
 * it has been installed there. pause, resume and destroy are meant to be forwarded from the
 * activity.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;
import android.widget.RelativeLayout;

import com.appgo.lib.BaseApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import unnamed.AdBannerView;
import unnamed.AdConfig;
import unnamed.AdError;
import unnamed.AdListener2;
import unnamed.AdLog;
import unnamed.DeviceInfo;

public class AdmobBanner extends RelativeLayout implements AdBannerView {

	private AdView adView = null;
	private boolean loaded = false;
	private AdListener2 listener = null;

	@SuppressWarnings("deprecation")
	public AdmobBanner(final Activity activity) {
		super(activity);
		BaseApplication.getInstance().getConfiguration();

		// On older platforms adView stays null: pause, resume and destroy then do nothing, and
		// loadAd reports failure instead.
		if(DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD){
			adView = new AdView(activity);
			adView.setAdUnitId(AdConfig.admobUnitId);

			// A smart banner adapts to the screen width; otherwise the fixed standard banner size
			// is used.
			if(AdConfig.admobSmartBanner){  // smart banner
				adView.setAdSize(AdSize.SMART_BANNER);
			}else{
				adView.setAdSize(AdSize.BANNER);
			}
			addView(adView);
		}
	}

	@Override
	public final void setListener(final AdListener2 listener) {
		// A null listener is ignored, so any earlier listener stays registered.
		if(listener != null){
			this.listener = listener;

			if(adView != null){
				final AdmobBanner banner = this;
				adView.setAdListener(new AdListener(){

					@Override
					public void onAdFailedToLoad(int errorCode) {
						loaded = false;
						AdError error = new AdError(null, errorCode);
						listener.onFailedToReceiveAd(banner, error);
						AdLog.log("Admob Load error=" + errorCode, "Banner");
					}

					@Override
					public void onAdClosed() {
						listener.onDismissScreen(banner);
						AdLog.log("Admob Closed", "Banner");
					}

					@Override
					public void onAdLoaded() {
						loaded = true;
						listener.onReceiveAd(banner);
						AdLog.log("Admob onAdLoaded", "Banner");
					}

				});
			}
		}
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final void loadAd() {
		AdLog.log("Admob loadAd", "Banner");
		if(adView != null){
			// Reset before the request so isLoaded reports false until onAdLoaded fires again.
			loaded = false;

			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		}else{
			if(listener != null){
				// A null error here means no SDK view exists on this device.
				listener.onFailedToReceiveAd(this, null);
			}
		}
	}

	public final void pause() {
		if(adView != null){
			adView.pause();
		}
	}

	public final void resume() {
		if(adView != null){
			adView.resume();
		}
	}

	public final void destroy() {
		if(adView != null){
			adView.destroy();
		}
		removeAllViews();
	}

}

/*
 * Wraps an AdView from the Facebook ads library behind AdBannerView, with a height of 90 or 50 dp
 * chosen from AdSizeHelper's size unit. setListener maps the SDK's error, load and click callbacks
 * to the AdListener2 and tracks a loaded flag. loadAd starts a request, and destroy releases the
 * SDK view.
 */
package app.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.AdBannerView;
import unnamed.AdConfig;
import unnamed.AdListener2;
import unnamed.AdLog;
import unnamed.AdSizeHelper;
import unnamed.AdSizeHelper.AdSizeUnit;

public class FacebookBanner extends RelativeLayout implements AdBannerView {

	private AdView adView;
	private boolean loaded = false;
	private AdListener2 listener = null;

	public FacebookBanner(Activity activity) {
		super(activity);
		if(AdSizeHelper.getAdSizeUnit() == AdSizeUnit.ADSIZE_UNIT_728){
			adView = new AdView(activity, AdConfig.facebookPlacementId, AdSize.BANNER_HEIGHT_90);
		}else{
			adView = new AdView(activity, AdConfig.facebookPlacementId, AdSize.BANNER_HEIGHT_50);
		}
		addView(adView);
	}

	@Override
	public final void setListener(final AdListener2 listener) {
		// Null listeners are ignored; the SDK listener is installed only here, so call this before
		// loadAd.
		if(listener != null){
			this.listener = listener;

			if(adView != null){
				final FacebookBanner banner = this;
				adView.setAdListener(new AdListener(){

					@Override
					public void onError(Ad ad, AdError error) {
						loaded = false;
						// The SDK error is only logged; the caller receives a null error.
						listener.onFailedToReceiveAd(banner, null);
						AdLog.log("FB onError=" + error.getErrorCode() + ", " + error.getErrorMessage(), "Banner");
					}

					@Override
					public void onAdLoaded(Ad ad) {
						loaded = true;
						listener.onReceiveAd(banner);
						AdLog.log("FB onAdLoaded", "Banner");
					}

					@Override
					public void onAdClicked(Ad ad) {
						loaded = true;
						// A click is reported to the caller as onDismissScreen.
						listener.onDismissScreen(banner);
						AdLog.log("FB Clicked", "Banner");
					}
				});
			}
		}
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final void loadAd() {
		AdLog.log("FB loadAd", "Banner");
		if(adView != null){
			loaded = false;
			// An exception from the SDK's loadAd is caught here and produces no callback.
			try{
				adView.loadAd();
			}catch(Exception e){
				/* fail to load */
			}
		}else{
			if(listener != null){
				listener.onFailedToReceiveAd(this, null);
			}
		}
	}

	public final void destroy() {
		if(adView != null){
			adView.destroy();
		}
	}

}

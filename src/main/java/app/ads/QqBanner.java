/*
 * Wraps the com.qq.e AdView behind AdBannerView, using the standard banner size and the app and
 * position ids from AdConfig. setListener maps the no-fill and received callbacks to the
 * AdListener2 and sets loaded. loadAd fetches an ad with the refresh interval from AdConfig.
 */
package app.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

import unnamed.AdBannerView;
import unnamed.AdConfig;
import unnamed.AdListener2;
import unnamed.AdLog;
import unnamed.AdSizeHelper;
import unnamed.GameAdManager;

public class QqBanner extends RelativeLayout implements AdBannerView {

    private AdView adView = null;
    private boolean loaded = false;

    @SuppressWarnings("deprecation")
    public QqBanner(final Activity activity) {
        super(activity);
        adView = new AdView(activity, AdSize.BANNER, AdConfig.qqAppId, AdConfig.qqPositionId);
        // When GameAdManager reports that an ad is already shown, the view gets an explicit 320x50
        // dp size, which is 640x100 px at density 2.0.
        if (!GameAdManager.isAdShown()) {
            addView(adView);
        } else {
            LayoutParams rlp = new LayoutParams((int) (320 * AdSizeHelper.getDensity()),
                    (int) (50 * AdSizeHelper.getDensity()));
            addView(adView, rlp);
        }
    }

    @Override
    public final void setListener(final AdListener2 listener) {
        if (adView != null && listener != null) {
            final QqBanner _adView = this;
            adView.setAdListener(new AdListener() {

                @Override
                public void onNoAd() {
                    AdLog.log("MQ no ad filled!", "Banner");
                    // A no-fill result is reported with a null error.
                    listener.onFailedToReceiveAd(_adView, null);
                }

                @Override
                public void onBannerClosed() {
                }

                @Override
                public void onAdReceiv() {
                    loaded = true;
                    AdLog.log("MQ ad received!", "Banner");
                    listener.onReceiveAd(_adView);
                }

                @Override
                public void onAdExposure() {
                }
            });
        }
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void loadAd() {
        AdLog.log("MQ loadAd", "Banner");
        // Cleared first so isLoaded is false until onAdReceiv fires.
        loaded = false;
        if (adView != null) {
            AdRequest request = new AdRequest();
            request.setRefresh(AdConfig.qqRefreshInterval);
            adView.fetchAd(request);
        }
    }

    public final void clear() {
        removeAllViews();
    }

}

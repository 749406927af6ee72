/*
 * Implements InMobi's interstitial listener with empty callbacks for dismissal, failure,
 * interaction, load, leaving the app and showing. The constructor stores neither argument, so none
 * of these events reaches the AdListener2 given to InMobiAd.setListener.
 */
package unnamed;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

final class InMobiAdListener implements
		IMInterstitialListener {
	InMobiAdListener(InMobiAd inMobiAd, AdListener2 adListener) {
	}

	public final void onDismissInterstitialScreen(IMInterstitial iminterstitial) {
	}

	public final void onInterstitialFailed(IMInterstitial iminterstitial,
			IMErrorCode imerrorcode) {
	}

	public final void onInterstitialInteraction(IMInterstitial iminterstitial,
			Map<String, String> params) {
	}

	public final void onInterstitialLoaded(IMInterstitial iminterstitial) {
	}

	public final void onLeaveApplication(IMInterstitial iminterstitial) {
	}

	public final void onShowInterstitialScreen(IMInterstitial iminterstitial) {
	}
}

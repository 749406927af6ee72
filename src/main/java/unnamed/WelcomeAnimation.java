package unnamed;

import android.view.animation.AlphaAnimation;

/**
 * Fades the welcome overlay out. The overlay stays transparent after the end, when the ad that
 * loaded meanwhile is shown.
 */
public final class WelcomeAnimation extends AlphaAnimation {

	public WelcomeAnimation() {
		super(1.0f, 0.0f);
		setDuration(1000L);
		setFillAfter(true);
	}
}

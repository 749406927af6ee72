/*
 * Receives two Vungle callbacks and writes each to AdLog under the tag Vungle, changing no state.
 */
package unnamed;

import com.vungle.publisher.EventListener;

/**
 * Logs the Vungle ad events.
 */
public final class VungleEventListener implements EventListener {

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {
		AdLog.log("Vungle ad playable=" + isAdPlayable, "Vungle");
	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView) {
		AdLog.log("Vungle ad ended, successful view=" + wasSuccessfulView, "Vungle");
	}
}

// Stand-in for the Vungle SDK's event listener type: an ad becoming playable or not, and an ad ending.
package com.vungle.publisher;

public interface EventListener {
	void onAdPlayableChanged(boolean isAdPlayable);

	void onAdEnd(boolean wasSuccessfulView);
}

package com.appgo.lib.ads.dialog.listener;

/**
 * Called when the user asks for more games from a dialog.
 */
public interface OnMoreListener {
	void onMoreClick();
}

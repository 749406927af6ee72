package com.appgo.lib.ads.dialog.listener;

/**
 * Called when the user confirms Exit in the exit dialog.
 */
public interface OnExitListener {
	void onExitEvent();
}

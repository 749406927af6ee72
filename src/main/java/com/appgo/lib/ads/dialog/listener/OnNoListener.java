package com.appgo.lib.ads.dialog.listener;

/**
 * Called when the exit dialog is cancelled (Cancel or the back key).
 */
public interface OnNoListener {
	void onCancelEvent();
}

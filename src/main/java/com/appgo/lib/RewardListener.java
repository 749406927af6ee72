package com.appgo.lib;

/**
 * Handed to the video helpers through GameAdManager.setRewardListener; it declares no callbacks.
 */
public interface RewardListener {
}

/*
 * Stand-in for the Chartboost ad SDK, which cannot be had here: no ads are
 * fetched or drawn. A cached location is available until it is shown once;
 * a shown rewarded video completes at once and grants the reward set below.
 */
package com.chartboost.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Chartboost {

	/** What the ad server grants for a completed rewarded video (set on the network's dashboard for the real one). */
	public static int reward;
	/** Locations whose ad was shown, in order. */
	public static final List<String> impressions = new ArrayList<String>();

	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();
	private static ChartboostActivity screen;
	private static boolean impressionsUseActivities;

	public static void setImpressionsUseActivities(boolean useActivities) {
		impressionsUseActivities = useActivities;
	}

	public static void onCreate(ChartboostActivity activity) {
		screen = activity;
	}

	public static void onStart(ChartboostActivity activity) {
		screen = activity;
	}

	public static void onResume(ChartboostActivity activity) {
		screen = activity;
	}

	public static void cacheInterstitial(String location) {
		interstitials.add(location);
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		if (interstitials.remove(location)) {
			impressions.add(location);
		}
	}

	public static void cacheRewardedVideo(String location) {
		rewardedVideos.add(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location) {
		if (rewardedVideos.remove(location)) {
			impressions.add(location);
			// The reward is granted at once with no video played. The real SDK plays the video
			// first.
			screen.didCompleteRewardedVideo(location, reward);
		}
	}
}

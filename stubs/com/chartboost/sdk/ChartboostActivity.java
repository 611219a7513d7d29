/*
 * Stand-in for the Chartboost ad SDK's activity: the screen that Chartboost
 * tells when a rewarded video has been watched to the end.
 */
package com.chartboost.sdk;

import android.app.Activity;

public class ChartboostActivity extends Activity {

	public void didCompleteRewardedVideo(String location, int reward) {
	}
}

/*
 * Stand-in for the AdMob SDK (com.google.ads): a full-screen ad that is ready
 * as soon as it is loaded and used up when shown; nothing is drawn.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {

	/** How many interstitials were shown. */
	public static int impressions;

	private boolean ready;
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// Ready at once. Nothing is fetched.
		ready = true;
		if (adListener != null) {
			adListener.onReceiveAd(this);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready) {
			ready = false;
			impressions++;
		}
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}

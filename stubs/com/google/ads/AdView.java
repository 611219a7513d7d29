/*
 * Stand-in for the AdMob SDK (com.google.ads): a banner that draws nothing;
 * it keeps the last request it was asked to fill.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdRequest request;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		// Only records the request. Nothing is fetched.
		this.request = request;
	}
}

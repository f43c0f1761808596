// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Every load is answered with ERROR_CODE_NO_FILL, so isLoaded() stays false and show() shows
 * nothing.
 */
public final class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null)
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves.
// It never serves an ad: every load reports a failure to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// 3: no ad to serve.
		adListener.onAdFailedToLoad(3);
	}
}

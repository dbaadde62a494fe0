// Stand-in for the ad service's banner view: the ads SDK is not served by the registries here, and
// an ad service is not rebuilt. It is a plain, empty view; loading an ad shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

// Stand-in for the ad service's request: the ads SDK is not served by the registries here, and an
// ad service is not rebuilt. A request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

/*
 * Plain stand-in for Google Mobile Ads' AdRequest, written for this project: there is no ad
 * service here, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

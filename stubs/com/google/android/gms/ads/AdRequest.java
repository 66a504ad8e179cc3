/*
 * Plain stand-in for Google Mobile Ads' AdRequest, written for this project: there is no ad
 * service here, so a request only carries its test device ids.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {
	private final List<String> testDevices;

	private AdRequest(Builder builder) {
		testDevices = Collections.unmodifiableList(new ArrayList<String>(builder.testDevices));
	}

	public static class Builder {
		private final ArrayList<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}

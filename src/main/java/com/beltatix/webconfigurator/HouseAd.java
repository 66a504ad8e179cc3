/*
 * Pairs a promoted package id with the local path of its downloaded image; isReady is true only
 * when both are set.
 */
package com.beltatix.webconfigurator;

public class HouseAd {

	public String packageId;
	public String adImagePath;

    public boolean isReady() {
        return packageId != null && adImagePath != null;
    }

    public static HouseAd create(String packageId, String adImagePath) {
		HouseAd houseAd = new HouseAd();
		houseAd.packageId = packageId;
		houseAd.adImagePath = adImagePath;
		return houseAd;
	}

	@Override
	public String toString() {
		return "HouseAd [packageId=" + packageId + ", adImagePath="
				+ adImagePath + "]";
	}
}

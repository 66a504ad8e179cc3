package com.beltatix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/** Marks apps as installed on the test device, for the checks that skip installed apps. */
public final class Packages {
	private Packages() {}

	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}

/*
 * Static helpers that read the running app's package data from a Context and open other apps or
 * their store pages. launchOrDownloadApp ties the pieces together: it checks the installed list
 * with isPackageInstalled, then either starts the app through launchApp or builds a Play Store
 * link and hands it to ActivityUtils.goToUrl.
 */
package com.beltatix.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getCurrentVersion(Context context) {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
        return versionCode;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // labelRes is the string resource behind the manifest label, resolved here through the
        // given context's resources.
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans every installed application and compares names exactly; a null packageName matches
        // no entry and yields false.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static String getMarketUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    public static void launchApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Returns null when the package has no launcher activity, and then nothing is started.
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent);
    }

    public static void launchOrDownloadApp(Context context, String packageName, String referrerMetric) {
        if (isPackageInstalled(context, packageName)) {
            launchApp(context, packageName);
        }
        else {
            StringBuilder url = new StringBuilder();
            url.append("https://play.google.com/store/apps/details?id=");
            url.append(packageName);
            // %3D is the encoded '=', so a referrerMetric of "menu" gives
            // referrer=utm_source%3Dmenu; the value is appended as given.
            url.append("&referrer=utm_source%3D");
            url.append(referrerMetric);
            ActivityUtils.goToUrl(context, url.toString());
        }
    }
}

/*
 * Wraps three ways of starting activities: viewing a URL through ACTION_VIEW, starting an activity
 * class explicitly, and starting one for a result with a request code.
 */
package com.beltatix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Static helpers to open URLs and start activities.
 */
public class ActivityUtils {

    public static void goToUrl(Context context, String url) {
        // If no app handles the URL, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void startActivityForResult(Activity activity, Class<?> activityClass, int requestCode) {
        activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
    }
}

// Small stand-in for the Android support library class android.support.v4.app.ActivityCompat,
// written for this app's build; it is not the support library itself. It has only the member
// the app calls.
package android.support.v4.app;

import android.app.Activity;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    /** Hands on to the framework {@link Activity#requestPermissions}. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the support library, this does no API-level check; the framework method exists
        // only from API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}

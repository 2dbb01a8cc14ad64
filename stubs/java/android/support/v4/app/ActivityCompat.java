package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for the Android support library's ActivityCompat (not served): hands on to the
 * framework's runtime permission request, which exists from API 23.
 */
public class ActivityCompat {
    /**
     * Below API 23 this does nothing, unlike the support library, which then answers
     * onRequestPermissionsResult itself.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}

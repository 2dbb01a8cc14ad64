package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the Android support library's ContextCompat (not served): hands on to the
 * framework's permission check for this process.
 */
public class ContextCompat {
    /**
     * A null permission is not checked here, unlike the support library, which throws
     * IllegalArgumentException.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's AppCompatActivity (not served): the framework's own
 * Activity, which gives everything the project calls.
 */
public class AppCompatActivity extends Activity {
}

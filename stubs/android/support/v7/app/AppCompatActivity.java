// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// the members the app calls are the platform Activity's own.
package android.support.v7.app;

import android.app.Activity;

/**
 * Plain Activity here; the library's class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}

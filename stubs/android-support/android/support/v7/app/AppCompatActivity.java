// Small stand-in for the Android support library class android.support.v7.app.AppCompatActivity,
// written for this app's build; it is not the support library itself. It is a plain framework
// Activity whose "support" action bar calls go to the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /**
     * Uses the toolbar as this activity's action bar (framework {@link #setActionBar}). As with the
     * real class, the theme must not already supply a window action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The framework action bar, or null if there is none. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}

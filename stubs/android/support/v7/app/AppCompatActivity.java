package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for AppCompat's AppCompatActivity, which no registry serves: a support-v4
 * FragmentActivity whose toolbar becomes the platform action bar.
 */
public class AppCompatActivity extends FragmentActivity {

    /**
     * The toolbar becomes the platform action bar. AppCompat instead wraps it in its own support
     * action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}

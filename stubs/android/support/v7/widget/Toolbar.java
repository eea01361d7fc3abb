package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for AppCompat's Toolbar, which no registry serves: the platform Toolbar under the
 * support name, so layouts and casts keep it.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    /**
     * The attributes go to the platform Toolbar, which reads android: ones, not AppCompat's app:
     * ones.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Shows the About screen: the app's version name with a "v" prefix and a fixed description text. A
 * click listener on the version label gets this activity, and two package-level tap fields sit
 * alongside it.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppUtils;

public class AboutActivity extends BaseActivity {

    Context context;

    private TextView versionText;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        context = this;

        initToolbar(getString(R.string.title_activity_about), true);
        setFooterVisible(true);

        versionText = (TextView) findViewById(R.id.aboutVersionText);
        // The version name from AppUtils gets a literal "v" in front, so a version name of 1.2 is
        // shown as v1.2.
        versionText.setText("v" + AppUtils.getVersionName(context));
        descriptionText = (TextView) findViewById(R.id.aboutDescriptionText);
        descriptionText.setText(getString(R.string.about_description));

        versionText.setOnClickListener(new AboutVersionClickListener(this));

        hideFooter();
    }

    /**
     * These tap fields are package-private, not private, so other classes in this package can read
     * and update the count and the window start.
     */
    int tapCount = 0;
    long tapWindowStart;

}

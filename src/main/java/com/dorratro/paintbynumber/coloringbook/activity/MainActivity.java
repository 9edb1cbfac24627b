/*
 * Hosts the template library. On creation it registers itself with the shared AdManager and adds a
 * TemplateFragment that fills the content area. On Back it first lets that fragment close an open
 * popup, and only otherwise hands the press to the activity.
 */
package com.dorratro.paintbynumber.coloringbook.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorratro.paintbynumber.coloringbook.ads.AdManager;
import com.dorratro.paintbynumber.coloringbook.fragment.TemplateFragment;

/**
 * Launcher: the template library.
 */
public class MainActivity extends FragmentActivity {
    private TemplateFragment templateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().attachActivity(this, false);
        templateFragment = new TemplateFragment();
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, templateFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // A true result from dismissPopup consumes the press, so the activity is not finished
        // while a popup was open.
        if (templateFragment != null && templateFragment.dismissPopup()) {
            return;
        }
        super.onBackPressed();
    }
}

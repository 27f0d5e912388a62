/*
 * Base activity that reports screen analytics: each onResume restarts startDate and sends a view
 * event for screen_name, and each onPause sends a stop event plus the seconds since that resume.
 * Subclasses must set screen_name before onResume, or events carry null.
 */
package com.Zalrafen.BenIQ.activities;

import androidx.fragment.app.FragmentActivity;

import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.app.Application;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class BenIqActivity extends FragmentActivity {
    public Date startDate = new Date();
    public String screen_name = null;
    public boolean hasCostOfCare = false;
    public boolean hasTerms = false;
    public boolean hasAdditional = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        startDate = new Date();
        Analytics.sendAnalytics_View(this, screen_name);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.sendAnalytics(this, Analytics.SCREEN_STOP, screen_name, null, null, null, null);
        // startDate resets on every resume, so a pause 42 seconds after the latest resume reports
        // 42, not total time.
        Long diff = Application.getDateDiff(startDate, new Date(), TimeUnit.SECONDS);
        Analytics.sendAnalytics(this, Analytics.TIME_IN_SCREEN, screen_name, null, null, diff, null);
    }

    public void reportError(Exception err, boolean fatal) {
        Analytics.reportError(this, screen_name, err, fatal);
    }
}

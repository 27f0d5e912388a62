/*
 * Base fragment that reports screen analytics. onResume stamps startDate and sends a view event.
 * onPause sends a stop event plus the time since that stamp, measured in seconds, all under
 * screen_name. Subclasses may set screen_name before onResume to replace the default class-name
 * label.
 */
package com.Zalrafen.BenIQ.fragments;

import androidx.fragment.app.Fragment;

import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.app.Application;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class BenIqFragment extends Fragment {
    public Date startDate = new Date();
    public String screen_name = null;

    @Override
    public void onResume() {
        super.onResume();
        startDate = new Date();

        // The name is only filled in when nothing set it earlier, so a name given by a subclass or
        // by arguments survives.
        if(screen_name == null) {
            screen_name = getClass().getSimpleName();
        }

        Analytics.sendAnalytics_View(getActivity().getBaseContext(), screen_name);
    }

    @Override
    public void onPause() {
        super.onPause();

        Analytics.sendAnalytics(getActivity().getBaseContext(), Analytics.SCREEN_STOP, screen_name, null, null, null, null);
        Long time = Application.getDateDiff(startDate, new Date(), TimeUnit.SECONDS);
        Analytics.sendAnalytics(getActivity().getBaseContext(), Analytics.TIME_IN_SCREEN, screen_name, null, null, time, null);
    }

    public void reportError(Exception e, boolean fatal) {
        Analytics.reportError(getActivity(), screen_name, e, fatal);
    }
}

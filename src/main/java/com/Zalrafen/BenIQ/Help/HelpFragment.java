/*
 * Builds the help screen: it inflates a layout with an expandable list of help sections, backs the
 * list with a HelpScreenAdapter and tells the main activity it is off the home screen. The
 * adapter's handlers reach back through the public list field and getView() to collapse groups and
 * to swap between the list pane and the details pane. backPressed undoes that swap.
 */
package com.Zalrafen.BenIQ.Help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.interfaces.backPressDesired;
import com.Zalrafen.BenIQ.menu.MainActivity;

/**
 * HelpFragment used for adding the help section to the Ben-IQ application.
 */
public class HelpFragment extends BenIqFragment implements backPressDesired {
    View rootView;
    ViewGroup container;
    /**
     * Public so HelpScreenAdapter can collapse groups through it; null until onCreateView runs.
     */
    public ExpandableListView list = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        screen_name = "Help";
        rootView = inflater.inflate(R.layout.new_expandable_list_holder, container, false);
        this.container = container;

        HelpScreenAdapter adapter = new HelpScreenAdapter(container.getContext(), this);

        list = (ExpandableListView) rootView.findViewById(R.id.list);
        list.setAdapter(adapter);

        ((MainActivity)getActivity()).notHomeShowing();

        return rootView;
    }

    @Override
    public boolean backPressed() {
        //If the list is showing, let the back press through; otherwise close the detail screen
        if (rootView.findViewById(R.id.list).getVisibility() == View.VISIBLE) {
            // Returning false leaves the back press to the activity; returning true after
            // restoring the list consumes it.
            return false;
        } else {
            rootView.findViewById(R.id.list).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.details).setVisibility(View.GONE);
            return true;
        }
    }
}

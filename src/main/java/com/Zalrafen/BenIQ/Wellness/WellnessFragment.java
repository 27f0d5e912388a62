/*
 * Shows wellness plans and tip categories in one expandable list, with a two-tab header when both
 * sections have entries. onCreateView inflates the shared list layout and hands the wellness data
 * from ApiData to loadWellness, which picks the header mode and the first adapter. Both adapters
 * write into this fragment's root view: their row taps open the details panel and hide the list
 * and tabs. backPressed reverses that by clicking the close button those taps installed.
 * listClicked is a separate path that replaces this fragment with a GenericDetailFragment for a
 * plan.
 */
package com.Zalrafen.BenIQ.Wellness;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Wellness;
import com.Zalrafen.BenIQ.api.model.WellnessPlan;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.fragments.GenericDetailFragment;
import com.Zalrafen.BenIQ.interfaces.FragmentChangeListener;
import com.Zalrafen.BenIQ.interfaces.backPressDesired;
import com.Zalrafen.BenIQ.menu.MainActivity;

public class WellnessFragment extends BenIqFragment implements backPressDesired {

    /**
     * Screen names used for navigation; fragmentId becomes the parentFragment of the plan detail
     * screen that listClicked opens.
     */
    public String parentFragment = "Home";
    public String fragmentId = "BeWell";
    public View rootView;
    public String title = "";
    public static int GROUP_PLANS = 0;
    public static int GROUP_TIPS = 1;
    public ViewGroup container = null;
    /**
     * Row selection handed to a fresh tips adapter each time the tips tab is chosen; -1 means
     * none.
     */
    public int savedSelectedRow = -1;
    /**
     * Picks the tab shown first when both sections exist: false starts on programs, true starts on
     * tips.
     */
    public boolean isOnTips = false;
    /**
     * Shared with WellnessTipCategoriesAdapter, which collapses groups through this field, so it
     * must point at the list the adapter is attached to.
     */
    public ExpandableListView list = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen_name = "Wellness";

        super.onCreateView(inflater, container, savedInstanceState);
        title = getActivity().getString(R.string.be_well);
        // This layout holds the expanded list, the tab header and bars, and the details panel that
        // both adapters toggle.
        rootView = inflater.inflate(R.layout.new_generic_list_holder, container, false);
        title = getActivity().getString(R.string.be_well);

        list = (ExpandableListView)rootView.findViewById(R.id.expanded_list);
        list.setVisibility(View.VISIBLE);
        // loadWellness takes this container's context for SettingsManager, so it must be assigned
        // before loadWellness runs.
        this.container = container;


        ApiData data = ApiData.getSingleton();
        MainActivity activity = ((MainActivity)getActivity());
        activity.notHomeShowing();
        // data.wellness must be non-null, because loadWellness calls getPlans and getTipCategories
        // on it without a check.
        loadWellness(data.wellness);
        return rootView;
    }

    private void loadWellness(Wellness wellness) {

        SettingsManager settings = SettingsManager.getSingleton(container.getContext());
        Button programs = (Button)rootView.findViewById(R.id.tab_button_1);
        Button tips = (Button)rootView.findViewById(R.id.tab_button_2);

        Typeface font = Typeface.createFromAsset(
                getActivity().getApplicationContext().getAssets(),
                "OpenSans-Regular.ttf");
        programs.setTypeface(font);
        tips.setTypeface(font);
        View header = rootView.findViewById(R.id.tab_header);
        View tab_layout = rootView.findViewById(R.id.tab_layout);

        // A section counts only if its list is non-null and non-empty. For example, 3 plans and an
        // empty tip list give showProgramTab true and showTipsTab false, so the single-section
        // branch below runs with no header.
        boolean showProgramTab = (wellness.getPlans() != null && wellness.getPlans().size() > 0);
        boolean showTipsTab = (wellness.getTipCategories() != null && wellness.getTipCategories().size() > 0);

        // With neither section present, no adapter is set and the list stays empty.
        if (showProgramTab || showTipsTab) {

            if (showProgramTab && showTipsTab) {
                header.setVisibility(View.VISIBLE);
                tab_layout.setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.tab_bottom_bar).setVisibility(View.VISIBLE);
                programs.setText(getActivity().getString(R.string.wellness_programs));
                tips.setText(getActivity().getString(R.string.wellness_tips));

                final View tab1Indicator = rootView.findViewById(R.id.active_tab_1_indicator);
                final View tab2Indicator = rootView.findViewById(R.id.active_tab_2_indicator);

                // Only the tips-first case sets the button colors; when starting on programs they
                // keep the layout's colors.
                if (!isOnTips) {
                    tab1Indicator.setVisibility(View.VISIBLE);
                    tab2Indicator.setVisibility(View.GONE);
                } else {
                    tab1Indicator.setVisibility(View.GONE);
                    tab2Indicator.setVisibility(View.VISIBLE);
                    programs.setTextColor(Color.parseColor("#B3FFFFFF"));
                    tips.setTextColor(Color.WHITE);
                }

                programs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsManager settings = SettingsManager.getSingleton(getActivity());
                        // Guarding on the indicator makes a tap on the already active tab do
                        // nothing, instead of rebuilding the adapter.
                        if (tab1Indicator.getVisibility() != View.VISIBLE) {
                            tab1Indicator.setVisibility(View.VISIBLE);
                            tab2Indicator.setVisibility(View.GONE);
                            tips.setTextColor(Color.parseColor("#B3FFFFFF"));
                            programs.setTextColor(Color.WHITE);
                            list.setVisibility(View.VISIBLE);
                            // Switching tabs also leaves any open details panel and returns to the
                            // list.
                            rootView.findViewById(R.id.details).setVisibility(View.GONE);

                            // A new adapter is built on every switch, so the program rows are
                            // rebuilt from wellness.getPlans().
                            WellnessProgramAdapter adapter = new WellnessProgramAdapter(getActivity(), R.layout.new_row_generic_list, wellness.getPlans(), WellnessFragment.this);

                            list.setAdapter(adapter);

                        }
                    }
                });

                tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsManager settings = SettingsManager.getSingleton(getActivity());
                        if (tab2Indicator.getVisibility() != View.VISIBLE) {
                            tab2Indicator.setVisibility(View.VISIBLE);
                            tab1Indicator.setVisibility(View.GONE);
                            tips.setTextColor(Color.WHITE);
                            programs.setTextColor(Color.parseColor("#B3FFFFFF"));

                            WellnessTipCategoriesAdapter adapter = new WellnessTipCategoriesAdapter(getActivity(), wellness.getTipCategories(), WellnessFragment.this);

                            // Carries savedSelectedRow into the new adapter before it is attached
                            // to the list.
                            adapter.selectedRow = savedSelectedRow;
                            list.setAdapter(adapter);
                            list.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.details).setVisibility(View.GONE);
                        }
                    }
                });

                // The first adapter matches the indicator chosen above from isOnTips.
                if (isOnTips) {
                    WellnessTipCategoriesAdapter adapter = new WellnessTipCategoriesAdapter(getActivity(), wellness.getTipCategories(), WellnessFragment.this);
                    list.setAdapter(adapter);
                }
                else {
                    WellnessProgramAdapter adapter = new WellnessProgramAdapter(getActivity(), R.layout.new_row_generic_list, wellness.getPlans(), this);

                    list.setAdapter(adapter);
                }
            }
            else {
                if (showProgramTab) {
                    // With a single section the tab layout is GONE, so the adapters' close buttons
                    // restore it to GONE, the visibility they capture at tap time.
                    header.setVisibility(View.GONE);
                    tab_layout.setVisibility(View.GONE);
                    WellnessProgramAdapter adapter = new WellnessProgramAdapter(getActivity(), R.layout.new_row_generic_list, wellness.getPlans(), this);
                    list.setAdapter(adapter);
                }
                else if (showTipsTab) {
                    header.setVisibility(View.GONE);
                    tab_layout.setVisibility(View.GONE);

                    WellnessTipCategoriesAdapter adapter = new WellnessTipCategoriesAdapter(getActivity(), wellness.getTipCategories(), this);

                    list.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Replaces this fragment with a GenericDetailFragment that shows the plan's title and
     * description. The host activity must implement FragmentChangeListener, or the cast throws
     * ClassCastException. The in-place panel opened by WellnessProgramAdapter shows getDefinition
     * instead.
     */
    public void listClicked(WellnessPlan plan) {

        GenericDetailFragment fragment = new GenericDetailFragment();

        fragment.parentFragment = fragmentId;
        fragment.fragmentId = "BeWellPlanDetails";
        Bundle args = new Bundle();
        args.putString("header", plan.getTitle());
        args.putString("body", plan.getDescription());
        args.putString("title", "Be Well");
        args.putInt("title_logo", com.Zalrafen.BenIQ.R.drawable.bewell);
        fragment.setArguments(args);
        ((FragmentChangeListener) getActivity()).replaceFragment(fragment, "Wellness");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns false when R.id.expanded_list is visible, so the host handles the back press.
     * Otherwise it closes the detail panel as its close button does and consumes the press.
     */
    public boolean backPressed() {

        if (rootView.findViewById(R.id.expanded_list).getVisibility() == View.VISIBLE) {
            return false;
        }
        else {
            // Runs the listener installed by the row tapped most recently in either adapter. That
            // listener restores the list and sets the tab bars back to the visibility captured at
            // that tap.
            rootView.findViewById(R.id.close_btn).performClick();

            return true;
        }
    }
}

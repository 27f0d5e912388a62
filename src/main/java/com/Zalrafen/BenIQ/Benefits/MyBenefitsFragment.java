/*
 * Builds the benefits screen, an expandable list of plan categories with a Current tab and an
 * Upcoming tab. When the view is created it takes the current, future and unveiled-future plan and
 * category lists from the ApiData singleton. It then picks which pair of lists the table shows and
 * whether the tab bar appears at all. Each tab click switches the two table lists and puts a new
 * MyBenefitsAdapter on the list view. savedSelectedTab and savedSelectedRow outlive the view, so
 * onResume can put the Upcoming tab back after the view is rebuilt.
 */
package com.Zalrafen.BenIQ.Benefits;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Benefits;
import com.Zalrafen.BenIQ.api.model.BenefitsData;
import com.Zalrafen.BenIQ.api.model.Plan;
import com.Zalrafen.BenIQ.api.model.PlanCategory;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An admin key sees the full future lists under Upcoming, while other users see only the unveiled
 * future lists.
 */
public class MyBenefitsFragment extends BenIqFragment {

    public BenefitsData mBenefitsData;
    /**
     * -1 means nothing has been saved yet. Only the Upcoming tab's value of 1 has an effect,
     * because onResume acts only when this is above 0.
     */
    public int savedSelectedRow = -1;
    /**
     * Set to 0 or 1 by the tab handlers only, so -1 and 0 both leave the tab chosen during view
     * creation.
     */
    public int savedSelectedTab = -1;
    private View rootView;
    ViewGroup container;
    ArrayList<PlanCategory> categories = new ArrayList<PlanCategory>();
    ArrayList<Plan> unVeiledFuturePlans = new ArrayList<Plan>();
    ArrayList<Plan> futurePlans = new ArrayList<Plan>();
    ArrayList<Plan> currentPlans = new ArrayList<Plan>();
    /**
     * Always refers to one of the plan lists taken from ApiData, never a filtered copy, so it
     * stays in step with categoriesForTable.
     */
    ArrayList<Plan> plansForTable = new ArrayList<Plan>();
    public ExpandableListView list = null;

    /**
     * Read again on every view creation. It chooses between futurePlans and unVeiledFuturePlans
     * everywhere the Upcoming data is picked.
     */
    public boolean isAdminKey;

    ArrayList<PlanCategory> unVeiledFutureCategories = new ArrayList<PlanCategory>();
    ArrayList<PlanCategory> futureCategories = new ArrayList<PlanCategory>();
    ArrayList<PlanCategory> currentCategories = new ArrayList<PlanCategory>();
    ArrayList<PlanCategory> categoriesForTable = new ArrayList<PlanCategory>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        screen_name = "Benefits";
        rootView = inflater.inflate(R.layout.new_expandable_list_holder, container, false);
        // Kept so that the click handlers and onResume can get a Context after onCreateView
        // returns.
        this.container = container;

        MainActivity activity = (MainActivity) getActivity();
        activity.notHomeShowing();

        ApiData apiData = ApiData.getSingleton();

        // These are plain field assignments, so the fragment shares ApiData's list objects and the
        // lists created at declaration are dropped.
        unVeiledFuturePlans = apiData.unVeiledFuturePlans;
        futurePlans = apiData.futurePlans;
        currentPlans = apiData.currentPlans;

        unVeiledFutureCategories = apiData.unVeiledFutureCategories;
        futureCategories = apiData.futureCategories;
        currentCategories = apiData.currentCategories;
        isAdminKey = ApiData.getSingleton().benefits.isAdminKey();

        rootView.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tip_tab_header).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tab_bottom_bar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.benefit_type_layout).setVisibility(View.GONE);
        // The layout weights of the current and future benefit columns are both raised to 1.5
        // here.
        LinearLayout.LayoutParams curLayoutParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.benefit_current).getLayoutParams();
        curLayoutParams.weight = 1.5f;
        LinearLayout.LayoutParams futureLayoutParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.benefit_future).getLayoutParams();
        futureLayoutParams.weight = 1.5f;

        final Button tabBtn1 = (Button) rootView.findViewById(R.id.tip_tab_button_1);
        final Button tabBtn2 = (Button) rootView.findViewById(R.id.tip_tab_button_2);
        tabBtn1.setText("Current");
        tabBtn2.setText("Upcoming");
        final View tabBtn1Active = rootView.findViewById(R.id.tip_active_tab_1_indicator);
        final View tabBtn2Active = rootView.findViewById(R.id.tip_active_tab_2_indicator);

        // The tabs are hidden only when all three checks pass. For example, a non-admin user with
        // no unveiled future categories but two future categories fails the last check, so the
        // tabs still show, and Upcoming then shows the empty unveiled list.
        if (unVeiledFutureCategories.size() <= 0 && !isAdminKey && futureCategories.size() <= 0) {

            plansForTable = currentPlans;
            categoriesForTable = currentCategories;

            rootView.findViewById(R.id.tip_tab_button_1).setVisibility(View.GONE);
            rootView.findViewById(R.id.tip_tab_button_2).setVisibility(View.GONE);
            rootView.findViewById(R.id.tip_tab_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.tab_bottom_bar).setVisibility(View.GONE);
            rootView.findViewById(R.id.tab_layout).setVisibility(View.GONE);

        } else {
            tabBtn1Active.setBackground(new ColorDrawable(Color.WHITE));
            tabBtn1Active.setBackground(new ColorDrawable(Color.WHITE));
            tabBtn2.setTextColor(Color.parseColor("#B3FFFFFF"));
            tabBtn1.setTextColor(Color.WHITE);

            tabBtn1.setText("Current");
            tabBtn1.setText("Current");
            tabBtn2.setText("Upcoming");
            tabBtn2.setText("Upcoming");

            rootView.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);

            // With no current categories the screen opens on Upcoming and relabels tab 1.
            // savedSelectedTab stays -1, so onResume will not redo this.
            if (currentCategories.size() <= 0) {

                tabBtn1.setTextColor(Color.parseColor("#B3FFFFFF"));
                tabBtn2.setTextColor(Color.WHITE);

                tabBtn1Active.setVisibility(View.GONE);
                tabBtn2Active.setVisibility(View.VISIBLE);

                tabBtn1.setText("No current plans");
                tabBtn2.setText("Upcoming");
                // Upcoming data follows the same admin rule as the tab 2 handler and onResume.
                if (isAdminKey) {
                    plansForTable = futurePlans;
                    categoriesForTable = futureCategories;
                } else {
                    plansForTable = unVeiledFuturePlans;
                    categoriesForTable = unVeiledFutureCategories;
                }
            } else {
                plansForTable = currentPlans;
                categoriesForTable = currentCategories;
            }
        }

        tabBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingsManager.getSingleton(container.getContext());
                // A click on the tab that is already active does nothing, so the list is not
                // rebuilt.
                if (tabBtn1Active.getVisibility() != View.VISIBLE) {
                    tabBtn1Active.setVisibility(View.VISIBLE);
                    tabBtn2Active.setVisibility(View.GONE);
                    // 0xB3 is 179/255, about 70% opacity, the same dimming the inactive tab gets
                    // when the screen opens.
                    tabBtn2.setTextColor(Color.parseColor("#B3FFFFFF"));
                    tabBtn1.setTextColor(Color.WHITE);
                    // Recording 0 keeps onResume from switching back to Upcoming.
                    savedSelectedTab = 0;
                    categoriesForTable = currentCategories;
                    plansForTable = currentPlans;

                    MainActivity activity = (MainActivity) getActivity();
                    // A new adapter is built without savedSelectedRow, so a row chosen earlier is
                    // not carried into the switched tab.
                    MyBenefitsAdapter listAdapter = new MyBenefitsAdapter(container.getContext(),
                            MyBenefitsFragment.this, categoriesForTable, plansForTable,
                            activity);
                    list = (ExpandableListView) rootView.findViewById(R.id.list);
                    list.setAdapter(listAdapter);
                }
            }
        });
        tabBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SettingsManager.getSingleton(container.getContext());
                if (tabBtn2Active.getVisibility() != View.VISIBLE) {

                    tabBtn2Active.setVisibility(View.VISIBLE);
                    tabBtn1Active.setVisibility(View.GONE);
                    tabBtn1.setTextColor(Color.parseColor("#B3FFFFFF"));
                    tabBtn2.setTextColor(Color.WHITE);
                    // Recording 1 makes onResume show Upcoming again when the fragment resumes.
                    savedSelectedTab = 1;

                    if (isAdminKey) {
                        categoriesForTable = futureCategories;
                        plansForTable = futurePlans;
                    } else {
                        categoriesForTable = unVeiledFutureCategories;
                        plansForTable = unVeiledFuturePlans;
                    }

                    MainActivity activity = (MainActivity) getActivity();
                    MyBenefitsAdapter listAdapter = new MyBenefitsAdapter(container.getContext(),
                            MyBenefitsFragment.this, categoriesForTable, plansForTable,
                            activity);
                    list = (ExpandableListView) rootView.findViewById(R.id.list);
                    list.setAdapter(listAdapter);
                }


            }
        });


        // The first adapter is the only one here that is given savedSelectedRow, which keeps the
        // selected row through view creation.
        MyBenefitsAdapter listAdapter = new MyBenefitsAdapter(container.getContext(), this,
                categoriesForTable, plansForTable, (MainActivity) getActivity());
        listAdapter.selectedRow = savedSelectedRow;
        list = (ExpandableListView) rootView.findViewById(R.id.list);
        // Setting list adapter
        list.setAdapter(listAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only 1 passes this check. It puts back the tab visuals and the Upcoming lists set by the
        // tab 2 handler, then rebuilds the adapter with the saved row.
        if(this.savedSelectedTab > 0) {
            Button tabBtn1 = (Button) rootView.findViewById(R.id.tip_tab_button_1);
            tabBtn1.setText("Current");
            Button tabBtn2 = (Button) rootView.findViewById(R.id.tip_tab_button_2);
            tabBtn2.setText("Upcoming");
            View tabBtn1Active = rootView.findViewById(R.id.tip_active_tab_1_indicator);
            View tabBtn2Active = rootView.findViewById(R.id.tip_active_tab_2_indicator);
            tabBtn2Active.setVisibility(View.VISIBLE);
            tabBtn1Active.setVisibility(View.GONE);
            tabBtn1.setTextColor(Color.parseColor("#B3FFFFFF"));
            tabBtn2.setTextColor(Color.WHITE);

            if (isAdminKey) {
                categoriesForTable = futureCategories;
                plansForTable = futurePlans;
            } else {
                categoriesForTable = unVeiledFutureCategories;
                plansForTable = unVeiledFuturePlans;
            }

            MyBenefitsAdapter listAdapter = new MyBenefitsAdapter(container.getContext(), this,
                    categoriesForTable, plansForTable, (MainActivity) getActivity());
            listAdapter.selectedRow = savedSelectedRow;
            list = (ExpandableListView) rootView.findViewById(R.id.list);
            // Setting list adapter
            list.setAdapter(listAdapter);
        }
    }
    
    /**
     * Returns at once when the data or its category list is null. Null categories are skipped, and
     * each remaining category's plan list is passed to sortPlans.
     */
    private void cleanBenefits(Benefits benefits) {

        if (benefits.getData() == null || benefits.getData().getPlanCategories() == null) {
            return;
        }
        getToday(benefits.getData());
        for (PlanCategory category : benefits.getData().getPlanCategories()) {
            if (category == null) {
                continue;
            }
            List<Plan> plans = category.getPlans();
            sortPlans(plans);
        }
    }

    /**
     * Walks from the end so that a removal does not shift plans still to be checked. In a list of
     * 3, removing index 2 leaves indices 0 and 1 in place. Plans with no unveil date are kept, and
     * so is a date equal to theDate, because after is strict.
     */
    private void removeUnveiledPlans(List<Plan> list, Date theDate) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Plan plan = list.get(i);
            if (plan.getUnveilDate() == null) {
                continue;
            }
            Date unVeilDate = Plan.toDate(plan.getUnveilDate());
            if (unVeilDate.after(theDate)) {
                list.remove(i);
            }
        }
    }

    private void sortPlans(List<Plan> list) {
    }

    /**
     * Returns the current time unless the data's future date is strictly later than now and the
     * user has an admin key. For example, a future date one week ahead gives that date to an admin
     * and gives the current time to anyone else.
     */
    private Date getToday(BenefitsData bd) {

        Date defaultDate = Calendar.getInstance().getTime();
        String sFutureDate = bd == null ? null : bd.getFutureDate();

        if (sFutureDate != null) {
            Date futureDate = Plan.toDate(sFutureDate);
            if (futureDate.after(defaultDate) && isAdminKey) {
                return futureDate;
            }
            return defaultDate;
        }

        return defaultDate;
    }
}

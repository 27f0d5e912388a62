/*
 * Shows one plan's benefit summary: a header with plan name, carrier or summary description,
 * policy number and effective date, then a list of coverage groups. The fragment arguments carry
 * either a PlanSummary or a Plan without summaries. For a PlanSummary, its coverage groups are
 * sorted into otherGroups, inNetwork and outOfNetwork. Tier-3 plans are sorted by each group's
 * tier number, and other plans by keywords in the group name. The top tab row switches between
 * inNetwork or otherGroups and outOfNetwork, and a second row appears only when otherGroups has
 * entries. Every switch sets a new BenefitsGroupAdapter on the same ListView.
 */
package com.Zalrafen.BenIQ.Benefits;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Plan;
import com.Zalrafen.BenIQ.api.model.PlanSummary;
import com.Zalrafen.BenIQ.api.model.PlanSummaryCoverageGroup;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyBenefitsLevel3Fragment extends BenIqFragment {

    /**
     * The value stored under this key is read back as a PlanSummary, not a single coverage group.
     */
    public static final String EXTRA_PLAN_SUMMARY_COVERAGE_GROUP = "planSummaryCoverageGroup";
    public static final String EXTRA_PLAN_NO_SUMMARIES = "planWithoutSummaries";
    public static final String LINE_OF_BUSINESS = "lineOfBusiness";
    public View rootView;
    public ViewGroup container;
    /**
     * Stays 1 unless a summary is passed, in which case it takes the parent plan's tier. Only the
     * value 3 changes how groups are sorted and how tab 2 is labelled.
     */
    public int planTier = 1;
    /**
     * Shown by tab 1 when otherGroups is empty, and by tab 4 in the second row.
     */
    private ArrayList<PlanSummaryCoverageGroup> inNetwork = new ArrayList<PlanSummaryCoverageGroup>();
    /**
     * Shown only by tab 2.
     */
    private ArrayList<PlanSummaryCoverageGroup> outOfNetwork = new ArrayList<PlanSummaryCoverageGroup>();
    /**
     * Filled only for tier-3 plans. When it has entries, tab 1 and tab 3 show it and the second
     * tab row is made visible.
     */
    private ArrayList<PlanSummaryCoverageGroup> otherGroups = new ArrayList<PlanSummaryCoverageGroup>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        screen_name = "Benefit Summary";
        super.onCreateView(inflater, container, savedInstanceState);


        this.rootView = inflater.inflate(R.layout.new_generic_list_holder, container, false);
        this.container = container;

        SettingsManager.getSingleton(container.getContext());

        PlanSummary planSummary = null;
        String lineOfBusiness = "";
        Plan plan = null;

        // get the info passed from the previous screen...
        Bundle bundle = getArguments();
        if (bundle != null) {
            planSummary = (PlanSummary) bundle.get(EXTRA_PLAN_SUMMARY_COVERAGE_GROUP);
            // lineOfBusiness keeps its "" default only when there are no arguments. With arguments
            // present, it takes whatever getString returns for the key.
            lineOfBusiness = bundle.getString(LINE_OF_BUSINESS);
            plan = (Plan) bundle.get(EXTRA_PLAN_NO_SUMMARIES);
        }
        if (planSummary != null) {
            planTier = planSummary.getParent().getPlanTier();
        }

        // Show the header and allow it to close the form
        View benHeader = rootView.findViewById(R.id.benefit_header);
        benHeader.setVisibility(View.VISIBLE);
        View closeButton = rootView.findViewById(R.id.main_list_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

				/*
                 * pressing the X button closes this screen
				 */
                MainActivity activity = (MainActivity) getActivity();
                activity.popFragment(); //return to the previous fragment...
            }
        });

        final TextView name = (TextView) rootView.findViewById(R.id.plan_name);
        // Each header field comes from the summary's parent plan when a summary is passed, and
        // from the bare plan otherwise. The second line shows the summary's description instead of
        // a carrier name.
        name.setText(planSummary == null ? plan.getPlanName() : planSummary.getParent()
                .getPlanName());
        final TextView carrier = (TextView) rootView.findViewById(R.id.plan_group_name);
        carrier.setText(planSummary == null ? plan.getCarrierName() : planSummary.getDescription());
        final TextView policyNumber = (TextView) rootView.findViewById(R.id.group_policy_value);
        policyNumber.setText(planSummary == null ? plan.getPolicyNumber() : planSummary
                .getParent().getPolicyNumber());
        final Date date = Plan.toDate(planSummary == null ? plan.getEffectiveDate() : planSummary
                .getParent().getEffectiveDate());
        // The pattern gives an abbreviated month, a day padded to two digits and a four-digit
        // year, using the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        final TextView effectiveDateText = (TextView) rootView.findViewById(R.id.effective_date_value);
        effectiveDateText.setText(sdf.format(date));

        // The divider stays hidden until the second tab row is shown.
        rootView.findViewById(R.id.line).setVisibility(View.GONE);

        rootView.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tip_tab_header).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tab_bottom_bar).setVisibility(View.VISIBLE);

        final Button tabBtn1 = (Button) rootView.findViewById(R.id.tip_tab_button_1);
        final Button tabBtn2 = (Button) rootView.findViewById(R.id.tip_tab_button_2);
        final Button tabBtn3 = (Button) rootView.findViewById(R.id.tip_tab_button_3);
        final Button tabBtn4 = (Button) rootView.findViewById(R.id.tip_tab_button_4);

        tabBtn1.setText("In-Network");
        tabBtn2.setText("Out-of-Network");

        final View tabBtn1Active = rootView.findViewById(R.id.tip_active_tab_1_indicator);
        final View tabBtn2Active = rootView.findViewById(R.id.tip_active_tab_2_indicator);
        final View tabBtn3Active = rootView.findViewById(R.id.tip_active_tab_3_indicator);
        final View tabBtn4Active = rootView.findViewById(R.id.tip_active_tab_4_indicator);
        final View bottomTab= rootView.findViewById(R.id.bottom_tab);

        final TextView type = (TextView)rootView.findViewById(R.id.benefit_type);
        type.setText(lineOfBusiness);

        tabBtn1Active.setVisibility(View.VISIBLE);
        tabBtn2Active.setVisibility(View.GONE);

        final ListView lv = (ListView)rootView.findViewById(R.id.list);

       // setMargins takes pixels, so the list gets a 5 pixel bottom margin.
       ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
        mlp.setMargins(0, 0, 0, 5);


        if (planSummary != null) {
            // The footer is added before any adapter is set on the list, which older Android
            // versions require for footer views.
            View footer = inflater.inflate(R.layout.benefit_footer, null, false);
            lv.addFooterView(footer);
        }

        // A plan without summaries hides the tabs and fills no group list. The list therefore
        // starts with an empty adapter under the header.
        if (plan != null) {
            rootView.findViewById(R.id.tip_tab_button_1).setVisibility(View.GONE);
            rootView.findViewById(R.id.tip_tab_button_2).setVisibility(View.GONE);
            rootView.findViewById(R.id.tip_tab_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
        } else if (planTier == 3) {
            // Tier 1 goes to otherGroups, 2 to inNetwork and 3 to outOfNetwork. A group with any
            // other tier number is left out of every list.
            for (int i = 0; i < planSummary.getPlanSummaryCoverageGroups().size(); i++) {
                PlanSummaryCoverageGroup coverageGroup = planSummary.getPlanSummaryCoverageGroups().get(i);
                if (coverageGroup.getGroupTier() == 1) {
                    otherGroups.add(coverageGroup);
                } else if (coverageGroup.getGroupTier() == 2) {
                    inNetwork.add(coverageGroup);
                } else if (coverageGroup.getGroupTier() == 3) {
                    outOfNetwork.add(coverageGroup);
                }
            }
        } else {
            for (int i = 0; i < planSummary.getPlanSummaryCoverageGroups().size(); i++) {
                PlanSummaryCoverageGroup psc = planSummary.getPlanSummaryCoverageGroups().get(i);

                // Upper-casing with Locale.ROOT keeps the matches the same on every device locale.
                // For example, "In Network" becomes "IN NETWORK" and matches the first test.
                String group = psc.getGroup().toUpperCase(Locale.ROOT);
                boolean handled = false;
                if (group.contains("IN-NETWORK") || group.contains("IN NETWORK") ||
                        (planTier == 3 && group.contains("LEVEL 2"))) {
                    inNetwork.add(psc);
                    handled = true;
                } else if (group.contains("OUT-OF-NETWORK") || group.contains("OUT OF NETWORK")
                        || (planTier == 3 && group.contains("LEVEL 3"))) {
                    outOfNetwork.add(psc);
                    handled = true;
                }

                if (planTier == 3 && !handled) {
                    otherGroups.add(psc);
                } else if (!handled) {
                    // One group that matches neither keyword is enough to hide the tab bar for the
                    // whole summary. For example, with "In-Network", "Out-of-Network" and
                    // "Pharmacy", the third hides it, and the copy below then puts all three into
                    // one list.
                    rootView.findViewById(R.id.tip_tab_button_1).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tip_tab_button_2).setVisibility(View.GONE);
                    inNetwork.add(psc);
                    rootView.findViewById(R.id.tip_tab_header).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
                }
            }
            // With the tab bar hidden no tab shows the out-of-network groups, so the one list
            // takes every group in the summary's order.
            if (rootView.findViewById(R.id.tab_layout).getVisibility() == View.GONE) {
                inNetwork = new ArrayList<>(planSummary.getPlanSummaryCoverageGroups());
            }
        }

        // Tab 1 shows otherGroups and the second row if any tier-1 groups exist, and otherwise
        // shows inNetwork with that row hidden. This is the same rule as the list that is first
        // shown.
        tabBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SettingsManager.getSingleton(container.getContext());
                if (tabBtn1Active.getVisibility() != View.VISIBLE) {
                    tabBtn1Active.setVisibility(View.VISIBLE);
                    tabBtn2Active.setVisibility(View.GONE);
                    tabBtn2.setTextColor(Color.parseColor("#B3FFFFFF"));
                    tabBtn1.setTextColor(Color.WHITE);

                    ArrayList<PlanSummaryCoverageGroup> groups;

                    if (otherGroups.size() > 0) {
                        groups = otherGroups;
                        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                        bottomTab.setVisibility(View.VISIBLE);
                    } else {
                        groups = inNetwork;
                        rootView.findViewById(R.id.line).setVisibility(View.GONE);
                        bottomTab.setVisibility(View.GONE);
                    }

                    BenefitsGroupAdapter listAdapter = new BenefitsGroupAdapter(
                            getActivity(), R.layout.mybenefitslevel3sublist, groups, ((MainActivity) getActivity()));
                    lv.setAdapter(listAdapter);
                }
            }
        });


        // Tab 2 always shows outOfNetwork and hides the second row and its divider.
        tabBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingsManager.getSingleton(container.getContext());
                if (tabBtn2Active.getVisibility() != View.VISIBLE) {
                    tabBtn2Active.setVisibility(View.VISIBLE);
                    tabBtn1Active.setVisibility(View.GONE);
                    tabBtn1.setTextColor(Color.parseColor("#B3FFFFFF"));
                    tabBtn2.setTextColor(Color.WHITE);
                    bottomTab.setVisibility(View.GONE);
                    rootView.findViewById(R.id.line).setVisibility(View.GONE);

                    BenefitsGroupAdapter listAdapter = new BenefitsGroupAdapter(
                            getActivity(), R.layout.mybenefitslevel3sublist, outOfNetwork, ((MainActivity) getActivity()));
                    lv.setAdapter(listAdapter);
                }
            }
        });

        // Only tier-3 plans relabel tab 2, using the first out-of-network group's name. Other
        // plans keep "Out-of-Network".
        if (outOfNetwork.size() > 0) {
            if (planTier == 3) {
                tabBtn2.setText(outOfNetwork.get(0).getGroup());
            }
        }

        // other groups get a second row of tabs
        if (otherGroups.size() > 0) {
            bottomTab.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            // Each second-row tab is labelled with the name of the first group in its list. Tab 4
            // keeps its layout text when inNetwork is empty.
            tabBtn3.setText(otherGroups.get(0).getGroup());

            if (inNetwork.size() > 0) {
                tabBtn4.setText(inNetwork.get(0).getGroup());
            }

            // The second-row handlers switch only their own two indicators and text colours, so
            // the top row's state is left as it was.
            tabBtn3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    SettingsManager.getSingleton(container.getContext());
                    if (tabBtn3Active.getVisibility() != View.VISIBLE) {
                        tabBtn3Active.setVisibility(View.VISIBLE);
                        tabBtn4Active.setVisibility(View.GONE);
                        tabBtn4.setTextColor(Color.parseColor("#B3FFFFFF"));
                        tabBtn3.setTextColor(Color.WHITE);

                        BenefitsGroupAdapter listAdapter = new BenefitsGroupAdapter(
                                getActivity(), R.layout.mybenefitslevel3sublist, otherGroups, ((MainActivity) getActivity()));
                        lv.setAdapter(listAdapter);
                    }
                }
            });

            tabBtn4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    SettingsManager.getSingleton(container.getContext());
                    if (tabBtn4Active.getVisibility() != View.VISIBLE) {
                        tabBtn4Active.setVisibility(View.VISIBLE);
                        tabBtn3Active.setVisibility(View.GONE);
                        tabBtn3.setTextColor(Color.parseColor("#B3FFFFFF"));
                        tabBtn4.setTextColor(Color.WHITE);

                        BenefitsGroupAdapter listAdapter = new BenefitsGroupAdapter(
                                getActivity(), R.layout.mybenefitslevel3sublist, inNetwork, ((MainActivity) getActivity()));
                        lv.setAdapter(listAdapter);
                    }
                }
            });

        }

        // The first list follows tab 1's rule: tier-1 groups when there are any, and inNetwork
        // otherwise.
        ArrayList<PlanSummaryCoverageGroup> groups = new ArrayList<>();
        if (otherGroups.size() > 0) {
            groups = otherGroups;
        } else {
            groups = inNetwork;
        }
        BenefitsGroupAdapter listAdapter = new BenefitsGroupAdapter(getActivity(),
                    R.layout.mybenefitslevel3sublist, groups, ((MainActivity) getActivity()));

        lv.setAdapter(listAdapter);

        return this.rootView;
    }

    /**
     * Joins label and value and bolds only the first label.length() characters. For example, label
     * "Copay: " (7 characters) and value "$20" give a 10-character string with characters 0 to 6
     * in bold.
     */
    private SpannableString boldPart(String label, String value) {
        SpannableString sValue = new SpannableString(label + value);
        sValue.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        return sValue;
    }


}

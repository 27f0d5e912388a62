/*
 * Adapts a list of WellnessPlan objects to the fragment's ExpandableListView as childless groups,
 * one row per plan showing its title. Tapping a row does not expand anything. It fills the
 * fragment's shared details panel with the plan's title and definition, hides the list and tab
 * bars, and installs a close-button listener that undoes this. The tab layout's visibility is
 * captured at the tap and restored on close, so a fragment without tabs keeps them hidden.
 */
package com.Zalrafen.BenIQ.Wellness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.WellnessPlan;

import java.util.ArrayList;
import java.util.List;

public class WellnessProgramAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private int mResource = 0;
    /**
     * The list passed in is stored as is, and getGroupCount and getGroup read it directly, so a
     * null list fails on first use.
     */
    List<WellnessPlan> plans = new ArrayList<>();
    /**
     * Fragment whose root view holds the details panel that row taps change; getView is read at
     * tap time, not at construction.
     */
    private WellnessFragment listener = null;

    public WellnessProgramAdapter(Context context,
                                  int resource,
                                  List<WellnessPlan> plans, WellnessFragment listener) {


        this.plans = plans;
        this.listener = listener;

        mResource = resource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Every group reports zero children, so the list has no child rows to request; getChild
        // and getChildView return null.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: for example, group 2, child 5 gives 2005. Ids stay
        // distinct while a group has fewer than 1000 children.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        return null;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return plans.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return plans.size();

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View v = convertView;

        // Recycled rows skip inflation, but every bind resets the title and click listener, so a
        // reused row never shows or opens the previous plan.
        if (convertView == null) {
            v = mInflater.inflate(mResource, parent, false);
        }


        WellnessPlan item = (WellnessPlan) getGroup(groupPosition);

        TextView text = ((TextView)v.findViewById(R.id.main_list_label));
        text.setText(item.getTitle());

        View image = v.findViewById(R.id.main_list_logo_img);
        image.setVisibility(View.GONE);

        // Show the plan's definition in the fragment's detail panel, hiding the list and tabs
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View layout = listener.getView();
                ListView detailList = (ListView)layout.findViewById(R.id.detail_list);
                TextView detailText = (TextView)layout.findViewById(R.id.detail_text);
                detailList.setVisibility(View.GONE);
                detailText.setVisibility(View.VISIBLE);
                // Captured before hiding, so the close button can restore the tab layout and the
                // bottom bar to this state. With a single section this is GONE and both stay
                // hidden.
                final int tabVisible = layout.findViewById(R.id.tab_layout).getVisibility();
                layout.findViewById(R.id.tab_layout).setVisibility(View.GONE);
                layout.findViewById(R.id.tab_bottom_bar).setVisibility(View.GONE);

                ((TextView)layout.findViewById(R.id.header_title)).setText(item.getTitle());
                detailText.setText(item.getDefinition());
                layout.findViewById(R.id.expanded_list).setVisibility(View.GONE);
                layout.findViewById(R.id.details).setVisibility(View.VISIBLE);
                // Each tap replaces the close listener, so the fragment's back press always closes
                // the panel of the last tapped row.
                layout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.findViewById(R.id.expanded_list).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.details).setVisibility(View.GONE);
                        layout.findViewById(R.id.tab_layout).setVisibility(tabVisible);
                        layout.findViewById(R.id.tab_bottom_bar).setVisibility(tabVisible);
                    }
                });
            }
        });

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

/*
 * Feeds an ExpandableListView with one group per Section and one child per SectionResult in that
 * section's results. Group rows show the section header, the first result's fee and an arrow
 * switcher reflecting expansion. Child rows show a result's fee, fee detail description and fee
 * detail. Layouts and most text view ids come from the constructor, while the fee, cost and arrow
 * views use fixed ids that the supplied layouts must contain. The sections list is stored as
 * given, so every call reads its current contents.
 */
package com.Zalrafen.BenIQ.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Section;
import com.Zalrafen.BenIQ.api.model.SectionResult;

import java.util.List;

public class SectionExpandableListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<Section> mSections;
    private int mGroupLayoutResource;
    private int mItemLayoutResource;
    private int mGroupTextViewResourceId;
    private int mItemTextViewResourceId;
    private int mDescriptionTextViewResourceId;

    public SectionExpandableListAdapter(Context context, int groupLayoutResource,
                                        int groupTextViewResourceId, int itemLayoutResource,
                                        int itemTextViewResourceId, int descriptionTextViewResourceId,
                                        List<Section> sections) {
        init(context, groupLayoutResource, groupTextViewResourceId, itemLayoutResource, itemTextViewResourceId,
                descriptionTextViewResourceId,
                sections);
    }

    private void init(Context context, int groupLayoutResource,
                      int groupTextViewResourceId, int itemLayoutResource,
                      int itemTextViewResourceId,
                      int descriptionTextViewResourceId,
                      List<Section> sections) {
        // Only the inflater is taken from the context; the context itself is not kept.
        mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        mGroupLayoutResource = groupLayoutResource;
        mGroupTextViewResourceId = groupTextViewResourceId;
        mItemLayoutResource = itemLayoutResource;
        mItemTextViewResourceId = itemTextViewResourceId;
        mDescriptionTextViewResourceId = descriptionTextViewResourceId;
        mSections = sections;
    }


    /**
     * Looks up the section by group index and then the result by child index; an out-of-range
     * index throws from List.get.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return mSections.get(groupPosition).getResults().get(childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        return ((Section) getGroup(groupPosition)).getResults().size();
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The id is the product of the two positions. For example, group 2, child 3 gives 6, and
        // every child of group 0 and every child 0 gives 0. hasStableIds returns false, so the
        // list does not treat these ids as stable.
        return groupPosition * childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SectionResult sectionResult = (SectionResult) getChild(groupPosition, childPosition);

        if ( convertView == null ) {
            // A recycled convertView skips inflation and only has its texts overwritten. Inflating
            // with a null parent means the root layout parameters of the item layout are not
            // applied.
            convertView = mInflater.inflate(mItemLayoutResource, null);
        }
        // R.id.fair_price is a fixed id, so every item layout passed in must contain it, unlike
        // the two views below whose ids are constructor arguments.
        TextView fairPrice_tv = (TextView) convertView.findViewById(R.id.fair_price);
        fairPrice_tv.setText(sectionResult.getFee());
        TextView textView = (TextView) convertView.findViewById(mItemTextViewResourceId);
        TextView descriptionView = (TextView) convertView.findViewById(mDescriptionTextViewResourceId);
        // The item text view gets the detail description, and the description view gets the detail
        // itself.
        textView.setText(sectionResult.getFeeDetailDesc());
        descriptionView.setText(sectionResult.getFeeDetail());

        return convertView;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Section group = (Section) getGroup(groupPosition);

        // A recycled view is reused only when its Boolean tag is false; a view tagged true is
        // replaced by a fresh inflation.
        if ( convertView == null ||  (Boolean)convertView.getTag() ) {
            convertView = mInflater.inflate(mGroupLayoutResource, null);
        }

        // Marks this view as a reusable group row for the tag check above.
        convertView.setTag(false);
        TextView tv = (TextView) convertView.findViewById(mGroupTextViewResourceId);
        tv.setText(group.getSectionHeader());
        // Each section needs at least one result, because the header shows the first result's fee;
        // an empty results list makes this get(0) throw.
        SectionResult firstResult = (SectionResult) getChild(groupPosition, 0);
        TextView tv_cost = (TextView) convertView.findViewById(R.id.cost_txt);
        tv_cost.setText(firstResult.getFee());
        ViewSwitcher arrowSwitcher = (ViewSwitcher) convertView.findViewById(R.id.arrow_switcher);
        // The switcher shows its child 1 for an expanded group and child 0 for a collapsed one.
        if (isExpanded) {
            arrowSwitcher.setDisplayedChild(1);
        }
        else{
            arrowSwitcher.setDisplayedChild(0);
        }

        return convertView;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public Object getGroup(int groupPosition) {
        return mSections.get(groupPosition);
    }

    public int getGroupCount() {
        return mSections.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every result row can be selected, so child clicks reach the list's child-click listener.
        return true;
    }
}

/*
 * Drives an expandable list in which groups are QualityGroup entries and children are each group's
 * FacilityQualityInfo entries. The number of groups comes from the facility's provider count,
 * while group and child data come from mQualityGroups, so that list needs at least as many entries
 * as there are providers. Group headers are empty views. Child rows show a title, or the group's
 * name when the title is missing, and a tap opens the child's URL through
 * ContactsTypeAdapter.startToLeaveApp.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.Contacts.ContactsTypeAdapter;
import com.Zalrafen.BenIQ.api.ZalrafenApi.QualityGroup;
import com.Zalrafen.BenIQ.api.model.Facility;
import com.Zalrafen.BenIQ.api.model.FacilityQualityInfo;

import java.util.List;

/**
 * This is the expandable list adapter for the facility quality info.
 * The children will be quality info objects.
 */
public class FacilityQualityExpandableAdapter extends
        BaseExpandableListAdapter {
    public static final String TAG = "FacilityQualityExpandableAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private int mGroupLayoutResource;
    private int mItemLayoutResource;
    private int mDescriptionTextViewResourceId;
    private int mGroupTextViewResourceId;
    private int mGroupSubTextViewResourceId;
    private int mItemTextViewResourceId;
    private List<QualityGroup> mQualityGroups;
    private Facility mFacility;

    public FacilityQualityExpandableAdapter(Context context,
            int groupLayoutResource, int groupTextViewResourceId,
            int itemLayoutResource, int groupSubTextViewResourceId,
            int itemTextViewResourceId, int descriptionTextViewResourceId,
            List<QualityGroup> qualityGroups, Facility facility) {
        // All setup is done in init, which stores the context, the inflater, the resource ids and
        // both data sources.
        init(context, groupLayoutResource, groupTextViewResourceId,
                itemLayoutResource, groupSubTextViewResourceId,
                itemTextViewResourceId, descriptionTextViewResourceId,
                qualityGroups, facility);
    }

    private void init(Context context, int groupLayoutResource,
            int groupTextViewResourceId, int itemLayoutResource,
            int groupSubTextViewResourceId,
            int itemTextViewResourceId, int descriptionTextViewResourceId,
            List<QualityGroup> qualityGroups, Facility facility) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGroupLayoutResource = groupLayoutResource;
        mGroupTextViewResourceId = groupTextViewResourceId;
        mItemLayoutResource = itemLayoutResource;
        mItemTextViewResourceId = itemTextViewResourceId;
        mDescriptionTextViewResourceId = descriptionTextViewResourceId;
        mGroupSubTextViewResourceId = groupSubTextViewResourceId;
        mQualityGroups = qualityGroups;
        mFacility = facility;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mQualityGroups.get(groupPosition).getQualityInfo().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the product of the two positions, so every child in group 0 or at index 0 gets
        // id 0, and (2,3) and (3,2) both give 6; hasStableIds returns false.
        return groupPosition * childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View view, ViewGroup parent) {
        FacilityQualityInfo child = (FacilityQualityInfo) getChild(groupPosition,
                childPosition);
        // A recycled view is reused, while the text, tag and listener are reset on every call.
        if (view == null) {
            view = mInflater.inflate(mItemLayoutResource, null);
        }
        String title = child.getTitle();
        // With no title, the child falls back to its group's name, so untitled entries in one
        // group all read the same.
        String displayString = (title==null ? mQualityGroups.get(groupPosition).getQualityGroupName() : title);
        ((TextView) view.findViewById(mItemTextViewResourceId))
                .setText(displayString);
        view.setTag(child.getUrl());
        view.setOnClickListener(websiteUrlClick);
        
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Goes through getGroup, so it reads mQualityGroups at the same index that getGroupCount
        // derives from the providers.
        return ((QualityGroup) getGroup(groupPosition)).getQualityInfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mQualityGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The count is taken from getProvider(), not from mQualityGroups.size(); getGroup and
        // getChild index mQualityGroups for every position below this count.
        return mFacility.getProvider().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View view, ViewGroup parent) {

        // A new blank View is returned for every group, whatever isExpanded says, so headers show
        // no content.
        View groupView = new View(mContext);
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps reach the child rows, where the URL listener is attached.
        return true;
    }

	// Listener for QualityInfo URL click.
	private OnClickListener websiteUrlClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The URL from the tag is handed over unchanged, with no scheme added.
			String url = v.getTag().toString();
			ContactsTypeAdapter.startToLeaveApp(mContext,
					url, ContactsTypeAdapter.WEB,
					TAG);
		}
		
	};
}

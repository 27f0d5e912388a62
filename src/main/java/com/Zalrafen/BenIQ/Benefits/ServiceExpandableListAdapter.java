/*
 * Presents a list of Service groups that expand to their ServiceResult entries. The layout and
 * text view ids come from the caller. Each group shows its dataset description, and each child
 * shows its result name with the logo views hidden. A row divider is hidden under each group's
 * last child. Counts and lookups read the stored list directly, so changes to it need
 * notifyDataSetChanged before the list view reflects them.
 */
package com.Zalrafen.BenIQ.Benefits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Service;
import com.Zalrafen.BenIQ.api.model.ServiceResult;

import java.util.List;

public class ServiceExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;

	private List<Service> mServices;

	private int mItemLayoutResource;

	private int mGroupTextViewResourceId;

	private int mGroupLayoutResource;

	private int mItemTextViewResourceId;

	public ServiceExpandableListAdapter(Context context, int groupLayoutResource, int groupTextViewResourceId, int itemLayoutResource,
			int itemTextViewResourceId, List<Service> services) {
		super();

		init(context, groupLayoutResource, groupTextViewResourceId, itemLayoutResource, itemTextViewResourceId, services);
	}

	private void init(Context context, int groupLayoutResource, int groupTextViewResourceId, int itemLayoutResource,
			int itemTextViewResourceId, List<Service> services) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mGroupLayoutResource = groupLayoutResource;
		mGroupTextViewResourceId = groupTextViewResourceId;

		mItemLayoutResource = itemLayoutResource;
		mItemTextViewResourceId = itemTextViewResourceId;

		// Kept by reference; the adapter holds no copy of its own.
		mServices = services;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes each Service has a non-null results list with at least childPosition + 1
		// entries.
		return mServices.get(groupPosition).getResults().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The result's string id is parsed as a long, so "42" yields 42 and a non-numeric or null
		// id throws.
		return Long.parseLong(((ServiceResult) getChild(groupPosition, childPosition)).getId());
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
			final ViewGroup parent) {
		final ServiceResult serviceResult = (ServiceResult) getChild(groupPosition, childPosition);

		if (convertView == null) {
			convertView = mInflater.inflate(mItemLayoutResource, null);
		}

		final TextView name = (TextView) convertView.findViewById(mItemTextViewResourceId);
		// The item layout must contain main_list_logo_text, main_list_logo_img and row_divider, or
		// these lookups return null and the calls throw.
		convertView.findViewById(R.id.main_list_logo_text).setVisibility(View.GONE);
		convertView.findViewById(R.id.main_list_logo_img).setVisibility(View.GONE);

		name.setText(serviceResult.getName());

		// Set on every bind because a recycled child may have been last in another group.
		if (isLastChild) {
			convertView.findViewById(R.id.row_divider).setVisibility(View.INVISIBLE);
		} else {
			convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((Service) getGroup(groupPosition)).getResults().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mServices.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mServices.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final Service service = (Service) getGroup(groupPosition);

		// A reused view tagged true is dropped and a fresh one inflated. Every view returned here
		// is tagged false, so views from this method are reused. A reused view with no tag makes
		// getTag() return null and this check throw.
		if ((convertView == null) || convertView.getTag().equals(true)) {
			convertView = mInflater.inflate(mGroupLayoutResource, null);
		}

		convertView.setTag(false);

		final TextView name = (TextView) convertView.findViewById(mGroupTextViewResourceId);
		name.setText(service.getDatasetDescription());
		name.setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False matches group ids that are just positions and so shift when the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

/*
 * Shows each AdditionalInfo as a top-level row of an expandable list that has no children.
 * Clicking a row turns the owning fragment's screen into a detail panel: it hides expanded_list,
 * detail_list and tab_layout, and fills header_title and detail_text from the item. The close
 * button reverses this and puts tab_layout back to the visibility it had before. The fragment's
 * view must contain all of these ids for the click handlers to work.
 */
package com.Zalrafen.BenIQ.AdditionalInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.AdditionalInfo;

import java.util.List;

public class AdditionalInfoAdapter extends BaseExpandableListAdapter {
	/**
	 * The fragment's list is used directly by position, so group positions match its current
	 * order.
	 */
	List<AdditionalInfo> aInfos;
	private LayoutInflater mInflater;
	private Context mContext = null;
	private AdditionalInformationFragment addInfoFragment;
	
	public AdditionalInfoAdapter(Context context, List<AdditionalInfo> infos, AdditionalInformationFragment fragment) {
		aInfos = infos;
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addInfoFragment = fragment;
		mContext = context;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int position) {
		return aInfos.get(position);
	}
	
	@Override
	public int getGroupCount() {
		return aInfos.size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id. For example, group 2 and child 5 give 2 * 1000 + 5 =
		// 2005. Ids stay distinct only while childPosition is below 1000.
		final int positionOffset = 1000;
		return (groupPosition * positionOffset + childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the list is reordered.
		return false;
	}
	

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View rowView,
			ViewGroup parent) {
		// The logo is hidden only when a row is newly inflated. Recycled rows keep that state from
		// their first inflation.
		if (rowView == null) {
		rowView = mInflater.inflate(R.layout.new_row_generic_list, parent,
				false);
		rowView.findViewById(R.id.main_list_logo_img).setVisibility(View.GONE);
		}
		
		final AdditionalInfo item = (AdditionalInfo) getGroup(groupPosition);

		// Set name at first line
		TextView title = (TextView) rowView.findViewById(R.id.main_list_label);
		title.setText(item.getTitle());
		 
		// The listener is set again on every bind, so a recycled row opens the item now at its
		// position, not the one it showed before.
		rowView.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				final View fragmentView = addInfoFragment.getView();
				final ListView list = (ListView) fragmentView.findViewById(R.id.detail_list);
				final TextView fullText = (TextView) fragmentView.findViewById(R.id.detail_text);
				list.setVisibility(View.GONE);
				fullText.setVisibility(View.VISIBLE);
				// The tab visibility is read before tab_layout is hidden, so the close handler
				// restores what was there instead of always making it visible.
				final int tabVisible = fragmentView.findViewById(R.id.tab_layout).getVisibility();
				fragmentView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
				TextView title = (TextView) fragmentView.findViewById(R.id.header_title);
				title.setText(item.getTitle()); 
				
				fullText.setText(item.getDescription());
				fragmentView.findViewById(R.id.expanded_list).setVisibility(View.GONE);
				fragmentView.findViewById(R.id.details).setVisibility(View.VISIBLE);
				// Each row click replaces the close listener, so only the most recently opened
				// item's captured state is used.
				fragmentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						fragmentView.findViewById(R.id.expanded_list).setVisibility(View.VISIBLE);
						fragmentView.findViewById(R.id.details).setVisibility(View.GONE);
						fragmentView.findViewById(R.id.tab_layout).setVisibility(tabVisible);
					}
				});
			}
		}); 
		
		return rowView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
}

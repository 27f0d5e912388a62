/*
 * Renders a flat list of CocDetails as expandable-list groups, each entry's type choosing how its
 * group and children draw. SECTION groups draw as an empty view while their children show a
 * result's fee, low and high prices without cents, and a toggleable detail pane; FACILITY children
 * show a facility name, price color and quality icon. HEADER groups draw a summary box, and
 * FACILITY_HDR draws a sort bar whose buttons reorder facility entries by price or quality, store
 * the choice in sortOrder and call notifyDataSetChanged. Views are inflated fresh on every call.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.FacilityQualityDetail;
import com.Zalrafen.BenIQ.api.model.Section;
import com.Zalrafen.BenIQ.api.model.SectionResult;
import com.Zalrafen.BenIQ.data.CocDetails;
import com.Zalrafen.BenIQ.data.DetailsHeader;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

public class CostDetailsExpandableListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private int mGroupLayoutResource;
	private int mGroupTextViewResourceId;
	private int mItemLayoutResource;
	private int mItemTextViewResourceId;

	private LayoutInflater mInflater;
	private List<CocDetails> costDetails;
	/**
	 * Read when the FACILITY_HDR row is drawn to highlight the active sort button.
	 */
	private int sortOrder=1; //1=cost, 2 = quality

	public CostDetailsExpandableListAdapter(Context context, List<CocDetails> costDetails) {
		this.init(context, costDetails);
	}

	private void init(Context context, List<CocDetails> costDetails) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mGroupLayoutResource = R.layout.sectionlist_group;
		mGroupTextViewResourceId = R.id.name_txt;

		mItemLayoutResource = R.layout.sectionlist_item;
		mItemTextViewResourceId = R.id.fee_detail_desc;
		
		this.costDetails=costDetails;
	}

	/**
	 * Returns a SectionResult for SECTION groups and a FacilityQualityDetail for FACILITY groups;
	 * other types return null and report zero children.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
	  	CocDetails cd=costDetails.get(groupPosition);
    	switch (cd.getType()){
		case SECTION:
    		return cd.getSection().getResults().get(childPosition);
		case FACILITY:
			return cd.getFacilityQualityDetails().get(childPosition);
		default:
    		return null;
    	}
	}
	
	/**
	 * Exposes the group's CocDetails type so callers can tell which child model to expect.
	 */
	public CocDetails.COST_TYPE getChildType(int groupPosition){
		return costDetails.get(groupPosition).getType();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Example: group 2, child 3 gives 6, and every child of group 0 gets 0; hasStableIds
		// returns false.
		return groupPosition * childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		
    	CocDetails cd=costDetails.get(groupPosition);
    	switch (cd.getType()){
		case SECTION:
			// Get the inflated views
			final Section section = (Section) getGroup(groupPosition);
			final SectionResult result = (SectionResult) getChild(groupPosition,
					childPosition);
			// Inflated on every call with no parent, so the passed-in view is never reused.
			view = mInflater.inflate(mItemLayoutResource, null);
			//set the mediant price
			TextView fair_price = (TextView) view.findViewById(R.id.fair_price);
			fair_price.setText(result.getFee());

			TextView textView = (TextView) view.findViewById(mItemTextViewResourceId);
			if (section.getSectionHeader()!=null) {
				textView.setText(section.getSectionHeader().toUpperCase());	
			}else {
				textView.setText("");	
			}
			// Low price and its label are shown only for a positive value; the same rule applies
			// to the high price below.
			if (result.getFeeLowestPrice()>0 ) {
				view.findViewById(R.id.low_price).setVisibility(View.VISIBLE);
				view.findViewById(R.id.low_price_label).setVisibility(View.VISIBLE);

				// Cuts the text at the locale's decimal separator. For example, $1,234.56 becomes
				// $1,234, and 1.234,56 € becomes 1.234.
				String lowSt=NumberFormat.getCurrencyInstance().format(result.getFeeLowestPrice());
				// remove the cents
				int lowDot=lowSt.indexOf(DecimalFormatSymbols.getInstance().getMonetaryDecimalSeparator());
				// If the formatted text has no monetary decimal separator, indexOf gives -1 and
				// the text is kept whole.
				if (lowDot>=0) {
					lowSt=lowSt.substring(0, lowDot);
				}
				final TextView low_price = (TextView) view.findViewById(R.id.low_price);
				low_price.setText(lowSt);
			}
			if (result.getFeeHighestPrice()>0) {
				view.findViewById(R.id.high_price).setVisibility(View.VISIBLE);
				view.findViewById(R.id.high_price_label).setVisibility(View.VISIBLE);
				// Same trimming as the low price, e.g. 980.00 in a US locale formats as "$980.00"
				// and shows "$980".
				String highSt=NumberFormat.getCurrencyInstance().format(result.getFeeHighestPrice());
				// remove the cents
				int highDot=highSt.indexOf(DecimalFormatSymbols.getInstance().getMonetaryDecimalSeparator());
				if (highDot>=0) {
					highSt=highSt.substring(0, highDot);
				}
				final TextView high_price = (TextView) view.findViewById(R.id.high_price);
				high_price.setText(highSt);
			}


			final ViewSwitcher arrowSwitcher = (ViewSwitcher) view
					.findViewById(R.id.arrow_switcher);
			final View detail_pane = view.findViewById(R.id.detail_pane);
			// The pane's visibility here comes from the freshly inflated layout; child 1 is the
			// open arrow, child 0 the closed one.
			if (detail_pane.getVisibility() == View.VISIBLE) {
				// The detail pane is visible
				arrowSwitcher.setDisplayedChild(1);
			} else {
				// Currently view is hidden
				arrowSwitcher.setDisplayedChild(0);
			}

			final TextView detail_pane_text = (TextView) view
					.findViewById(R.id.detail_pane_text);
			detail_pane_text.setText(result.getFeeDetail());
			// Toggles the pane and the arrow together so they stay in step.
			arrowSwitcher.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (detail_pane.getVisibility() == View.VISIBLE) {
						// The detail pane is visible
						detail_pane.setVisibility(View.GONE);
						arrowSwitcher.setDisplayedChild(0);
					} else {
						// Currently view is hidden
						detail_pane.setVisibility(View.VISIBLE);
						arrowSwitcher.setDisplayedChild(1);
					}
				}
			});

			break;
		case FACILITY:
	    	// Get the inflated views
			FacilityQualityDetail facilityQualityDetail = (FacilityQualityDetail) getChild(groupPosition,childPosition);
			view=getChildViewFacility(facilityQualityDetail, isLastChild, view, parent);
			break;
		default:
			// Types without children still need a non-null view, so an empty one is returned.
			view=new View(mContext);
			break;
    	}

		

		return view;
	}

	/**
	 * Ignores the passed view and isLastChild; a new facilitylist_item is inflated against the
	 * parent without attaching.
	 */
	private View getChildViewFacility(FacilityQualityDetail facilityQualityDetail,
			boolean isLastChild, View view, ViewGroup parent) {
		
		view = mInflater.inflate(R.layout.facilitylist_item, parent, false);
 
		TextView textView = (TextView) view.findViewById(R.id.name_entry);
		TextView priceIndicator = (TextView) view.findViewById(R.id.price_indicator);
		textView.setText(facilityQualityDetail.getFacilityName());
		//set the rating of cost and quality
		Log.d("Price rating","Price: "+facilityQualityDetail.getFacilityPriceColor());

		FacilityDetailFragment.colorPrice(mContext,priceIndicator,facilityQualityDetail.getFacilityPriceColor());

		
		ImageView qualityRating =(ImageView) view.findViewById(R.id.quality_indicator);
		int rating=facilityQualityDetail.getQualityRating();
		qualityRating.setVisibility(View.VISIBLE);
		view.findViewById(R.id.quality_label).setVisibility(View.VISIBLE);

		Log.d("Quality rating","Rating: "+rating);
		// Bands: 1 to 59 shows the minus check, 60 to 79 the yellow check, 80 and up the plus
		// check, so 75 shows yellow. Zero or negative makes icon and label INVISIBLE, which keeps
		// their space.
		if (rating>0 && rating<60) {
			qualityRating.setImageResource(R.drawable.new_check_minus);
		}else if (rating>0 && rating<80) {
			qualityRating.setImageResource(R.drawable.new_check_yellow);
		}else if (rating>0) {
			qualityRating.setImageResource(R.drawable.new_check_plus);
		}else{
			qualityRating.setVisibility(View.INVISIBLE);
			view.findViewById(R.id.quality_label).setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

	  	// Only SECTION and FACILITY entries have children; every other type reports none.
	  	CocDetails cd=costDetails.get(groupPosition);
    	switch (cd.getType()){
		case SECTION:
    		return cd.getSection().getResults().size();
		case FACILITY:
			return cd.getFacilityQualityDetails().size();
		default:
    		return 0;
    	}

	}

	@Override
	public Object getGroup(int groupPosition) {
		CocDetails cd=costDetails.get(groupPosition);
    	switch (cd.getType()){
		case SECTION:
    		return cd.getSection();
		case FACILITY:
			// For FACILITY the whole detail list is the group object.
			return cd.getFacilityQualityDetails();
		case HEADER:
			return cd.getDetailsHeader();
		default:
    		return null;
    	}
		
	}

	@Override
	public int getGroupCount() {
		return costDetails.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {

		View v=null;
		
		CocDetails cd=costDetails.get(groupPosition);
    	switch (cd.getType()){
		case SECTION:
    		// SECTION group rows draw as an empty View, so only their children carry content.
    		v=new View(mContext);
    		break;
		case HEADER:
			v=getGroupViewHeader(groupPosition, isExpanded, view, parent);
			break;
		case FACILITY_HDR:
			v=mInflater.inflate(R.layout.facilitylist_hdr, null);

			TextView cost= (TextView) v.findViewById(R.id.sort_by_cost);
			ImageButton quality= (ImageButton) v.findViewById(R.id.sort_by_quality);
			// The active sort button gets the first color and the other button the second.
			if (sortOrder==1) {
				cost.setBackground(new ColorDrawable(Color.parseColor("#ADD1EE")));
				quality.setBackground(new ColorDrawable(Color.parseColor("#7B9DB7")));
			}else {
				quality.setBackground(new ColorDrawable(Color.parseColor("#ADD1EE")));
				cost.setBackground(new ColorDrawable(Color.parseColor("#7B9DB7")));
			}

			// Each FACILITY entry rebinds both buttons, replacing the previous listeners, so the
			// last FACILITY entry in the list is the one sorted. With no FACILITY entry the
			// buttons get no listeners.
			for (final CocDetails cd1 : costDetails) {
		    	if (cd1.getType()==CocDetails.COST_TYPE.FACILITY) {
					cost.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// After sorting, sortOrder is updated and notifyDataSetChanged redraws
							// both the reordered children and the button colors.
							cd1.sortFacilityQualityDetailsByPrice();
							sortOrder=1;
							notifyDataSetChanged();
						}
					});
					
					quality.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cd1.sortFacilityQualityDetailsByQuality();
							sortOrder=2;
							notifyDataSetChanged();
						}
					});
		    	}
				
			}
			
			
			break;
		default:
    		v=new View(mContext);
    		break;
    	}

		return v;
	}
	
	/**
	 * Needs at least one result, since the fee comes from child 0; the arrow follows isExpanded
	 * rather than any pane.
	 */
	public View getGroupViewSection(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		// Get the inflated views
		Section section = (Section) getGroup(groupPosition);

		view = mInflater.inflate(mGroupLayoutResource, null);
		final TextView textView = (TextView) view
				.findViewById(mGroupTextViewResourceId);
		textView.setText(section.getSectionHeader());

		SectionResult firstResult = (SectionResult) getChild(groupPosition,
				0);
		final TextView cost_txt = (TextView) view.findViewById(R.id.cost_txt);
		cost_txt.setText(firstResult.getFee());

		// Match the arrow to the expansion state of the group.
		final ViewSwitcher arrowSwitcher = (ViewSwitcher) view
				.findViewById(R.id.arrow_switcher);
		if (isExpanded) {
			arrowSwitcher.setDisplayedChild(1);
		} else {
			// Currently view is hidden
			arrowSwitcher.setDisplayedChild(0);
		}

		return view;
	}
	
	/**
	 * The box header line shows only when it is non-null; the total line goes into price_indicator
	 * and its description into name_entry.
	 */
	public View getGroupViewHeader (int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent){
		DetailsHeader h=(DetailsHeader) getGroup(groupPosition);
		View v =mInflater.inflate(R.layout.servicedetailsheader, null);
		final TextView header_name = (TextView) v.findViewById(R.id.header_name);
		final TextView name_entry = (TextView) v.findViewById(R.id.name_entry);
		final TextView price_indicator = (TextView) v.findViewById(R.id.price_indicator);
		final TextView proc_desc = (TextView) v.findViewById(R.id.proc_desc);
		
		if (h.getBox_header()!=null) {
			header_name.setVisibility(View.VISIBLE);
			header_name.setText(h.getBox_header());
		}else {
			header_name.setVisibility(View.GONE);
		}
		
		price_indicator.setText(h.getTotalLine());
		name_entry.setText(h.getTotalLineDesc());
		proc_desc.setText(h.getProcedure());

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every child can be selected, regardless of group type.
		return true;
	}

}

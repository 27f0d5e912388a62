/*
 * Adapts the root cost categories to list rows, but takes each row's label from a fixed string
 * resource chosen by position, not from the category. It reuses recycled rows and hides the logo
 * in every row.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Category;

import java.util.List;

public class CostOfServicesAdapter extends ArrayAdapter<Category> {

	private Context mContext;
	private LayoutInflater mInflater;

	public CostOfServicesAdapter(Context context, List<Category> services) {
		super(context, R.layout.cos_list_layout, services);
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old label, so a row past position 6 shows whatever text its
		// view already had.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_row_generic_list, parent, false);
		}
		final Category mCategory = getItem(position);

		// The label depends on position alone. For example, row 0 always reads the physician
		// string, whatever category comes first, so the API's category order determines which
		// category each label opens.
		if (position == 0) {
			((TextView) convertView.findViewById(R.id.main_list_label)).setText(mContext.getString(R.string.physician));
		} else if (position == 1) {
			((TextView) convertView.findViewById(R.id.main_list_label)).setText(mContext.getString(R.string.labs));
		} else if (position == 2) {
			((TextView) convertView.findViewById(R.id.main_list_label)).setText(mContext.getString(R.string.xray_imaging));
		} else if (position == 3) {
			((TextView) convertView.findViewById(R.id.main_list_label)).setText(mContext.getString(R.string.hospital));
		} else if (position == 4) {
			((TextView) convertView.findViewById(R.id.main_list_label)).setText(mContext.getString(R.string.cosmetic_medicine));
		} else if (position == 5) {
			((TextView) convertView.findViewById(R.id.main_list_label)).setText(mContext.getString(R.string.hearing_aids));
		} else if (position == 6) {
			((TextView) convertView.findViewById(R.id.main_list_label)).setText(mContext.getString(R.string.dental));
		}
		// Hidden on every row, including recycled ones.
		convertView.findViewById(R.id.main_list_logo_img).setVisibility(View.GONE);
		return (convertView);
	}

}

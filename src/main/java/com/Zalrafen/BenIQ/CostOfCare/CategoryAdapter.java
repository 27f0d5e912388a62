/*
 * Shows each Category's description in the label of a caller-chosen row layout, with both logo
 * views hidden. A row is inflated only when the ListView passes no recycled view.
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

/**Used for the list of categories to display
 * 
 *
 */

public class CategoryAdapter extends ArrayAdapter<Category> {
	
	private LayoutInflater mInflater;
 

	/**
	 * The caller's layout must contain main_list_label, main_list_logo_text and
	 * main_list_logo_img, since getView looks up all three.
	 */
	private int mResource;
	private int mTextViewResourceId;
 

	public CategoryAdapter(Context context, int resource, List<Category> categories) {
	    super(context, resource, categories);
	    mResource = resource;
	    mInflater = (LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
	}
 
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//return any previously inflated views to recycle
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
	    // getItem reads from the list passed to super.
	    final Category category = getItem(position);

	    //Get the text view for the label
		TextView text = (TextView) convertView.findViewById(R.id.main_list_label);
	    text.setText(category.getDescription());
	    View logoText = convertView.findViewById(R.id.main_list_logo_text);
		logoText.setVisibility(View.GONE);
		View logoImg = convertView.findViewById(R.id.main_list_logo_img);
		logoImg.setVisibility(View.GONE);

	    
	    return convertView;
	}
	
 
	
}

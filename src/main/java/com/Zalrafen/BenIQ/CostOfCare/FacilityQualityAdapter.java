/*
 * Lists a facility's quality-info entries. Each row shows the quality_info string followed by the
 * entry's title, and a tap opens the entry's URL through ContactsTypeAdapter.startToLeaveApp. The
 * URL is carried on each row's tag to one shared listener.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.Contacts.ContactsTypeAdapter;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.FacilityQualityInfo;

import java.util.List;

public class FacilityQualityAdapter extends ArrayAdapter<FacilityQualityInfo> {

    private Context context;
    private int layoutResourceId;
    private int textViewId;
    private LayoutInflater inflater;
	
    public FacilityQualityAdapter (Context context, int layoutResourceId, int textViewId,
    		int imageViewId, List<FacilityQualityInfo> qualityInfo) {
        super(context, layoutResourceId, textViewId, qualityInfo);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.textViewId = textViewId;
        inflater = (LayoutInflater) context
        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
    	// Recycled views are reused, and the tag and listener are set again on every call, so a
    	// reused row never keeps an earlier row's URL.
    	if(convertView == null) {
        	convertView = inflater.inflate(layoutResourceId, 
	        		parent, false);
    	}
    	
    	FacilityQualityInfo quality = getItem(position);
    	String title = quality.getTitle();
    	((TextView)convertView.findViewById(textViewId)).
    					setText(context.getString(R.string.quality_info) + (title==null ? "" : title));
    	convertView.setTag(quality.getUrl());
    	convertView.setOnClickListener(websiteUrlClick);

    	return convertView;
    }
    
    private OnClickListener websiteUrlClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is opened as given, with no scheme added in front.
			String url = v.getTag().toString();
			ContactsTypeAdapter.startToLeaveApp(context,
					url, ContactsTypeAdapter.WEB,
					"FacilityQualityAdapter");
		}
		
	};
}

/*
 * Backs the facility detail list: row 0 shows the facility and each following row shows one of its
 * providers. getView builds every row from scratch, fills in the name, address and phone, and
 * attaches listeners. Those listeners send the user out of the app through
 * ContactsTypeAdapter.startToLeaveApp to dial, to open a map query or to open a quality-info
 * website. getItem and getItemId return null and 0, so a row's data can't be read back through
 * them.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zalrafen.BenIQ.Contacts.ContactsTypeAdapter;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Facility;
import com.Zalrafen.BenIQ.api.model.FacilityProvider;

import java.net.URLEncoder;

public class FacilityDoctorsAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	public static final String TAG = "FacilityDoctorsAdapter";

	private LayoutInflater mInflater;
	private Facility mFacility;
	private Activity mContext;

	private enum CLICK_INTENT {
		CALL_PHONE, MAP_ADDR, VISIT_URL
	};

	private CLICK_INTENT mClickIntent;

	public FacilityDoctorsAdapter(Activity context, Facility facility) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFacility = facility;
	}

	@Override
	public int getCount() {
		// One row per provider plus the facility row, so 3 providers give 4 rows; getProvider()
		// must not return null.
		return mFacility.getProvider().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The recycled view passed in is ignored and a new one is inflated on every call, so
		// visibility changes and listeners never carry over from another row.
		if (position == 0) { // Hospital item.
			view = mInflater.inflate(R.layout.new_facilityqualitylist_hospitalitem,
					null);
		}
		else { // Doctor item
			view = mInflater.inflate(R.layout.new_facilityqualitylist_doctoritem,
					null);
		}
		view.setTag(Boolean.FALSE);
		TextView name = (TextView) view.findViewById(R.id.name_entry);
		TextView addr1 = (TextView) view.findViewById(R.id.text_street_addr);
		TextView addr2 = (TextView) view
				.findViewById(R.id.text_city_state_zip);
		TextView phone = (TextView) view.findViewById(R.id.text_phone);
		RelativeLayout website = (RelativeLayout) view.findViewById(R.id.layout_website);
		ImageView websiteIcon = (ImageView) view.findViewById(R.id.icon);
		TextView websiteText = (TextView) view.findViewById(R.id.text_website);
		// The provider a doctor row shows; null on the facility row.
		final FacilityProvider provider = position == 0 ? null : mFacility.getProvider().get(position - 1);
		
		//This is for phone click
		OnClickListener phoneClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each listener is a new object for each row and captures that row's provider, so
				// a tap acts on the row it was bound to.
				if (mFacility == null) {
					return;
				}
				mClickIntent = CLICK_INTENT.CALL_PHONE;
				System.out.println("phone clicked");
				// Dials the number the row shows: the facility's, or the provider's.
				ContactsTypeAdapter.startToLeaveApp(mContext,
						provider == null ? mFacility.getPhone() : provider.getProviderPhone(), ContactsTypeAdapter.CALL,
						TAG);
			}
		};
		
		//This is for address click
		OnClickListener addressClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFacility == null) {
					return;
				}
				mClickIntent = CLICK_INTENT.MAP_ADDR;
				System.out.println("Address clicked");
				// The address parts of the row are joined with spaces and URL-encoded into the geo
				// query, so "12 Main St" becomes "12+Main+St". A null part appears as the text "null".
				String addr = "geo:0,0?q=" + URLEncoder.encode(provider == null ? mFacility.getAddress1() + " " + mFacility.getAddress2() + " " +
						mFacility.getCity() + " " + mFacility.getState() + " "+ mFacility.getZip()
						: provider.getProviderAddress() + " " + provider.getProviderCity() + " "
						+ provider.getProviderState() + " " + provider.getProviderZip());
				
				ContactsTypeAdapter.startToLeaveApp(mContext, addr, 
						ContactsTypeAdapter.ADDRESS, TAG);
			}
		};

        // This is the Top hospital item setting
        if (position == 0) {
            // For example city "Austin", state "TX" and zip "78701" display as "Austin, TX 78701".
            String citystatezip = mFacility.getCity() + ", "
                    + mFacility.getState() + " " + mFacility.getZip();
            name.setText(mFacility.getName());
            addr1.setText(mFacility.getAddress1() + ", " + mFacility.getAddress2());
            addr2.setText(citystatezip);
            // PhoneNumberUtils formats the raw number for display, while the click listener dials
            // the unformatted value.
            phone.setText(PhoneNumberUtils.formatNumber(mFacility.getPhone()));
            view.findViewById(R.id.layout_addr).setOnClickListener(addressClick);
            view.findViewById(R.id.text_phone).setOnClickListener(phoneClick);
        }
        else { // Doctor item setting
		// Shifts the row index to a provider index, so row 1 shows provider 0.
		position--;
		TextView prov = (TextView) view.findViewById(R.id.name_sub_entry);
		String citystatezip = mFacility.getProvider().get(position).getProviderCity() + ", "
				+ mFacility.getProvider().get(position).getProviderState() + " "
				+ mFacility.getProvider().get(position).getProviderZip();
		name.setText(mFacility.getProvider().get(position).getProviderName());
		addr1.setText(mFacility.getProvider().get(position)
				.getProviderAddress());
		addr2.setText(citystatezip);
		phone.setText(PhoneNumberUtils.formatNumber(mFacility.getProvider().get(
				position).getProviderPhone()));
		view.findViewById(R.id.layout_addr).setOnClickListener(addressClick);
		view.findViewById(R.id.text_phone).setOnClickListener(phoneClick);
		
		// This is for website url click
		website.setVisibility(View.VISIBLE);
		// Only the first quality-info entry is checked: it must exist and have a non-null URL, and
		// any later entries are never shown here.
		if (mFacility.getProvider().get(position).getQualityInfo() != null && 
				mFacility.getProvider().get(position).getQualityInfo().size()>0 &&
				mFacility.getProvider().get(position).getQualityInfo().get(0).getUrl()!=null) {
			
			view.findViewById(R.id.separator1).setVisibility(View.VISIBLE);
			// The URL is kept on the view's tag so that one shared listener can serve every row.
			websiteText.setTag(mFacility.getProvider().get(position).getQualityInfo().get(0).getUrl());
			websiteText.setOnClickListener(websiteUrlClick);
		} else {
			view.findViewById(R.id.separator1).setVisibility(View.GONE);
			websiteText.setVisibility(View.GONE);
		}
		
		
			// The specialty line appears only on provider rows; the facility row never fills it.
			prov.setVisibility(View.VISIBLE);
			prov.setText(mFacility.getProvider().get(position).getProviderSpecialty());
		}

		return view;
	}

	// Listener for QualityInfo URL click.
	private OnClickListener websiteUrlClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = v.getTag().toString();
			if (!url.startsWith("http://") && !url.startsWith("https://"))
			    url = "http://" + url;
			ContactsTypeAdapter.startToLeaveApp(mContext, url, ContactsTypeAdapter.WEB, TAG);
		}

	};


}

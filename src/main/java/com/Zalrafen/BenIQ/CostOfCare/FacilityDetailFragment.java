/*
 * Loads one facility's cost details from the server and shows them as a list: the facility first,
 * then its providers. onCreateView reads its inputs from the fragment arguments, shows a blocking
 * progress dialog and starts the request. The success callback hands the result to loadFacility,
 * which stores the facility and its address text and installs a FacilityDoctorsAdapter. The phone
 * and map callbacks read that stored state, so they can only run after a successful load.
 * colorPrice is a static helper that turns a price group into dollar signs and a colour.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ZalrafenApi;
import com.Zalrafen.BenIQ.api.model.Facility;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.github.browep.httpapi.ApiCallbacks;

public class FacilityDetailFragment extends BenIqFragment {

	/**
	 * Keys for the argument bundle; onCreateView reads the service name, facility id, procedure id
	 * and dataset under these keys.
	 */
	public static final String EXTRA_FACILITY_PRICE_COLOR = "facilityPriceColor";

	public static final String EXTRA_SERVICE_NAME = "serviceName";

	public static final String EXTRA_PROC_ID = "procId";

	public static final String EXTRA_PROC_DATASET = "procDataset";

	public static final String EXTRA_FACILITY_ID = "facilityId";

	private Facility mFacility;

	private String mStAddr1;

	private String mStAddr2;

	private String mCityStZip;

	private String mUrl;

	public String parentFragment = "ServiceDetails";

	public String fragmentId = "FacilityDetail";

	private enum CLICK_INTENT {
		CALL_PHONE, MAP_ADDR, VISIT_URL
	};

	/**
	 * Holds the action last picked; each click callback overwrites it before sending its analytics
	 * event.
	 */
	private CLICK_INTENT mClickIntent;

	public View rootView;

	public ViewGroup container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		screen_name = "Cost of Care Facility Detail";
		// inflate
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater
				.inflate(R.layout.facilitydetail, container, false);
		this.container = container;

		Bundle bundle = getArguments();
		SettingsManager settingsManager = SettingsManager
				.getSingleton(getActivity());
		((TextView) rootView.findViewById(R.id.treatment_name))
				.setText((String) bundle.get(EXTRA_SERVICE_NAME));

		// Bundle.getLong gives 0 when the key is absent, so a missing id is still sent to the
		// server as facility 0.
		long facilityId = bundle.getLong(EXTRA_FACILITY_ID);

		// The reference is final so both anonymous callbacks can dismiss the same indeterminate
		// dialog once the request ends.
		final Dialog dialog = ProgressDialog.show(getActivity(), null,
				getString(R.string.loading), true);
		// A missing procedure id reads as 0 and a missing dataset as null; both are passed on to
		// the request unchanged.
		ZalrafenApi.createNewInstance(getActivity()).costFacility(
				settingsManager.getUser(), facilityId,
				bundle.getInt(EXTRA_PROC_ID),
				bundle.getString(EXTRA_PROC_DATASET),
				new ApiCallbacks<Facility>(Facility.class) {

					@Override
					public void onSuccess(Facility facility) {
						// Only a dialog that is still showing is dismissed, so a dialog already
						// closed with its window is not touched again.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The screen may have been left while the request ran.
						if (getActivity() == null) {
							return;
						}
						loadFacility(facility);
					}

					@Override
					public void onFailure(Exception e) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The error is reported before the activity check, so it is logged even if
						// the screen has gone, and only the toast is skipped.
						reportError(e, false);
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), R.string.serverError,
								Toast.LENGTH_LONG).show();
					}
				});

		return rootView;
	}

	/**
	 * Fills the state read by the callbacks; for example city "Austin", state "TX" and zip "78701"
	 * give mCityStZip "Austin, TX 78701".
	 */
	private void loadFacility(Facility facility) {
		mFacility = facility;
		mStAddr1 = facility.getAddress1();
		mCityStZip = facility.getCity() + ", " + facility.getState() + " " + facility.getZip();

		FacilityDoctorsAdapter adapter = new FacilityDoctorsAdapter(
				getActivity(), mFacility);
		ListView lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setAdapter(adapter);
	}

	public void websiteClickCallback(String url) {
		System.out.println("WebLink clicked" + url);
		mUrl = url;
		mClickIntent = CLICK_INTENT.VISIT_URL;
		Analytics.sendAnalytics(getActivity(), Analytics.WEBSITE_VISIT, null,
				null, url, null, null);
	}

	/**
	 * Reads mFacility, so it needs loadFacility to have run; the trimmed phone number is the
	 * analytics label.
	 */
	public void phoneClickCallback() {
		mClickIntent = CLICK_INTENT.CALL_PHONE;

		Analytics.sendAnalytics(getActivity(), Analytics.PHONE_CALL, null,
				null, mFacility.getPhone().trim(), null, null);
	}

	public void mapClickCallback() {
		mClickIntent = CLICK_INTENT.MAP_ADDR;

		// The label joins the stored parts, for example "12 Main St, Austin, TX 78701".
		Analytics.sendAnalytics(getActivity(), Analytics.MAP_VISIT, null, null,
				mStAddr1 + ", " + mCityStZip, null, null);
	}

	/**
	 * Groups 1, 2 and 3 give one, two and three dollar strings in green, yellow and red; any other
	 * value, including 0 or a negative number, gives "$$$$" in red. A null view is left alone.
	 */
	public static void colorPrice(Context context, TextView dollars,
			int priceGroup) {
		if (dollars != null) {
			switch (priceGroup) {
			case 1:
				dollars.setText(context.getString(R.string.dollar));
				dollars.setTextColor(context.getResources().getColor(
						R.color.green_dollar));
				break;
			case 2:
				dollars.setText(context.getString(R.string.two_dollars));
				dollars.setTextColor(context.getResources().getColor(
						R.color.yellow_dollar));
				break;
			case 3:
				dollars.setText(context.getString(R.string.three_dollars));
				dollars.setTextColor(context.getResources().getColor(
						R.color.red_dollar));
				break;
			default:
				dollars.setText("$$$$");
				dollars.setTextColor(context.getResources().getColor(
						R.color.red_dollar));
				break;
			}
		}
	}
}

/*
 * Shows cost details for the service result passed in through arguments. onCreateView reads the
 * dataset and result, shows the stored zip and the procedure name, then requests cost details from
 * ZalrafenApi behind a progress dialog. loadDetails flattens the returned boxes into CocDetails
 * rows for CostDetailsExpandableListAdapter. The change button opens LocationEntryActivity with
 * this fragment as its ZipListener, and LocationCallback repeats the same request with whatever
 * zip that dialog stored. The host activity must implement FragmentChangeListener, because both
 * the tip's link and facility rows cast it to replace this fragment.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.Zalrafen.BenIQ.Help.HowToUseCostOfCareFragment;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ZalrafenApi;
import com.Zalrafen.BenIQ.api.model.Details;
import com.Zalrafen.BenIQ.api.model.DetailsBox;
import com.Zalrafen.BenIQ.api.model.FacilityQuality;
import com.Zalrafen.BenIQ.api.model.FacilityQualityDetail;
import com.Zalrafen.BenIQ.api.model.Section;
import com.Zalrafen.BenIQ.api.model.ServiceResult;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.data.CocDetails;
import com.Zalrafen.BenIQ.data.DetailsHeader;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.interfaces.FragmentChangeListener;
import com.Zalrafen.BenIQ.interfaces.ZipListener;
import com.Zalrafen.BenIQ.util.LocationUtils;
import com.github.browep.httpapi.ApiCallbacks;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Shows a list of cost details given a result clicked from a cost search result.
 *
 */
public class ServiceDetailsFragment extends BenIqFragment implements ZipListener {
	public static final String EXTRA_SERVICE_DATASET = "serviceDataset";

	public static final String EXTRA_SERVICE_RESULT = "serviceResult";

	public static final String SERVICE_RESULT = "service_result";

	public static final String SHOW_HEADER = "show_header";

	public static final String DETAILS_BOX = "details_box";

	// the result selected from the parent fragment
	private ServiceResult mServiceResult;

	/**
	 * Stays null when the arguments carry no dataset, and is passed unchanged to every costDetails
	 * request, including the ones from LocationCallback.
	 */
	private String dataset;

	private ExpandableListView listView;

	public View rootView;
	public ViewGroup container;
	public String parentFragment = "CostOfCareDetailsService";
	/**
	 * Handed to the help and facility fragments as their parentFragment.
	 */
	public String fragmentId = "ServiceDetails";

	public interface OnLoadDetails {
		void onLoadDetails(DetailsBox detailsBox, ServiceResult result);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		screen_name = "Cost of Care Details";
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.servicedetails, container, false);
		this.container = container;

		final SettingsManager settingsManager = SettingsManager.getSingleton(getActivity());

		Bundle args = this.getArguments();

		// Reset before the lookup so a fragment without the dataset argument sends null rather
		// than a value left from an earlier view.
		dataset = null;
		if ((null != args) && args.containsKey(EXTRA_SERVICE_DATASET)) {
			dataset = (String) args.get(EXTRA_SERVICE_DATASET);
		}

		if ((null != args) && args.containsKey(EXTRA_SERVICE_RESULT)) {
			// This argument is required: mServiceResult is dereferenced below and in
			// LocationCallback with no null check.
			mServiceResult = (ServiceResult) args.get(EXTRA_SERVICE_RESULT);
		}

		// The dialog is indeterminate and is captured by both callbacks, so it closes whether the
		// request succeeds or fails.
		Dialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true);

		// Display the current zip
		String zipcode = LocationUtils.getZip(settingsManager);
		TextView loc = rootView.findViewById(R.id.loc_descr);
		// The same zipcode value goes into this label and into the request, so the displayed zip
		// matches the data loaded.
		loc.setText("Location zip code: " + zipcode);

		//Display the procedure name
		TextView procedure = rootView.findViewById(R.id.treatment_name);
		procedure.setText(mServiceResult.getName());

		View locChange = rootView.findViewById(R.id.change_button);
		locChange.setOnClickListener(new View.OnClickListener() {
			// The change button listener
			@Override
			public void onClick(View view) {
				// Once a zip is chosen and Done is pressed, the dialog calls back into
				// LocationCallback.
				showLocationMenu();
			}
		});

		listView = rootView.findViewById(R.id.section_listView);

		ZalrafenApi.createNewInstance(getActivity())
				.costDetails(settingsManager.getUser(), mServiceResult.getId(), dataset,
						zipcode, new ApiCallbacks<Details>(Details.class) {
					@Override
					public void onSuccess(Details results) {
						// The isShowing check keeps a dialog already dismissed elsewhere from
						// being dismissed again.
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						loadDetails(results);
					}

					@Override
					public void onFailure(Exception error) {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						reportError(error, false);
						Toast.makeText(getActivity(), R.string.serverError, Toast.LENGTH_LONG)
								.show();
					}
				});

		setHasOptionsMenu(true);

		// showFirstSearch writes the flag itself, so the tip appears on the first visit only.
		if (!settingsManager.getFirstTip()){
			showFirstSearch();
		}

		return rootView;
	}

	private void showFirstSearch() {

		SpannableString span = boldPart(getActivity().getString(R.string.if_you_need_help_text),
				getActivity().getString(R.string.learn_more_text));

		// Uses the container's context, which is the parent view passed to onCreateView.
		Analytics.sendAnalytics(container.getContext(), Analytics.TOOL_TIP_OPENED,null,null,null,null,null);

		TextView tipText = rootView.findViewById(R.id.tip_text);
		tipText.setText(span, TextView.BufferType.SPANNABLE);
		// Without LinkMovementMethod, taps on the ClickableSpan built in boldPart would not reach
		// its onClick.
		tipText.setMovementMethod(LinkMovementMethod.getInstance());

		// Button for dismissing the tip
		ImageButton tipClose = rootView.findViewById(R.id.tip_close);
		tipClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.sendAnalytics(container.getContext(), Analytics.TOOL_TIP_CLOSE,null,null,null,null,null);
				View tipView = rootView.findViewById(R.id.tip_view);
				// The tip is slid down by its own height instead of being hidden, so its
				// visibility stays VISIBLE.
				tipView.animate().translationY(tipView.getHeight());
			}
		});

		// The flag is committed when the tip is shown, not when it is closed, so leaving the
		// screen without closing it still counts as seen.
		SettingsManager.getSingleton(getActivity()).edit().putFirstTip(true).commit();
		View tipView = rootView.findViewById(R.id.tip_view);
		tipView.setVisibility(View.VISIBLE);

	}

	private SpannableString boldPart(String normalText, String boldText){

		// All three spans cover only the appended part: with a 20-character normalText and a
		// 10-character boldText, each runs from 20 to 30.
		SpannableString span = new SpannableString(normalText+boldText);

		//Get the "Learn More" span
		ClickableSpan learnMoreSpan = getLearnMoreSpan();

		//Bold the "Learn More"
		span.setSpan(new StyleSpan(Typeface.BOLD),normalText.length(),normalText.length()+boldText.length(),
				0);

		span.setSpan(learnMoreSpan, normalText.length(),normalText.length()+boldText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//Set color to white
		span.setSpan(new ForegroundColorSpan(Color.WHITE),normalText.length(),normalText.length()+boldText.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		return span;
	}

	private ClickableSpan getLearnMoreSpan(){
		// The span logs the tap, opens the help fragment through the host activity, and then
		// slides the tip off screen the same way the close button does.
		ClickableSpan learnMoreSpan = new ClickableSpan() {
			@Override
			public void onClick(View v) {

				Analytics.sendAnalytics(container.getContext(), Analytics.TOOL_TIP_LEARN_MORE,null,null,null,null,null);

				// Set up the help fragment
				HowToUseCostOfCareFragment helpFrag = new HowToUseCostOfCareFragment();
				helpFrag.parentFragment = fragmentId;
				helpFrag.fragmentId = "CostOfCareServiceHelp";
				FragmentChangeListener fcl = (FragmentChangeListener) getActivity();
				String title = "Cost of Care";
				fcl.replaceFragment(helpFrag,title);

				// Take the tip off the screen
				View tipView = rootView.findViewById(R.id.tip_view);
				tipView.animate().translationY(tipView.getHeight());
			}
		};

		return learnMoreSpan;
	}

    /*
        Called by location menu
     */

	@Override
	public void LocationCallback(Object arg1, Object arg2){

		// Both arguments are ignored; showLocationMenu passes null for each. By the time this
		// runs, LocationEntryActivity has already stored the chosen zip through
		// LocationUtils.setZip.
		Dialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true);

		final SettingsManager settingsManager = SettingsManager.getSingleton(getActivity());

		//Get the new zip
		String zipcode = LocationUtils.getZip(settingsManager);

		// Display the current zip
		TextView loc = rootView.findViewById(R.id.loc_descr);
		loc.setText("Location zip code: " + zipcode);

		//Display the procedure name
		TextView procedure = rootView.findViewById(R.id.treatment_name);
		procedure.setText(mServiceResult.getName());

		// loadDetails sets a fresh adapter on this list, so the new results replace the rows from
		// the earlier location.
		listView = rootView.findViewById(R.id.section_listView);

		ZalrafenApi.createNewInstance(getActivity())
				.costDetails(settingsManager.getUser(), mServiceResult.getId(), dataset,
						zipcode, new ApiCallbacks<Details>(Details.class) {
					@Override
					public void onSuccess(Details results) {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						loadDetails(results);
					}

					@Override
					public void onFailure(Exception error) {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						reportError(error, false);
						Toast.makeText(getActivity(), R.string.serverError, Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/**
	 * Builds a flat row list: for each box, one HEADER, then one SECTION per section, then
	 * optionally FACILITY_HDR and a single FACILITY row holding the whole facility list. Two
	 * boxes, the first with 3 sections and facilities and the second with 1 section and none, give
	 * 1+3+2+1+1 = 8 rows.
	 */
	private void loadDetails(Details details) {

		ArrayList<CocDetails> details_list = new ArrayList<>();

		for (DetailsBox box : details.getBox()) {

			DetailsHeader header = new DetailsHeader();

			// A box header is set only when there is more than one box; a single box leaves it
			// unset.
			if (1 < details.getBox().size()) {
				header.setBox_header(box.getBox_header());
			}
			header.setTotalLine(box.getTotalLine());
			header.setTotalLineDesc(box.getTotalLineDesc());
			header.setProcedure(mServiceResult.getDescription());

			// Every box must carry a FacilityQuality object, since it is dereferenced below
			// without a check.
			FacilityQuality facilityQuality = box.getFacilityQuality();

			details_list.add(new CocDetails(null, null, header, CocDetails.COST_TYPE.HEADER));

			for (Section section : box.getSections()) {
				details_list.add(new CocDetails(section, null, null, CocDetails.COST_TYPE.SECTION));
			}

			//Add the data for the facility quality
			LinkedList<FacilityQualityDetail> facilities = facilityQuality.getFacilityQualityDetail();
			// A null or empty facility list adds neither the facility header nor the facility row.
			if (null != facilities && facilities.size() > 0) {
				details_list.add(new CocDetails(null, null, null, CocDetails.COST_TYPE.FACILITY_HDR));
				details_list.add(new CocDetails(null, facilities, null, CocDetails.COST_TYPE.FACILITY));
			}

		}

		final CostDetailsExpandableListAdapter adapter = new CostDetailsExpandableListAdapter(getActivity(), details_list);

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				boolean result = false;

				// Only FACILITY groups open a detail screen; every other type returns false so the
				// list handles the click as usual.
				switch (adapter.getChildType(groupPosition)) {
				case FACILITY:
					FacilityQualityDetail facilityQualityDetail = (FacilityQualityDetail) adapter.getChild(groupPosition,
							childPosition);
					FacilityDetailFragment fragment = new FacilityDetailFragment();
					fragment.parentFragment = fragmentId;
					fragment.fragmentId = "Cost of Care";
					Bundle args = new Bundle();
					// Everything the facility screen gets comes from the tapped detail plus this
					// fragment's service name.
					args.putLong("facilityId", facilityQualityDetail.getId());
					args.putInt("procId", facilityQualityDetail.getProcId());
					args.putString("procDataset", facilityQualityDetail.getProcDataset());
					args.putString("serviceName", mServiceResult.getName());
					args.putInt("facilityPriceColor", facilityQualityDetail.getFacilityPriceColor());

					fragment.setArguments(args);
					FragmentChangeListener fcl = (FragmentChangeListener) getActivity();
					String title = "Cost of Care";
					fcl.replaceFragment(fragment,title);
					result = true;
					break;
				default:
					break;
				}

				return result;
			}
		});
		listView.setAdapter(adapter);
		// Removing the indicator hides the expand arrows, which have no use once every group is
		// expanded below.
		listView.setGroupIndicator(null);

		// fully expand all groups
		for (int index = 0; index < adapter.getGroupCount(); index++) {
			listView.expandGroup(index);
		}
	}

	public void showLocationMenu(){
		//Open up the menu to select a new location
		FragmentManager fm = getFragmentManager();
		// Passing this as the listener makes the dialog keep this fragment as its target, so the
		// callback still reaches it after the dialog is recreated.
		LocationEntryActivity locationEntry = new LocationEntryActivity(this, null, null);
		locationEntry.show(fm, "fragment_get_zip");
	}

}

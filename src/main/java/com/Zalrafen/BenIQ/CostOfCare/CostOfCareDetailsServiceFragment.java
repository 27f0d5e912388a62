/*
 * Lists the services for one cost-of-care leaf category, or for a keyword search, in an expandable
 * list with every group expanded. Search results arrive already fetched in the arguments, while
 * the category path fetches them by category id behind a progress dialog. Tapping a result opens
 * ServiceDetailsFragment directly when a ZIP is known. Otherwise it opens the ZIP dialog with the
 * chosen group and result, and that dialog's callback, LocationCallback, opens the details
 * afterwards. For searches a tip panel slides in: a call-the-nurse tip for emergency-like queries
 * when the contacts include a nurse line, otherwise a one-time learn-more tip that is tracked by
 * the first-tip setting.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.Zalrafen.BenIQ.Benefits.ServiceExpandableListAdapter;
import com.Zalrafen.BenIQ.Contacts.ContactsTypeAdapter;
import com.Zalrafen.BenIQ.Help.HowToUseCostOfCareFragment;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ZalrafenApi;
import com.Zalrafen.BenIQ.api.model.Category;
import com.Zalrafen.BenIQ.api.model.ContactsTypes;
import com.Zalrafen.BenIQ.api.model.Service;
import com.Zalrafen.BenIQ.api.model.ServiceResult;
import com.Zalrafen.BenIQ.api.model.Services;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.data.Nurseline;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.interfaces.FragmentChangeListener;
import com.Zalrafen.BenIQ.interfaces.ZipListener;
import com.Zalrafen.BenIQ.util.LocationUtils;
import com.github.browep.httpapi.ApiCallbacks;

import java.util.List;

/**
 * Declares fields with the same names as its parent (container, rootView, parentFragment,
 * fragmentId and the categories). Code in this class reads these copies, while inherited methods
 * such as loadCategories and onResume read the parent's own copies.
 */
public class CostOfCareDetailsServiceFragment extends CostOfCareDetailsFragment implements ZipListener {

	public static final String EXTRA_SERVICES = "services";
	public static final String EXTRA_QUERY = "search_text";

	public ViewGroup container;
	public View rootView;
	public String parentFragment = "CostOfCareDetails";
	public String fragmentId = "CostOfCareDetailsService";
	private Category mRootCategory;
	private Category mLeafCategory;
	private TextView mHeader;

	/**
	 * Returns text followed by the second string, with bold, white and clickable spans on the
	 * second part only. For example, text of length 10 and a second part of 4 characters get spans
	 * over [10, 14). When isLearnMoreText is true the second part opens help instead of dialing.
	 */
	private SpannableString boldPart(String text, String phoneNumber, boolean isLearnMoreText){
		SpannableString word = new SpannableString(text + phoneNumber);
		ClickableSpan clickableSpan = getPhoneSpan(phoneNumber);
		if(isLearnMoreText){
			clickableSpan = getLearnMoreSpan();
		}
		word.setSpan(new StyleSpan(Typeface.BOLD), text.length(), text.length()+phoneNumber.length(), 0);
		word.setSpan(clickableSpan, text.length(), text.length()+phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word.setSpan(new ForegroundColorSpan(Color.WHITE), text.length(), text.length() + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return word;
	}

	/**
	 * Tapping this link logs analytics, replaces this screen with the cost-of-care help fragment
	 * and slides the tip panel down by its own height.
	 */
	private ClickableSpan getLearnMoreSpan() {

		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View textView) {


				Analytics.sendAnalytics(CostOfCareDetailsServiceFragment.this.container.getContext(),
						Analytics.TOOL_TIP_LEARN_MORE,
						null /* category */,
						null /* action */, null /* label */,
						null /* data */,
						null /* values */);

				HowToUseCostOfCareFragment help = new HowToUseCostOfCareFragment();
                help.parentFragment = fragmentId;
				help.fragmentId = "CostOfCareServiceHelp";
				((FragmentChangeListener) getActivity()).replaceFragment(help, "Cost of Care");
				View tipView = rootView.findViewById(R.id.tip_view);
				tipView.animate().translationY(tipView.getHeight());


			}
		};
		return clickableSpan;
	}

	/**
	 * Tapping this link logs analytics, dials the trimmed number and slides the tip panel down.
	 */
	private ClickableSpan getPhoneSpan(final String phoneNumber) {
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View textView) {
				Analytics.sendAnalytics(CostOfCareDetailsServiceFragment.this.container.getContext(),
						Analytics.TOOL_TIP_CALL_NURSE,
						null /* category */,
						null /* action */, null /* label */,
						null /* data */,
						null /* values */
				);
				// ACTION_CALL places the call without a confirmation step, and startActivity fails
				// with a SecurityException unless the CALL_PHONE permission has been granted.
				Uri number = Uri.parse("tel:" + phoneNumber.trim());
				Intent callIntent = new Intent(Intent.ACTION_CALL, number);
				startActivity(callIntent);
				View tipView = rootView.findViewById(R.id.tip_view);
				tipView.animate().translationY(tipView.getHeight());
			}
		};
		return clickableSpan;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

        screen_name = "Cost of Care Services";

		// The tip panel and the expandable list used below belong to this layout, not to the
		// parent's list layout.
		rootView = inflater.inflate(R.layout.cos_sub_sub_list, container, false);
		this.container = container;
		Bundle args = getArguments();
		SettingsManager mSettings = SettingsManager.getSingleton(getActivity());
		if (args != null && args.containsKey(EXTRA_SERVICES)) {

			// True until showFirstSearch stores the first-tip flag, so the learn-more tip appears
			// at most once. The nurse tip never sets the flag.
			boolean showTip = !mSettings.getFirstTip();
			String query = ((String) args.get(EXTRA_QUERY)).trim();

			screen_name = "Cost of Care Services - Search";
			((TextView) rootView.findViewById(R.id.coc_header))
					.setText("Search results for: " + query);
			// Matches "ER" only as the whole query, ignoring case, and matches "emergency" or
			// "urgent" anywhere in the query. For example, "Urgent Care" matches, while "ERx" does
			// not.
			boolean isErProvidersTip = query.equalsIgnoreCase("ER") || query.toLowerCase().contains("emergency") || query.toLowerCase().contains("urgent");
			if(isErProvidersTip) {
				// Asynchronous: the services below load at once, and the tip appears whenever the
				// contacts arrive.
				ZalrafenApi.createNewInstance(container.getContext()).importantContacts(mSettings.getUser(), new ApiCallbacks<ContactsTypes>(ContactsTypes.class) {
					@Override
					public void onSuccess(ContactsTypes data) {
						// The adapter is built only to pull the nurse line out of the contacts.
						// When there is none, the learn-more tip is used as a fallback, still
						// subject to showTip.
						ContactsTypeAdapter adapt = new ContactsTypeAdapter(container.getContext(), data, null);
						Nurseline nurseline = adapt.getNurseline();
						if (nurseline != null) {
							showNurseTip(nurseline);
						} else if(showTip){
							showFirstSearch();
						}
					}

					@Override
					public void onFailure(Exception exception) {
						// When the contacts request fails, no tip is shown at all.
						reportError(exception, false);
					}
				});
			}
			else if(showTip){
				showFirstSearch();
			}
			// Runs straight after the tip logic, so results show even while the contacts request
			// is still pending.
			loadServices((List<Service>) args.get(EXTRA_SERVICES));
		} else if (args != null && args.containsKey(EXTRA_LEAF_CATEGORY)) {
			mLeafCategory = (Category) args.get(EXTRA_LEAF_CATEGORY);
			((TextView) rootView.findViewById(R.id.coc_header))
					.setText(mLeafCategory.getDescription());

			if (args.containsKey(EXTRA_ROOT_CATEGORY)) {
				mRootCategory = (Category) args.get(EXTRA_ROOT_CATEGORY);
			}

			// Blocking progress dialog. Both callbacks dismiss it before doing anything else, so
			// it does not stay up after either success or failure.
			final Dialog dialog = ProgressDialog.show(getActivity(),
					null, getString(R.string.loading), true);
			ZalrafenApi.createNewInstance(getActivity()).costServices(
					mSettings.getUser(), mLeafCategory.getCatId(),
					new ApiCallbacks<Services>(Services.class) {

						@Override
						public void onSuccess(Services o) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							loadServices(o);
						}

						@Override
						public void onFailure(Exception e) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							reportError(e, false);
							Toast.makeText(getActivity(), R.string.serverError, Toast.LENGTH_LONG).show();
						}
					});
		}
		// Called last so the parent's onCreateView sets the location manager and the settings
		// manager that the inherited onResume and onPause use. The view it inflates is discarded,
		// and this fragment's rootView is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	/**
	 * Shows the learn-more tip, whose link opens the help screen, and records that the first tip
	 * has been shown.
	 */
	private void showFirstSearch(){
		SpannableString msg = boldPart(getActivity().getString(R.string.if_you_need_help),
				getActivity().getString(R.string.learn_more),
				true);
		Analytics.sendAnalytics(container.getContext(),
				Analytics.TOOL_TIP_OPENED,
				null /* category */,
				null /* action */, null /* label */,
				null /* data */,
				null /* values */
		);
		((TextView) rootView.findViewById(R.id.tip_text)).setText(msg, TextView.BufferType.SPANNABLE);
		((TextView) rootView.findViewById(R.id.tip_text)).setMovementMethod(LinkMovementMethod.getInstance());
		// The close button only slides the panel down. It does not change the first-tip flag,
		// which is already set below.
		rootView.findViewById(R.id.tip_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.sendAnalytics(CostOfCareDetailsServiceFragment.this.container.getContext(),
						Analytics.TOOL_TIP_CLOSE,
						null /* category */,
						null /* action */, null /* label */,
						null /* data */,
						null /* values */
				);
				View tipView = rootView.findViewById(R.id.tip_view);
				tipView.animate().translationY(tipView.getHeight());
			}
		});
		SettingsManager mSettings = SettingsManager.getSingleton(getActivity());
		// The flag is committed as soon as the tip is shown, not when it is closed, so later
		// searches skip it even if the user never reads it.
		mSettings.edit().putFirstTip(true).commit();
		View tipView = rootView.findViewById(R.id.tip_view);
		tipView.setVisibility(View.VISIBLE);
		tipView.animate().translationY(tipView.getHeight());
	}

	/**
	 * Shows a tip naming the nurse line and makes its number a call link. It also replaces the tip
	 * header with the need-help-now text.
	 */
	private void showNurseTip(Nurseline data){
		String tipText = "The " + data.nurseName + getActivity().getString(R.string.nurse_line_is_open);
		SpannableString msg = boldPart(tipText, data.nurseNumber, false);
		Analytics.sendAnalytics(container.getContext(),
				Analytics.TOOL_TIP_OPENED,
				null /* category */,
				null /* action */, null /* label */,
				null /* data */,
				null /* values */
		);
		((TextView) rootView.findViewById(R.id.tip_text)).setText(msg, TextView.BufferType.SPANNABLE);
		((TextView) rootView.findViewById(R.id.tip_text_header)).setText(getActivity().getString(R.string.need_help_now), TextView.BufferType.SPANNABLE);
		((TextView) rootView.findViewById(R.id.tip_text)).setMovementMethod(LinkMovementMethod.getInstance());
		rootView.findViewById(R.id.tip_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.sendAnalytics(CostOfCareDetailsServiceFragment.this.container.getContext(),
						Analytics.TOOL_TIP_CLOSE,
						null /* category */,
						null /* action */, null /* label */,
						null /* data */,
						null /* values */
				);
				View tipView = rootView.findViewById(R.id.tip_view);
				tipView.animate().translationY(tipView.getHeight());
			}
		});
		((TextView) rootView.findViewById(R.id.tip_text)).setMovementMethod(LinkMovementMethod.getInstance());
		View tipView = rootView.findViewById(R.id.tip_view);
		tipView.setVisibility(View.VISIBLE);
		tipView.animate().translationY(tipView.getHeight());
	}

	/**
	 * An empty list returns before setting any adapter, which leaves the expandable list blank.
	 */
	private void loadServices(List<Service> services) {
		if (services.size() == 0) {
			return;
		}
		ExpandableListView elv = (ExpandableListView) rootView.findViewById(R.id.listView);
		final ServiceExpandableListAdapter adapter = new ServiceExpandableListAdapter(
				getActivity(), R.layout.servicelist_group, R.id.header_name,
				R.layout.new_row_generic_list, R.id.main_list_label, services);
		// Group rows are Service entries and child rows are ServiceResult entries, both taken from
		// the adapter by position.
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				Service group = (Service) adapter.getGroup(groupPosition);
				final ServiceResult serv = (ServiceResult) adapter.getChild(
						groupPosition, childPosition);
				SettingsManager mSettings = SettingsManager.getSingleton(getActivity());

				// Hides the list and hands the chosen group and result to the ZIP dialog, so
				// LocationCallback can finish the navigation once a ZIP is entered.
				String zip = LocationUtils.getZip(mSettings);
				// Force the user to enter a ZIP before the result
				if (zip == null) {

					rootView.findViewById(R.id.list).setVisibility(View.GONE);
					// Activity for new loc, in Costs of Care context
					FragmentManager fm = getFragmentManager();
					// Passes this fragment as the listener together with the tapped group and
					// result.
					LocationEntryActivity locationEntry = new LocationEntryActivity(CostOfCareDetailsServiceFragment.this, group, serv);
					locationEntry.show(fm, "fragment_get_zip");
					return true;

				} else {
					ServiceDetailsFragment detailsFragment = new ServiceDetailsFragment();
					detailsFragment.fragmentId = "ServiceDetails"+serv.getId();
					detailsFragment.parentFragment = fragmentId;
					Bundle serviceArgs = new Bundle();
					serviceArgs.putString("serviceDataset",group.getDataset());
					serviceArgs.putParcelable("serviceResult", serv);
					detailsFragment.setArguments(serviceArgs);
					FragmentChangeListener mainActivity = (FragmentChangeListener) getActivity();
					mainActivity.replaceFragment(detailsFragment, "Cost of Care");
				}
				return true;
			}
		});
		// Group indicators are removed and every group is expanded, so all results show without
		// any taps.
		elv.setAdapter(adapter);
		elv.setGroupIndicator(null);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			elv.expandGroup(i);
		}

	}
	/**
	 * Opens ServiceDetailsFragment the same way a child click does when a ZIP is already known,
	 * using the dataset of the group and the result itself.
	 */
	@Override
	public void LocationCallback(Object baseService, Object serviceResult)
	{
		// instanceof is false for null, so the null values sent from the menu path return here
		// without navigating.
		if (! ( baseService instanceof Service) || !(serviceResult instanceof ServiceResult)){
            return;
        }
		Service group = (Service) baseService;
		final ServiceResult serv = (ServiceResult) serviceResult;
		ServiceDetailsFragment detailsFragment = new ServiceDetailsFragment();
		detailsFragment.fragmentId = "ServiceDetails"+serv.getId();
		detailsFragment.parentFragment = fragmentId;
		Bundle args = new Bundle();
		args.putString("serviceDataset",group.getDataset());
		args.putParcelable("serviceResult", serv);
		detailsFragment.setArguments(args);
		FragmentChangeListener mainActivity = (FragmentChangeListener) getActivity();
		mainActivity.replaceFragment(detailsFragment, "Cost of Care");
	}

}

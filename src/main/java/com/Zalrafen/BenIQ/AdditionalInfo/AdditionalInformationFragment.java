/*
 * Builds the additional-information screen. It inflates the list holder, takes the additional info
 * entries from the shared wellness data, sorts them and binds them to expanded_list through
 * AdditionalInfoAdapter. The adapter swaps that list for a detail panel when a row is clicked, and
 * backPressed swaps it back. ApiData's wellness must already be loaded before this view is
 * created.
 */
package com.Zalrafen.BenIQ.AdditionalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.AdditionalInfo;
import com.Zalrafen.BenIQ.api.model.Wellness;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.interfaces.backPressDesired;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.util.Collections;
import java.util.List;

public class AdditionalInformationFragment extends BenIqFragment implements backPressDesired {

	/**
	 * Holds the parent passed to onCreateView, which may be null.
	 */
	public ViewGroup container;
	/**
	 * The adapter and backPressed both look up views through this root.
	 */
	public View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		screen_name = "Additional Info";
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.new_generic_list_holder,
				container, false);
		this.container = container;
		SettingsManager.getSingleton(getActivity());
		
		// A null wellness makes loadAdditionalInformation throw when it reads the entries.
		loadAdditionalInformation(ApiData.getSingleton().wellness);
		
		((MainActivity) getActivity()).notHomeShowing();
		
		return rootView;
	}
	
	private void loadAdditionalInformation(Wellness wellness){
		List<AdditionalInfo> aInfos = wellness.getAdditionalInfo();
		// Sorts the returned list in place using AdditionalInfo's natural ordering, so that list
		// must be mutable.
		Collections.sort(aInfos);
		// The fragment is passed in so row clicks can reach this fragment's views.
		AdditionalInfoAdapter adapter = new AdditionalInfoAdapter(getActivity(), aInfos, AdditionalInformationFragment.this);
		ExpandableListView list = (ExpandableListView) rootView.findViewById(R.id.expanded_list);
		list.setVisibility(View.VISIBLE);
		list.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	

	/**
	 * When the view with id expanded_list is visible, returns false so normal back handling goes
	 * ahead. Otherwise it shows that view, hides the details and consumes the press.
	 */
	@Override
	public boolean backPressed() {
		View list = rootView.findViewById(R.id.expanded_list);
		if (list.getVisibility() == View.VISIBLE){
			return false;
		}
		list.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.details).setVisibility(View.GONE);
		return true;
	}


}

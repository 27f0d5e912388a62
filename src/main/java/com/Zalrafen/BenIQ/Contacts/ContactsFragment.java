/*
 * Shows contact categories from the ApiData singleton and switches between a list panel and a
 * details panel by toggling their visibility. registerSubListItemClickListener gives another
 * ListView the same open-details behaviour ContactNameAdapter uses. backPressed closes an open
 * details panel before letting a back press go elsewhere.
 */
package com.Zalrafen.BenIQ.Contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Contact;
import com.Zalrafen.BenIQ.api.model.ContactsTypes;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.interfaces.backPressDesired;
import com.Zalrafen.BenIQ.menu.MainActivity;

public class ContactsFragment extends BenIqFragment implements backPressDesired {

	private String mUrl;

	public View rootView;
	public ViewGroup container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containerP, Bundle savedInstanceState) {
		this.container = containerP;

		screen_name = "Contacts";

		super.onCreateView(inflater, containerP, savedInstanceState);

		rootView = inflater.inflate(R.layout.new_generic_list_holder, containerP, false);

		// The contacts field must be non-null; a null or empty type list leaves the list without
		// an adapter.
		ContactsTypes contactTypes = ApiData.getSingleton().contacts;

		if ((contactTypes.getContactsTypes() != null) && (contactTypes.getContactsTypes().size() > 0)) {
			// Uses the container's context, so a null container would throw here.
			ContactsTypeAdapter adapter = new ContactsTypeAdapter(containerP.getContext(), contactTypes,
                this);

			final ListView listView = (ListView) rootView.findViewById(R.id.list);
			listView.setAdapter(adapter);
		}

		((MainActivity) this.getActivity()).notHomeShowing();
		return rootView;
	}

	/**
	 * Register list item click listener
	 * @param listView
	 * @param contactAdapter
	 */
	public void registerSubListItemClickListener(ListView listView, final ArrayAdapter<Contact> contactAdapter) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The adapter must be the one bound to listView so that position picks the tapped
				// contact.
				Contact curr = contactAdapter.getItem(position);
				View contactView = getView();
				ListView detailList = (ListView) contactView.findViewById(R.id.detail_list);
				detailList.setVisibility(View.VISIBLE);
				detailList.setAdapter(new ContactAdapter(getActivity(), curr));
				TextView t = (TextView) contactView.findViewById(R.id.header_title);
				t.setText(curr.getName());
				contactView.findViewById(R.id.list).setVisibility(View.GONE);
				contactView.findViewById(R.id.details).setVisibility(View.VISIBLE);
				contactView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						View contactView = getView();
						contactView.findViewById(R.id.list).setVisibility(View.VISIBLE);
						contactView.findViewById(R.id.details).setVisibility(View.GONE);
					}
				});

			}
		});
	}

	@Override
	public boolean backPressed() {
		// Returns false while the list is showing so the press is handled elsewhere. With details
		// open, a first press shows the list and returns true, and a second returns false.
		if (rootView.findViewById(R.id.list).getVisibility() == View.VISIBLE) {
			return false;
		}

		rootView.findViewById(R.id.list).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.details).setVisibility(View.GONE);

		return true;
	}
}

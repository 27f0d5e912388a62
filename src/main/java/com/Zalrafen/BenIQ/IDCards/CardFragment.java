/*
 * Lists the saved cards and starts the capture of a new card from the add button or the menu. On
 * each resume a background task calls Card.cleanUpPermissions, then loads the cards on the main
 * thread and shows either the list or the empty text. onDestroyView clears the view references, so
 * a task that finishes later skips the update.
 */
package com.Zalrafen.BenIQ.IDCards;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.data.Card;
import com.Zalrafen.BenIQ.data.DataCard;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.util.List;

public class CardFragment extends BenIqFragment {
	private ListView mList;
	public ViewGroup container;
	public View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		screen_name = "ID Cards";
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout holds the list, the empty text and the add button that are looked up below
		// and in updateList.
		rootView = inflater.inflate(R.layout.new_cardlist, container, false);
		this.container = container;
		View.OnClickListener left = new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CameraActivity.class);
				// NO_HISTORY keeps the camera screen off the back stack once the user leaves it.
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.putExtra("isFront", true);
				startActivity(i);
			}
		};

		mEmptyView = rootView.findViewById(R.id.text_empty);
		rootView.findViewById(R.id.btnAddCard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CameraActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.putExtra("isFront", true);
				startActivity(i);
			}
		});
		this.setHasOptionsMenu(true);
		((MainActivity) getActivity()).notHomeShowing();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list shows cards saved or deleted on other screens.
		new UpdateCards().execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mList = null;
		mEmptyView = null;
		container = null;
		rootView = null;
	}

	private class UpdateCards extends AsyncTask<Void, Void, Void> {
		// The fragment may be detached and its view gone before the task runs or ends
		private final Context context = getActivity().getApplicationContext();

		@Override
		protected Void doInBackground(Void... v) {
			Card.cleanUpPermissions(context);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// rootView is null once the view is destroyed, and then the finished task does
			// nothing.
			if (rootView != null)
				updateList();
		}
	}

	private View mEmptyView;

	private void updateList() {
		// The cards are read on the main thread, after the cleanup has finished.
		List<DataCard> result = Card.getCards(getActivity());
		// A null or empty result hides the list and shows the empty text in its place.
		if (result == null || result.size() < 1) {
			mEmptyView.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.list).setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			CardAdapter adapter = new CardAdapter(getActivity(), result);
			ListView listView = (ListView) rootView.findViewById(R.id.list);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater mi) {
		mi.inflate(R.menu.cardlist, menu);
		super.onCreateOptionsMenu(menu, mi);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			Intent i = new Intent(getActivity(), CameraActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.putExtra("isFront", true);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

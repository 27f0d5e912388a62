/*
 * Shows contact names as rows. A tap switches the owning ContactsFragment from its list panel to a
 * details panel. That panel is backed by a new ContactAdapter for the chosen contact, and the
 * close button is wired to switch back. Count and item lookup read the list given at construction,
 * so a null list shows no rows. The fragment's view must contain detail_list, header_title, list,
 * details and close_btn.
 */
package com.Zalrafen.BenIQ.Contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Contact;
import com.Zalrafen.BenIQ.views.CustomFontTextView;

import java.util.List;

/**
 * Contact name adapter
 */
public class ContactNameAdapter extends ArrayAdapter<Contact> {

	private List<Contact> contacts;
	private LayoutInflater mInflater;
	private Context mContext;
	private ContactsFragment contactFragment;

	public ContactNameAdapter(Context context, List<Contact> objects, ContactsFragment fragment) {
		super(context, R.layout.new_selected_list_level_1, objects);
		// Held by reference and also handed to the superclass, so both see the same list.
		contacts = objects;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		contactFragment = fragment;
	}

	@Override
	public int getCount() {
		if (contacts != null) {
			return contacts.size();
		}

		return 0;
	}

	@Override
	public Contact getItem(int position) {
		if (contacts != null) {
			return contacts.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type lets any recycled row be rebound at any position.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Feeds each row view back in as convertView, so one view is inflated and rebound for every
	 * position, then measured. Heights of 100, 100 and 140 give 340. Each rebind also replaces
	 * that view's listeners.
	 */
	public int getNeededHeight() {
		int neededHeight = 0;
		View view = null;

		for (int cnt = 0; cnt < getCount(); cnt++) {
			view = getView(cnt, view, null);
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			neededHeight += view.getMeasuredHeight();
		}

		return neededHeight;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_selected_list_level_1, parent, false);

			viewHolder.text = (TextView) convertView.findViewById(R.id.name_entry);
			viewHolder.topDivider = convertView.findViewById(R.id.top_divider);
			viewHolder.disclosure = convertView.findViewById(R.id.disclosure);
			viewHolder.bottom_divider = convertView.findViewById(R.id.bottom_divider);
			// Same id as text, so both fields hold the same view; the font is applied once at
			// inflation.
			viewHolder.name_entry = (CustomFontTextView) convertView.findViewById(R.id.name_entry);
			// Recorded only when the view is inflated and left unchanged when it is reused.
			viewHolder.position = position;

			// Setup done once per inflated view; recycled views keep these settings.
			viewHolder.topDivider.setVisibility(View.INVISIBLE);
			viewHolder.disclosure.setVisibility(View.VISIBLE);
			viewHolder.name_entry.setFont(mContext, "OpenSans");
			viewHolder.bottom_divider.setVisibility(View.VISIBLE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Contact curr = getItem(position);

		viewHolder.text.setText(curr.getName());

		// Reset on every bind because a recycled view may last have been the final row.
		if (position == getCount() - 1) {
			viewHolder.bottom_divider.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.bottom_divider.setVisibility(View.VISIBLE);
		}

		// Listeners are replaced on every bind so they capture the current position rather than
		// the one the view was first built for.
		addClickListener(convertView, position);

		return convertView;
	}

	private void addClickListener(View convertView, final int position) {

		// Consuming the release stops the view's own touch handling from seeing it. The click
		// listener below then runs only for clicks that do not come from touch, such as
		// performClick.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("Touch tests", "touch inside inner list");
					Contact curr = getItem(position);
					// Null once the fragment's view is gone, which would make the lookups below
					// throw.
					View contactView = contactFragment.getView();
					ListView detailList = (ListView) contactView.findViewById(R.id.detail_list);
					detailList.setVisibility(View.VISIBLE);
					detailList.setAdapter(new ContactAdapter(mContext, curr));
					TextView t = (TextView) contactView.findViewById(R.id.header_title);
					t.setText(curr.getName());
					contactView.findViewById(R.id.list).setVisibility(View.GONE);
					contactView.findViewById(R.id.details).setVisibility(View.VISIBLE);
					// The close button's listener is replaced on each tap; it only swaps the
					// panels back.
					contactView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							View contactView = contactFragment.getView();
							contactView.findViewById(R.id.list).setVisibility(View.VISIBLE);
							contactView.findViewById(R.id.details).setVisibility(View.GONE);
						}
					});
					return true;
				} else
					return false;
			}

		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("touch tests", "Click event in inner list");
				Contact curr = getItem(position);
				View contactView = contactFragment.getView();
				ListView detailList = (ListView) contactView.findViewById(R.id.detail_list);
				detailList.setVisibility(View.VISIBLE);
				detailList.setAdapter(new ContactAdapter(mContext, curr));
				TextView t = (TextView) contactView.findViewById(R.id.header_title);
				t.setText(curr.getName());
				contactView.findViewById(R.id.list).setVisibility(View.GONE);
				contactView.findViewById(R.id.details).setVisibility(View.VISIBLE);
				contactView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						View contactView = contactFragment.getView();
						contactView.findViewById(R.id.list).setVisibility(View.VISIBLE);
						contactView.findViewById(R.id.details).setVisibility(View.GONE);
					}
				});
			}
		});

	}

	private static class ViewHolder {
		TextView text;
		int position;
		View topDivider;
		View disclosure;
		View bottom_divider;
		CustomFontTextView name_entry;
	}
}

/*
 * Adapts the saved cards to a list and adds one trailing row for adding a new card. getCount
 * reports one more than the list size, and getItem returns null for that extra position. getView
 * uses the null to pick between the add row, which opens CameraActivity for the front side, and a
 * card row, which loads the card by id and opens CardDetailActivity. getNeededHeight builds and
 * measures every row to total the list's height.
 */
package com.Zalrafen.BenIQ.IDCards;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.data.Card;
import com.Zalrafen.BenIQ.data.DataCard;
import com.Zalrafen.BenIQ.views.CustomFontTextView;

import java.util.List;

public class CardAdapter extends ArrayAdapter<DataCard> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DataCard> cards;
	public CardAdapter(Context context, List<DataCard> cards) {
		super(context, R.layout.new_selected_list_level_1, cards);
		this.cards = cards;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	@Override
	public int getCount() {
		// add one for the 'add a new card' row
		return (cards != null) ? cards.size() + 1 : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public DataCard getItem(int position) {
		// Any position at or past the list size yields null, which getView treats as the add row.
		return (cards != null && cards.size() > position) ? cards.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Each row is built fresh through getView with no parent and measured unconstrained. For two
	 * cards this sums three row heights, the add row included.
	 */
	public int getNeededHeight() {
		int totalHeight=0;
		for (int i = 0; i < getCount(); i++) {
			View dummy = getView(i,null,null);
			dummy.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight += dummy.getMeasuredHeight();
		}
		return totalHeight;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is ignored, so each row
		// gets a fresh listener.
		convertView = mInflater.inflate(R.layout.new_row_generic_list, parent, false);

		final CustomFontTextView text = ((CustomFontTextView) convertView.findViewById(R.id.main_list_label));

		// hide the final divider
		if (position >= (getCount() - 1))
			convertView.findViewById(R.id.row_divider).setVisibility(View.INVISIBLE);

		final DataCard item = getItem(position);

		if (item == null) {
			text.setText("Add a new card");
			text.setFont(mContext, "OPENSANS_ITALIC");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CameraActivity.class);
					// NO_HISTORY keeps the camera out of the back stack once it is left.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					// No EXTRA_CARD is sent, so CameraActivity gets a null card and a new one is
					// created when the picture is taken.
					intent.putExtra(CameraActivity.EXTRA_IS_FRONT, true);
					mContext.startActivity(intent);
				}
			});
		} else {
			text.setText(item.card_name);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CardDetailActivity.class);
					// The card is loaded by id only when the row is tapped, not while the list is
					// built.
					Card card = Card.getCard(mContext, item.card_id);
					intent.putExtra("card", card);
					mContext.startActivity(intent);
				}
			});
		}

		return convertView;
	}
}

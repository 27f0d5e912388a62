/*
 * Lists the contact types as 40 dp rows showing each type's label. Touching or clicking a row
 * stores its position in selectedRow and calls notifyDataSetChanged, so the list redraws with at
 * most one row in the expanded view type. The expanded row embeds a ContactNameAdapter list of
 * that type's contacts, grows to fit it, turns blue-gray and shows a close button that sets
 * selectedRow back to -1. getNurseline searches the same model for a nurse-line contact's phone
 * number. startToLeaveApp is a static helper that logs an analytics event and starts a VIEW intent
 * for a web, email, phone or map target.
 */
package com.Zalrafen.BenIQ.Contacts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Contact;
import com.Zalrafen.BenIQ.api.model.ContactAttribute;
import com.Zalrafen.BenIQ.api.model.ContactType;
import com.Zalrafen.BenIQ.api.model.ContactsTypes;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.data.Nurseline;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This is the primary list on the screen. It groups contacts and sub-contacts togethers and
 * lets the user expand a caregory
 *
 */
public class ContactsTypeAdapter extends ArrayAdapter<ContactType> {
	/**
	 * Codes for the type argument of startToLeaveApp; a value outside these four makes it do
	 * nothing.
	 */
	public static final int WEB=1;
	public static final int ADDRESS=2;
	public static final int CALL=3;
	public static final int EMAIL=4;
	
	/**
	 * TYPE_EXPANDED marks the one expanded row. Both values must stay below getViewTypeCount().
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_EXPANDED = 1;
	
	private LayoutInflater mInflater;
	private Context mContext;
	private ContactsFragment contactFragment;

	/**
	 * Caches a row's child views; it is stored in the row's tag when first inflated and read back
	 * when the ListView hands the row in again for reuse.
	 */
	private static class ViewHolder {
		public TextView text;
		public ListView list;
		public View row_layout;
		public View row_divider;
		public View disclosure;
		public View close_button;
		public View close_button_img;
	}

	
	/**
	 * Its types list is the adapter's backing array and is also what getView and getNurseline
	 * index by position.
	 */
	private ContactsTypes contacts;
	/**
	 * Position of the one expanded row, or -1 when every row is collapsed; written only by the row
	 * and close-button listeners in getView.
	 */
	private int selectedRow=-1;
	private int previousSelection=-1;
	private SimpleDateFormat dateFormater = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
	
	public ContactsTypeAdapter(Context context, ContactsTypes contacts, ContactsFragment contactFragment) {
		// The list given to super is the same one getView reads, so getCount matches the positions
		// getView is asked for.
		super(context,R.layout.new_row_generic_list, contacts.getContactsTypes());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext=context;
		this.contacts=contacts;
		this.contactFragment=contactFragment;
	}

	@Override
	public int getViewTypeCount() {
		//The expanded row gets its own view type
		return 2;
	}

	/**
	 * With selectedRow at -1 no position matches, so every row reports TYPE_ITEM.
	 */
	@Override
	public int getItemViewType(int position) {
		int rowType = TYPE_ITEM;
		if (position==selectedRow) {
			rowType = TYPE_EXPANDED;
		}
		
		
		return rowType;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//return any previously inflated views to recycle
		ViewHolder holder = new ViewHolder();  // view lookup cache stored in tag

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_row_generic_list, parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.main_list_label);
			holder.list = (ListView) convertView
					.findViewById(R.id.list);
			// The logo views are hidden and the label gets a 10 pixel left margin (setMargins
			// takes pixels), done once per inflated row.
			convertView.findViewById(R.id.main_list_logo_text).setVisibility(View.GONE);
			convertView.findViewById(R.id.main_list_logo_img).setVisibility(View.GONE);
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.text.getLayoutParams();
			params.setMargins(10, 0, 0, 0);
			holder.text.setLayoutParams(params);
			holder.list.setVisibility(View.GONE);
			holder.row_layout=convertView.findViewById(R.id.row_layout);
			holder.close_button=convertView.findViewById(R.id.main_list_close_button_img);
			holder.row_divider=convertView.findViewById(R.id.row_divider);
			holder.disclosure=convertView.findViewById(R.id.disclosure);
			holder.close_button_img=convertView.findViewById(R.id.main_list_close_button_img);
			
			// Cache the viewHolder object inside the fresh view
			convertView.setTag(holder);
		}else
	    {
	        //no need to do findViewById on everything, retrieve the view holder object once again
	        holder = (ViewHolder)convertView.getTag();
	    }
		
		// Read from contacts rather than getItem; both refer to the same list.
		ContactType c= contacts.getContactsTypes().get(position);

		//reset the row to its collapsed state
		holder.list.setVisibility(View.GONE);
		holder.row_layout.setBackgroundColor(Color.TRANSPARENT);
		holder.close_button.setVisibility(View.INVISIBLE);
		
		int height =0;
		Resources r = convertView.getResources();
		// Collapsed height is 40 dp in pixels, e.g. 80 px on a display with density 2.0;
		// AbsListView.LayoutParams is the type a ListView child needs.
		height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		

		holder.text.setText(c.getType());
		if (selectedRow==position) {
			// A new ContactNameAdapter is built on each redraw of the expanded row, so it always
			// reflects the current contacts of that type.
			ContactNameAdapter adapter=new ContactNameAdapter(mContext,c.getContacts(), contactFragment);

			holder.list.setAdapter(adapter);
			holder.list.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
			int extra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
			// Example: a needed height of 300 px plus 50 dp at density 2.0 (100 px) gives a 400 px
			// row.
			height = adapter.getNeededHeight()+ extra; //add 50 for a bit of padding at the bottom
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			
			
			holder.list.setVisibility(View.VISIBLE);
			holder.row_layout.setBackgroundColor(contactFragment.getResources().getColor(R.color.blue_gray_title));
			holder.close_button.setVisibility(View.VISIBLE);
			holder.close_button_img.setVisibility(View.VISIBLE);
			holder.row_divider.setVisibility(View.GONE);
			holder.disclosure.setVisibility(View.GONE);
			// Both the touch and click listeners collapse the row by setting selectedRow to -1 and
			// redrawing, which makes every row render as TYPE_ITEM.
			holder.close_button.setOnTouchListener(new View.OnTouchListener () {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_UP) {
						Log.d("tracking","close button clicked");
				        selectedRow=-1;
				        notifyDataSetChanged();
						return true;
					}
					return false;
				}
			});
			holder.close_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("tracking","close button clicked");
			        selectedRow=-1;
			        notifyDataSetChanged();
				}
			});
		}
		
		// Hides the divider on the expanded row and on the row just above it; with selectedRow 3,
		// rows 2 and 3 have no divider.
		if ( (position+1)==selectedRow || position==selectedRow) {
			holder.row_divider.setVisibility(View.GONE);
		}else {
			holder.row_divider.setVisibility(View.VISIBLE);
		}

		
		
		
		// Listeners are reattached on every getView because rows are recycled and each closure
		// captures this call's position. Lifting a finger on a collapsed row selects it and
		// consumes the event; on the already expanded row it returns false, leaving the touch to
		// other handlers.
		convertView.setOnTouchListener(new View.OnTouchListener() {     
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					if (selectedRow==position) {
						return false;
					}
					selectedRow=position;
					Log.d("Ben-IQ","touched");
					notifyDataSetChanged();
					return true;
				}
				
				return false;
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
             	selectedRow=position;
             	Log.d("Ben-IQ","clicked");
                 notifyDataSetChanged();
             }
         }); 
		
		
		return convertView;
	}

	
	/**
	 * The position doubles as the row id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans types in order, then their contacts, matching the lowercased name against either
	 * nurse-line string resource as is, so only a lowercase resource text can match. For a
	 * matching contact the first attribute whose label contains "phone" (e.g. "Mobile Phone")
	 * supplies the number; a match without one lets the scan continue. Returns null if nothing
	 * matches.
	 */
	public Nurseline getNurseline() {
		for ( int i = 0 ; i < contacts.getContactsTypes().size() ; i++){
			ContactType ct= contacts.getContactsTypes().get(i);
			for (int j=0; j< ct.getContacts().size() ; j++){
				Contact con=ct.getContacts().get(j);
				String name=con.getName().toLowerCase();
				if (name.contains(mContext.getString(R.string.nurse_line)) || name.contains(mContext.getString(R.string.nurseline))){
					//we found it
					for ( int k=0; k < con.getContactAttributes().size() ; k++){
						ContactAttribute ca=con.getContactAttributes().get(k);
						if (ca.getLabel().toLowerCase().contains("phone")){
							Nurseline nl=new Nurseline();
							nl.nurseName=con.getName();
							nl.nurseNumber=ca.getValue();
							return nl;
						}
					}
				}
				
			}
			
		}
		return null;
	}
	

	


	
	/**
	 * A null screenName is reported as "ImportantContactsActivity". Each branch sends its
	 * analytics event before starting the activity.
	 */
	public static void startToLeaveApp(Context mContext, String url, int type,
			String screenName) {
		if (type==WEB) {
		      if (!(url.startsWith("http://") || url.startsWith("https://"))) {
		            url = "http://" + url;
		      }
		      Analytics.sendAnalytics(mContext, Analytics.WEBSITE_VISIT,
						screenName==null?"ImportantContactsActivity":screenName, null, url, null, null);
	          mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}else if (type==EMAIL) {
		      Analytics.sendAnalytics(mContext, Analytics.EMAIL,
						screenName==null?"ImportantContactsActivity":screenName, null, url, null, null);
			   	// The address is turned into a mailto: URI and the phone number into a tel: URI.
			   	mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+url)));			
		} else if (type==CALL) {
		      Analytics.sendAnalytics(mContext, Analytics.PHONE_CALL,
						screenName==null?"ImportantContactsActivity":screenName, null, url, null, null);
		      mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+url))); 
		}else if (type==ADDRESS) {
		      Analytics.sendAnalytics(mContext, Analytics.MAP_VISIT,
						screenName==null?"ImportantContactsActivity":screenName, null, url, null, null);
	    	//this is an address
		      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		      // Restricts the intent to the Google Maps package; if that package is absent,
		      // startActivity throws ActivityNotFoundException.
		      i.setPackage("com.google.android.apps.maps");
		      mContext.startActivity(i);
		}
		
	}

}

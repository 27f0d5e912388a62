package com.Zalrafen.BenIQ.Contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Contact;
import com.Zalrafen.BenIQ.api.model.ContactAttribute;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.interfaces.FragmentChangeListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactAdapter extends ArrayAdapter<ContactAttribute> {

	/**
	 * Link kinds understood by startToLeaveApp; row taps here only produce WEB, EMAIL and CALL.
	 */
	public static final int WEB = 1;
	public static final int ADDRESS = 2;
	public static final int CALL = 3;
	public static final int EMAIL = 4;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private FragmentChangeListener fragmentChangeListener;
	private LayoutInflater mInflater;
	private Contact contact;
	private Context mContext;
	private SimpleDateFormat dateFormater = new SimpleDateFormat("MMM yyyy", Locale.getDefault());

	public ContactAdapter(Context context, Contact contact) {
		// getView reads contact.getContactAttributes() directly by position, so that list and the
		// adapter's backing list must stay the same.
		super(context, R.layout.new_contact_detail, contact.getContactAttributes());
		this.contact = contact;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();

		// this would be called when a new view should be inflated
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_contact_detail_row, parent, false);

			viewHolder.name_text = (TextView) convertView.findViewById(R.id.name_entry);
			viewHolder.value_text = (TextView) convertView.findViewById(R.id.value_entry);

			convertView.setTag(viewHolder);
			// Attached once per inflated view; it reads the value text at click time, so it works
			// for whichever attribute the recycled row now shows.
			addClickListener(convertView);
		} else {
			// no need for a new view, just reuse the old one
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ContactAttribute curr = contact.getContactAttributes().get(position);
		// A null label would throw here.
		viewHolder.name_text.setText(curr.getLabel().toUpperCase());
		viewHolder.value_text.setText(curr.getValue());

		return convertView;
	}

	private void addClickListener(View convertView) {

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean isItValidLink = false;
				String url = ((TextView) v.findViewById(R.id.value_entry)).getText().toString();

				Matcher emailMatcher = emailPattern.matcher(url);

				if (emailMatcher.matches() == true) {
					ContactAdapter.startToLeaveApp(mContext, url, EMAIL, null);
				} else {
					try {
						new URL(url);
						ContactAdapter.startToLeaveApp(mContext, url, WEB, null);
						isItValidLink = true;
					} catch (MalformedURLException e) {

					}
					if (isItValidLink == false) {

						// Spaces are removed only for matching; the original text, spaces
						// included, is what gets dialed.
						Matcher phoneMatcher = phonePattern.matcher(url.replace(" ", ""));
						// Matches any run of digits filling the whole string, so "555 1234"
						// becomes "5551234" and counts as a phone number.
						Matcher phoneMatcher2 = phonePatternOnlyNumbers.matcher(url.replace(" ", ""));
						if (phoneMatcher.matches() || phoneMatcher2.matches()) {
							ContactAdapter.startToLeaveApp(mContext, url, CALL, null);
						} else {
							try {
								new URL("http://" + url);
								ContactAdapter.startToLeaveApp(mContext, "http://" + url, WEB, null);
							} catch (MalformedURLException e) {

							}
						}
					}

				}

			}
		});

	}

	private final Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
	/**
	 * An optional digit and hyphen come first. Then either an optional "555-" or "(555)" with
	 * optional space plus "555-", or "555" with an optional dot, "555" and that same dot again.
	 * Four digits follow. "1-555-555-1234" and "555.555.1234" both match.
	 */
	private final Pattern phonePattern = Pattern
			.compile("^" + "\\d?\\-?" + // +1 country
											// code
					"((\\d{3}-|\\(\\d{3}\\)\\s?)?\\d{3}-|" + // 111-
					"^\\d{3}(\\.)?\\d{3}\\3)" + "\\d{4}" + // 1234
					"$");
	private final Pattern phonePatternOnlyNumbers = Pattern.compile("^" + "\\d+");

	/**
	 * Shows a confirmation dialog whose message and action depend on typeOfLink. An unknown type
	 * shows no message, and OK does nothing. A null screenName is reported to analytics as
	 * "ImportantContactsActivity". The context must be able to host a dialog.
	 */
	public static void startToLeaveApp(final Context context, final String fUrl, final int typeOfLink, final String screenName) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		if (typeOfLink == ContactAdapter.WEB)
			alertDialog.setMessage(R.string.continue_web_message);
		else if (typeOfLink == ContactAdapter.EMAIL)
			alertDialog.setMessage(R.string.continue_email_message);
		else if (typeOfLink == ContactAdapter.CALL)
			alertDialog.setMessage(R.string.call);
		else if (typeOfLink == ContactAdapter.ADDRESS)
			alertDialog.setMessage(R.string.continue_address_message);

		// The chosen action runs only when the user confirms; typeOfLink picks both the intent and
		// the Analytics event.
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				if (typeOfLink == ContactAdapter.WEB) {
					String url = fUrl;
					// Row taps already add a protocol, so this matters for other callers passing a
					// bare host such as "example.com".
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					Analytics.sendAnalytics(context, Analytics.WEBSITE_VISIT, screenName == null ? "ImportantContactsActivity" : screenName,null, url, null, null);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(intent);

				} else if (typeOfLink == ContactAdapter.EMAIL) {
					Analytics.sendAnalytics(context, Analytics.EMAIL, screenName == null ? "ImportantContactsActivity" : screenName,null, fUrl, null, null);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + fUrl));
					context.startActivity(intent);
				} else if (typeOfLink == ContactAdapter.CALL) {
					Analytics.sendAnalytics(context, Analytics.PHONE_CALL, screenName == null ? "ImportantContactsActivity" : screenName,null, fUrl, null, null);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + fUrl));
					context.startActivity(intent);
				} else if (typeOfLink == ContactAdapter.ADDRESS) {
					Analytics.sendAnalytics(context, Analytics.MAP_VISIT, screenName == null ? "ImportantContactsActivity" : screenName,null, fUrl, null, null);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fUrl));
					// Limits the intent to that maps app; if it is not installed, startActivity
					// throws ActivityNotFoundException.
					intent.setPackage("com.google.android.apps.maps");
					context.startActivity(intent);
				}
			}
		});
		// Cancel needs no work; the dialog dismisses itself when either button is pressed.
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.create().show();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView name_text;
		TextView value_text;
	}

}

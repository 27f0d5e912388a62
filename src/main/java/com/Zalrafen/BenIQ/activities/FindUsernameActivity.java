/*
 * Full-screen page whose back button just finishes the activity, returning to whatever launched
 * it. Its body text gets one white, clickable substring that passes a support email address to
 * ContactsTypeAdapter.startToLeaveApp. Analytics come from BenIqActivity under the name set here.
 */
package com.Zalrafen.BenIQ.activities;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.Zalrafen.BenIQ.Contacts.ContactsTypeAdapter;
import com.Zalrafen.BenIQ.R;

public class FindUsernameActivity extends BenIqActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before onResume, where the base class sends the view event using this name.
		screen_name = "Find Username";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findusername);
		findViewById(R.id.button_back_to_login).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		// hide the status bar
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		//hide the action bar
		ActionBar actionBar = getActionBar();
		if (actionBar!= null){
			actionBar.hide();
		}
		
		//find text and make the e-mail address clickable
		String bodyText = getString(R.string.you_can_find_your_key);
		TextView body = (TextView) findViewById(R.id.findusername_body);
		SpannableString ss = new SpannableString(bodyText);
		ClickableSpan beniqClickable = new ClickableSpan() {

			@Override
			public void onClick(View arg0) {
				ContactsTypeAdapter.startToLeaveApp(FindUsernameActivity.this,"support@company.example", ContactsTypeAdapter.EMAIL, "FindUsernameActivity");
			}
		};
		// position of the e-mail link within the body text
		String linkText = getString(R.string.you_can_find_your_key_link);
		// The link string must occur inside the body text; if indexOf returns -1 the span range
		// starts negative and setSpan rejects it. With body "Write to us here" and link "here",
		// start is 12 and end 16.
		int startSpan=bodyText.indexOf(linkText);
		int endSpan=startSpan+linkText.length();
		
		//set link property of text
		ss.setSpan(beniqClickable, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
		//make link bright color
		ss.setSpan(new ForegroundColorSpan(Color.WHITE),startSpan,endSpan,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		// Without LinkMovementMethod the ClickableSpan is only drawn and never receives taps.
		body.setMovementMethod(LinkMovementMethod.getInstance());
		
		body.setText(ss, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
}

/*
 * Splash screen that shows the splash layout, loads the settings singleton, and at once replaces
 * itself with LoginActivity.
 */
package com.Zalrafen.BenIQ.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ZalrafenApi;
import com.Zalrafen.BenIQ.data.SettingsManager;

public class LauncherActivity extends Activity {
	SettingsManager settings=null;

	ZalrafenApi api=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		settings=SettingsManager.getSingleton(this);
		
		startNextActivity();
	}
	//start the login screen and close the launcher
	private void startNextActivity() {
		Intent intent;

		intent=new Intent(this, LoginActivity.class);

		// finish only marks this activity to close, so startActivity still runs; Back from login
		// then skips the splash.
		finish();		
		startActivity(intent);
	}
}

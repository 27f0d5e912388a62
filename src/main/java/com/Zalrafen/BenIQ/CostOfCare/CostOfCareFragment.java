/*
 * Shows an external cost-lookup web page in a WebView, using the client id from the settings to
 * pick the plan. JavaScript is on, every link stays inside the WebView, and the loading spinner is
 * hidden once a page finishes or fails to load.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.menu.MainActivity;

public class CostOfCareFragment extends BenIqFragment {

	public ViewGroup container;
	public View rootView;
	private ProgressBar spinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screen_name = "Cost Of Care Top Level";
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.coc_web_view, container, false);
		this.container = container;
		spinner=(ProgressBar)rootView.findViewById(R.id.loadingSpinner);

		SettingsManager settingsMngr = SettingsManager.getSingleton(getActivity());
		String clientId = settingsMngr.getClientId();

		WebView mWebView = (WebView) rootView.findViewById(R.id.webview);
		// Must be set before loadUrl so the first page already uses the custom client.
		mWebView.setWebViewClient(new CustomWebViewClient());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
		// The same client id fills both query parameters without URL encoding, for example "abc"
		// gives cc=abc&planid=abc, so it must be URL-safe.
		String url = "https://healthcarebluebook.com/page_Landing.aspx?cc=" + clientId + "&planid=" + clientId;
		mWebView.loadUrl(url);

		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.homeShowing();
		return rootView;
	}

	public boolean onClose() {
		return true;
	}

	private class CustomWebViewClient extends WebViewClient {

		/**
		 * Loading the URL in the same view and returning true keeps navigation inside the app
		 * instead of handing it to a browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			spinner.setVisibility(View.GONE);
		}
		/**
		 * Older error callback signature. Hiding the spinner here keeps it from spinning forever
		 * when a load fails.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			spinner.setVisibility(View.GONE);
		}

	}
}

/*
 * Shows a fixed terms-and-conditions page in a WebView behind a cancelable loading dialog, and
 * reports RESULT_OK to the caller once a page finishes loading.
 */
package com.Zalrafen.BenIQ.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Zalrafen.BenIQ.R;

public class WebViewActivity extends BenIqActivity {
    public static final String TERMS_CONDITIONS = "http://www.insurer.example/Legal-Notices/Pages/Terms-And-Conditions.aspx";
    private WebView webView;

    @Override
    public void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.webview);

        Intent intent = getIntent();
        // Defaults to true, so the status bar stays visible unless the caller passes ShowHeader as
        // false.
        boolean showHeader = intent.getBooleanExtra("ShowHeader", true);
        if (!showHeader) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setBuiltInZoomControls(true);
        final Dialog dialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
        dialog.setCancelable(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Until some page finishes loading, the result stays at the default
                // RESULT_CANCELED, so the caller can tell whether loading completed.
                setResult(Activity.RESULT_OK);
                // onPageFinished can fire more than once, for example after redirects, and the
                // user may already have cancelled the dialog; hence the isShowing check.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The page is always the constant above; nothing in the intent changes which page loads.
        webView.loadUrl(TERMS_CONDITIONS);
    }
}

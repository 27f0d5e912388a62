/*
 * Shows the cost-of-care help as its own screen: it inflates the detail layout, puts the
 * dont_overpay string in the header and renders how_to_use_coc_text as HTML in the body.
 * HelpScreenAdapter shows the same two strings inline in the help screen's details pane.
 */
package com.Zalrafen.BenIQ.Help;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;

/**
 * HowToUseCostOfCare used for adding the heading to the how to use
 * cost of care screen within the help section of the application.
 */
public class HowToUseCostOfCareFragment extends BenIqFragment {
    public ViewGroup container;
    public View rootView;
    public String parentFragment = "Help";
    public String fragmentId = "HowToUseCostOfCare";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.detail, container, false);

        TextView title = (TextView) rootView.findViewById(R.id.header);
        title.setText(getActivity().getString(R.string.dont_overpay));

        TextView text = (TextView) rootView.findViewById(R.id.body);

        // Html.fromHtml turns the string's markup into styled spans, so tags render as formatting
        // instead of appearing as literal text in the body.
        Spanned spanText = Html.fromHtml(getActivity().getString(R.string.how_to_use_coc_text));
        text.setText(spanText);

        // Keeps the parent container passed in by the framework, which is available only during
        // this call.
        this.container = container;
        return rootView;
    }

    @Override
    public void onResume () {
        super.onResume();
    }
}

/*
 * Shows a plain detail screen built from its arguments Bundle: the header string goes into a
 * multi-line text view, the body into a second view, and the date view is hidden. The fragment
 * must be created with arguments, because onCreateView reads them without a null check.
 */
package com.Zalrafen.BenIQ.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;

public class GenericDetailFragment extends BenIqFragment {
    public String parentFragment = "Additional Info";
    public String fragmentId = "Detail";

    public static final String HEADER = "header";
    public static final String BODY = "body";
    public static final String TITLE = "title";
    public static final String TITLE_LOGO = "title_logo";

    public View rootView;
    public ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.detail, container, false);
        this.container = container;

        Bundle args = this.getArguments();
        String header = (String)args.get(HEADER);
        String body = (String)args.get(BODY);
        String title = (String)args.get(TITLE);
        // -1 marks that no TITLE_LOGO was supplied; getInt is only called once the key is known to
        // exist.
        int logo = -1;
        if(args.containsKey(TITLE_LOGO)) {
            logo = args.getInt(TITLE_LOGO);
        }

        // logo and title are read but not displayed yet
        if((title == null) || (title.isEmpty())) {
        }
        else {
        }

        TextView descHeaderEl = (TextView)rootView.findViewById(R.id.header);
        // Turning off single-line mode lets a long header wrap instead of being cut to one line.
        descHeaderEl.setSingleLine(false);
        descHeaderEl.setText(header);

        TextView descEl = (TextView)rootView.findViewById(R.id.body);
        descEl.setText(body);

        rootView.findViewById(R.id.date).setVisibility(View.GONE);

        return rootView;
    }



}

/*
 * Binds FaqQuestion items into rows of a caller-supplied layout, setting the label to the question
 * text and hiding the logo image. Recycled rows are rebound in place, and the layout must contain
 * main_list_label and main_list_logo_img.
 */
package com.Zalrafen.BenIQ.Help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.FaqQuestion;

import java.util.List;

/**
 * FaqQuestionAdapter - adapter used for placing the frequently asked questions into
 * the Help section of the application.
 */
public class FaqQuestionAdapter extends ArrayAdapter<FaqQuestion> {

    private LayoutInflater mInflater;

    /**
     * Kept so getView inflates the same layout that was passed to the superclass.
     */
    private int mResource;

    public FaqQuestionAdapter(Context context, int resource, List<FaqQuestion> objects) {
        super(context, resource, objects);
        mResource = resource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row needs only rebinding, since both the label and the logo visibility are
        // set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }

        final FaqQuestion item = getItem(position);

        ((TextView)convertView.findViewById(R.id.main_list_label)).setText(item.getQuestion());

        // Hidden on every bind, so a recycled row can never show the logo.
        convertView.findViewById(R.id.main_list_logo_img).setVisibility(View.GONE);

        return convertView;
    }
}

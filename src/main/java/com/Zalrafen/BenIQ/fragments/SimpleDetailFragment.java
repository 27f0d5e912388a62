/*
 * Shows one SimpleDescription passed under DETAIL, with its title and multi-line description, and
 * sets the activity title from TITLE. When MESSAGE_TYPE is present it also works as a message
 * view. An envelope button toggles a read flag kept in SettingsManager's message id set, and the
 * date and top divider are shown.
 */
package com.Zalrafen.BenIQ.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.SimpleDescription;
import com.Zalrafen.BenIQ.data.SettingsManager;

import java.util.Set;

public class SimpleDetailFragment extends BenIqFragment {
    public String parentFragment = "Home";
    public String fragmentId = "SimpleDetail";

    public static final String DETAIL = "detail";
    public static final String SCREEN = "screen";
    public static final String TITLE = "title";

    public static final String UP = "Up";
    public static final String MESSAGE_TYPE = "messageType";

    public View rootView;
    public ViewGroup container;

    /**
     * Status of the shown message: true draws no button background, false draws the dot icon.
     */
    private boolean messageStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.simpledetail, container, false);
        this.container = container;

        SettingsManager settings = SettingsManager.getSingleton(getActivity());

        Bundle args = this.getArguments();
        final SimpleDescription description = (SimpleDescription)args.get(DETAIL);

        // Set here, before onResume runs, so the analytics events in BenIqFragment use this name
        // instead of the class name.
        if(args.containsKey(SCREEN)) {
            screen_name = (String)args.get(SCREEN);
        }

        String title = (String)args.get(TITLE);

        getActivity().setTitle(title);

        TextView titleEl = (TextView)rootView.findViewById(R.id.title);
        titleEl.setText(description.getTitle());

        TextView descEl = (TextView)rootView.findViewById(R.id.description);
        descEl.setSingleLine(false);
        descEl.setText(description.getDescription());

        if(args.containsKey(MESSAGE_TYPE)) {
            // The MESSAGE_TYPE value must be a Boolean; its mere presence switches on the message
            // controls below.
            messageStatus = (Boolean)args.get(MESSAGE_TYPE);
            ImageButton button = (ImageButton)rootView.findViewById(R.id.envelope);
            button.setVisibility(View.VISIBLE);
            // Background resource 0 removes the background, so only a false status shows the dot
            // drawable.
            button.setBackgroundResource(messageStatus ? 0 : R.drawable.icon_email_dot);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //flag it read/unread
                    messageStatus = !messageStatus;

                    ((ImageButton)v).setBackgroundResource(messageStatus ? 0 : R.drawable.icon_email_dot);

                    //flag in settings
                    SettingsManager settings = SettingsManager.getSingleton(getActivity());
                    // The id set is toggled rather than set: an absent id is added, a present id
                    // is removed, and the set is then written back with commit. For example,
                    // tapping twice on one message adds and then removes its id, leaving the set
                    // as it was. The unread badge in MainActivity subtracts this set's size from
                    // the message count.
                    Set<String> msgList = settings.getMsgIdList();
                    if(!msgList.contains(description.getId())) {
                        msgList.add(description.getId());
                    }
                    else {
                        msgList.remove(description.getId());
                    }
                    settings.edit().putMsgIdList(msgList).commit();
                }
            });

            TextView dateEl = (TextView)rootView.findViewById(R.id.date);
            dateEl.setText(description.getDate());

            rootView.findViewById(R.id.date).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.topDivider).setVisibility(View.VISIBLE);
        }



        return rootView;
    }



}

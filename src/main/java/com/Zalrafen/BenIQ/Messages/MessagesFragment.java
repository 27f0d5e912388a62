/*
 * Hosts the message list. On view creation it reads the messages held by the ApiData singleton and
 * builds a MessagesAdapter with the read ids from SettingsManager. The adapter fills in the detail
 * pane itself. This fragment refreshes the read ids whenever it resumes and handles the back
 * press, which closes an open detail pane before leaving the screen.
 */
package com.Zalrafen.BenIQ.Messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Message;
import com.Zalrafen.BenIQ.api.model.Messages;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.interfaces.backPressDesired;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesFragment extends BenIqFragment implements backPressDesired {

    public static final String ARG_OBJECT = "object";
    View rootView;
    SettingsManager settings = null;
    /**
     * Reset to the current time in the constructor and again on every resume.
     */
    public Date startDate;
    public List<Message> cachedMessages;
    ViewGroup container;
    private MessagesAdapter adapter;

    public MessagesFragment() {
        startDate = new Date();
        cachedMessages = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startDate = new Date();
        // The adapter stays null when no messages were loaded, so there is nothing to refresh.
        if(adapter!=null) {
            adapter.setReadMessageIds(settings.getMsgIdList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screen_name = "Messages";
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.new_generic_list_holder, container, false);
        this.container=container;
        // The settings are set before loadMessages because loading reads the stored read-id set
        // from them.
        settings =  SettingsManager.getSingleton(this.container.getContext());
        loadMessages(ApiData.getSingleton().messages,container);

        ((MainActivity)getActivity()).notHomeShowing();
        return rootView;
    }

    private void loadMessages(Messages messages,ViewGroup viewGroup) {
        if(messages != null) {
            cachedMessages = messages.getMessages();
            // With a null or empty message list no adapter is created and the list view is left
            // without one.
            if(cachedMessages != null && cachedMessages.size() >= 1) {


                adapter = new MessagesAdapter(viewGroup.getContext(),cachedMessages,settings.getMsgIdList(),this);

                ListView listView = (ListView) rootView.findViewById(R.id.list);
                if(listView == null) {
                    return;
                }
                listView.setAdapter(adapter);


            }
        }
    }

    @Override
    public boolean backPressed() {
        // Returns false when the list is already showing; otherwise it closes the detail pane
        // opened by a row click and returns true.
        if(rootView.findViewById(R.id.list).getVisibility()==View.VISIBLE){
            return false;
        }
        rootView.findViewById(R.id.list).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.details).setVisibility(View.GONE);
        rootView.findViewById(R.id.date_header).setVisibility(View.GONE);
        return true;
    }
}

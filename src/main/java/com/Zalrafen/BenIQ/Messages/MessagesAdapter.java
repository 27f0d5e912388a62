/*
 * Shows messages as list rows, with unread ones in bold and a visible new-mail icon, judged
 * against a set of read message ids. A row click adds that message's id to the set persisted by
 * SettingsManager and redraws the list. It then switches the owning MessagesFragment's layout from
 * the list to a detail pane with the subject, date and body. MessagesFragment shares the read-id
 * set with this adapter: it passes it in at construction and replaces it through setReadMessageIds
 * on resume. The close button in the detail pane switches the layout back to the list.
 */
package com.Zalrafen.BenIQ.Messages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Message;
import com.Zalrafen.BenIQ.data.SettingsManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessagesAdapter extends ArrayAdapter<Message> {
    private LayoutInflater mInflater;
    private Context mContext;



    /**
     * Ids of messages already opened; may be null, which isRead treats as nothing read.
     */
    private Set<String> ids;
    private MessagesFragment messagesFragment;



    /**
     * The messages list becomes the ArrayAdapter's backing data, so getItem and the row count come
     * from it.
     */
    public MessagesAdapter(Context mContext,List<Message> messages,Set<String> ids,MessagesFragment messagesFragment){
        super(mContext, R.layout.new_row_message,messages);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ids=ids;
        this.mContext=mContext;
        this.messagesFragment=messagesFragment;

    }

    public void setReadMessageIds(Set<String> ids){
        this.ids = ids;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, so each call below resets the text, both typefaces and
        // the icon visibility for the current message.
        View rowView = convertView;
        final Message message = getItem(position);
        if(convertView == null){
            rowView = mInflater.inflate(R.layout.new_row_message, parent, false);
        }

        ((TextView) rowView.findViewById(R.id.mail_headline)).setText(message.getSubject());
        ((TextView) rowView.findViewById(R.id.mail_detail)).setText(message.getBody());


        final SettingsManager settings = SettingsManager.getSingleton(getContext());
        // Uses the current ids field, which a row click or setReadMessageIds may have replaced
        // since the last bind.
        if(isRead(position,ids)){
            ((TextView) rowView.findViewById(R.id.mail_headline)).setTypeface(null, Typeface.NORMAL);
            ((TextView) rowView.findViewById(R.id.mail_detail)).setTypeface(null, Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the icon's layout space, so read and unread rows
            // line up.
            rowView.findViewById(R.id.new_mail_icon).setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.new_mail_icon).setBackgroundColor(settings.getBrandedColor());

        }
        else {
            ((TextView) rowView.findViewById(R.id.mail_headline)).setTypeface(null, Typeface.BOLD);
            ((TextView) rowView.findViewById(R.id.mail_detail)).setTypeface(null, Typeface.BOLD);
            rowView.findViewById(R.id.new_mail_icon).setVisibility(View.VISIBLE);
        }





        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When nothing is stored yet a new set is started; either way the clicked id ends
                // up in the set that is saved.
                Set<String> msgIdList = settings.getMsgIdList();
                if(msgIdList==null){
                    msgIdList = new HashSet<>();
                    msgIdList.add(message.getMessageId());

                }
                if(!msgIdList.contains(message.getMessageId()))
                    msgIdList.add(message.getMessageId());

                // The stored set and this adapter's ids change together, so the row redraws as
                // read; the fragment also refreshes ids in onResume.
                settings.edit().putMsgIdList(msgIdList).commit();
                ids = msgIdList;
                notifyDataSetChanged();

                // Works on the fragment's own view: the list is hidden and the details pane, date
                // header and body text are filled and shown.
                View mainView = messagesFragment.getView();
                ((TextView)mainView.findViewById(R.id.header_title)).setText(message.getSubject());
                ((TextView)mainView.findViewById(R.id.date_header)).setText(message.getMessageDate());
                mainView.findViewById(R.id.list).setVisibility(View.GONE);
                mainView.findViewById(R.id.details).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.date_header).setVisibility(View.VISIBLE);
                ((TextView)mainView.findViewById(R.id.detail_text)).setText(message.getBody());
                mainView.findViewById(R.id.detail_text).setVisibility(View.VISIBLE);
                // The close listener is set again on every row click; it restores the same state
                // as MessagesFragment.backPressed.
                mainView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       View mainView = messagesFragment.getView();
                        (mainView.findViewById(R.id.list)).setVisibility(View.VISIBLE);
                        (mainView.findViewById(R.id.details)).setVisibility(View.GONE);
                        (mainView.findViewById(R.id.date_header)).setVisibility(View.GONE);
                    }
                });


            }
        });

        return rowView;
    }

    /**
     * Resolves the message at the position to its id and checks that id against the given set.
     */
    public boolean isRead(int messagePosition,Set<String> globalMsgIds){
        Message message = getItem(messagePosition);
        String messageId = message.getMessageId();
        return isRead(messageId, globalMsgIds);
    }



    /**
     * Linear scan comparing with equalsIgnoreCase, so "AB12" counts as read when the set holds
     * "ab12"; a null set gives false.
     */
    private  boolean isRead(String messageid,Set<String> globalMsgIds){
        boolean isRead = false;

        if(globalMsgIds!=null) {
            for (String msgId : globalMsgIds) {
                if (messageid.equalsIgnoreCase(msgId)) {
                    isRead = true;
                    break;
                }
            }
        }
        return isRead;
    }


}

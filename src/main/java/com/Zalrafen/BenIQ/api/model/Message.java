/*
 * A message's id, subject, body and date, all kept as strings, carried through a Parcel as four
 * strings in that fixed order.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class Message implements ZalrafenApiModel, Parcelable {

    private String messageId;
    private String subject;
    private String body;
    /**
     * Kept as the raw string; nothing here parses it, so its format is whatever was stored.
     */
    private String messageDate;

    public String getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getMessageDate() {
        return messageDate;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel.
     */
    public Message(Parcel in) {
        // All four fields are strings, so a reordering here or in writeToParcel still reads
        // without error but puts values in the wrong fields.
        messageId = in.readString();
        subject = in.readString();
        body = in.readString();
        messageDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeString(this.subject);
        dest.writeString(this.body);
        dest.writeString(this.messageDate);
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no flag is set.
        return 0;
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}

/*
 * Wraps a list of Message entries so it can be filled from JSON or moved through a Parcel as a
 * single typed list via Message.CREATOR.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class Messages implements ZalrafenApiModel, Parcelable {

    /**
     * Starts empty so the Parcel constructor can add to it directly; setMessages may replace it
     * with another list or null.
     */
    private List<Message> messages = new ArrayList<>();

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public String toString() {
        return "{ " +
                "messages = " + messages +
                "}";
    }

    public Messages(Parcel in) {
        // Field initialisers run before this body, so messages is already the empty list that
        // readTypedList fills.
        in.readTypedList(messages, Message.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.messages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Messages> CREATOR = new Parcelable.Creator<Messages>() {
        @Override
        public Messages createFromParcel(Parcel source) {
            return new Messages(source);
        }

        @Override
        public Messages[] newArray(int size) {
            return new Messages[size];
        }
    };
}

/*
 * Holds a contact name and its list of attributes and moves both through a Parcel. The list is
 * written with writeTypedList and rebuilt element by element through ContactAttribute.CREATOR, so
 * each attribute's own read and write order sits inside this one.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A named contact with its label/value attributes (phone, address, ...).
 */
public class Contact implements ZalrafenApiModel, Parcelable {

    private String name;
    private List<ContactAttribute> contactAttributes;

    public String getName() {
        return name;
    }

    public List<ContactAttribute> getContactAttributes() {
        return contactAttributes;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel. Attributes that were null when written come back
     * as an empty list.
     */
    public Contact(Parcel in) {
        name = in.readString();
        contactAttributes = new ArrayList<>();
        // readTypedList fills the list it is given, so the list must exist first. Each element is
        // built by ContactAttribute's CREATOR, which ties this class to that class's field order.
        in.readTypedList(contactAttributes, ContactAttribute.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.contactAttributes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}

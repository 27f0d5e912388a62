/*
 * A label and value string pair that travels through a Parcel as two strings in a fixed order,
 * label first; Contact carries a list of these.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class ContactAttribute implements ZalrafenApiModel, Parcelable {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel.
     */
    public ContactAttribute(Parcel in) {
        // A string written as null reads back as null, so a missing label or value survives the
        // round trip.
        label = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Contact's constructor passes this CREATOR to readTypedList, so renaming or removing it
     * breaks reading contacts.
     */
    public static final Parcelable.Creator<ContactAttribute> CREATOR = new Parcelable.Creator<ContactAttribute>() {
        @Override
        public ContactAttribute createFromParcel(Parcel source) {
            return new ContactAttribute(source);
        }

        @Override
        public ContactAttribute[] newArray(int size) {
            return new ContactAttribute[size];
        }
    };
}

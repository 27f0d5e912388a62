/*
 * A term and its definition, carried through a Parcel as two strings, term first.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class Term implements ZalrafenApiModel, Parcelable {

    private String term;
    private String definition;

    public String getTerm() {
        return term;
    }

    public String getDefinition() {
        return definition;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel.
     */
    public Term(Parcel in) {
        // A string written as null reads back as null for either field.
        term = in.readString();
        definition = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.term);
        dest.writeString(this.definition);
    }

    @Override
    public int describeContents() {
        // 0 means there are no file descriptors in the content.
        return 0;
    }

    /**
     * Parcel finds this creator by the static field name CREATOR; it must stay public, static and
     * non-null.
     */
    public static final Parcelable.Creator<Term> CREATOR = new Parcelable.Creator<Term>() {
        @Override
        public Term createFromParcel(Parcel source) {
            return new Term(source);
        }

        @Override
        public Term[] newArray(int size) {
            return new Term[size];
        }
    };
}

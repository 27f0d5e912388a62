/*
 * A tip category's name and description, carried through a Parcel as two strings with the name
 * first. The post-process hook is empty, so the fields hold exactly what was set or read.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class TipCategory implements ZalrafenApiModel, Parcelable {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel.
     */
    public TipCategory(Parcel in) {
        // Both fields are strings, so a swapped order here still reads without error but exchanges
        // name and description.
        name = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TipCategory> CREATOR = new Parcelable.Creator<TipCategory>() {
        @Override
        public TipCategory createFromParcel(Parcel source) {
            return new TipCategory(source);
        }

        @Override
        public TipCategory[] newArray(int size) {
            return new TipCategory[size];
        }
    };
}

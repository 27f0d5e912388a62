/*
 * Wraps a list of DetailsBox entries so it can be filled from JSON by the API layer or moved
 * between Android components as a Parcel. The list is written and read as a typed list through
 * DetailsBox.CREATOR.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class Details implements ZalrafenApiModel, Parcelable {

    /**
     * Starts as an empty list so the Parcel constructor can fill it in place; setBox may replace
     * it with any list, including null.
     */
    private List<DetailsBox> box = new ArrayList<>();

    public List<DetailsBox> getBox() {
        return box;
    }

    public void setBox(List<DetailsBox> box) {
        this.box = box;
    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public String toString() {
        return "{ " +
                " box = " + box +
                "}";
    }

    public Details(Parcel in) {
        in.readTypedList(box, DetailsBox.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.box);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Details> CREATOR = new Parcelable.Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel source) {
            return new Details(source);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };
}

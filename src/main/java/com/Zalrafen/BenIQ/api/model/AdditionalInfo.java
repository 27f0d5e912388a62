/*
 * Holds a title and description pair that can be passed between Android components as a Parcelable
 * and sorted by title. The Parcel constructor and writeToParcel must keep the same field order,
 * title then description. getId and getDate return null.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class AdditionalInfo implements ZalrafenApiModel, Parcelable, SimpleDescription,Comparable<AdditionalInfo> {

    private String title;
    private String description;


    /**
     * Reads fields in the order writeToParcel wrote them; swapping the two reads would swap title
     * and description.
     */
    public AdditionalInfo(Parcel in) {
        title = in.readString();
        description =in.readString() ;

    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getDescription() {
        return description;
    }



    public void setDescription(String description){
        this.description = description;
    }



    @Override
    public void gsonPostProcess() {

    }




    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(title);
        out.writeString(description);

    }

    public static final Parcelable.Creator<AdditionalInfo> CREATOR
            = new Parcelable.Creator<AdditionalInfo>() {
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo(in);
        }

        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int compareTo(AdditionalInfo another) {
        // Orders by title with String.compareTo, which is case-sensitive. If either title is null,
        // a NullPointerException is thrown.
        return this.title.compareTo(another.getTitle());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDate() {
        return null;
    }
}

/*
 * A title and URL pair carried through a Parcel as two strings, title first, then url.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class FacilityQualityInfo implements ZalrafenApiModel, Parcelable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel.
     */
    public FacilityQualityInfo(Parcel in) {
        // readString gives back null for a field written as null, so a missing url stays null
        // rather than becoming empty.
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are in the parcelled content.
        return 0;
    }

    /**
     * Parcel looks up this static field by name when it unparcels the class.
     */
    public static final Parcelable.Creator<FacilityQualityInfo> CREATOR = new Parcelable.Creator<FacilityQualityInfo>() {
        @Override
        public FacilityQualityInfo createFromParcel(Parcel source) {
            return new FacilityQualityInfo(source);
        }

        @Override
        public FacilityQualityInfo[] newArray(int size) {
            return new FacilityQualityInfo[size];
        }
    };
}

/*
 * One service entry made of an id, a name and a description, all strings, carried through a Parcel
 * in that order; Service keeps a list of these.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

/**
 * One service of a cost-of-care dataset. id is a number in a string.
 */
public class ServiceResult implements ZalrafenApiModel, Parcelable {

    /**
     * Kept as text; a caller that needs a number must parse it and handle the
     * NumberFormatException that a null or non-numeric value causes.
     */
    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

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
    public ServiceResult(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Service passes this CREATOR to readTypedList to rebuild its results, so removing or renaming
     * it breaks reading a Service.
     */
    public static final Parcelable.Creator<ServiceResult> CREATOR = new Parcelable.Creator<ServiceResult>() {
        @Override
        public ServiceResult createFromParcel(Parcel source) {
            return new ServiceResult(source);
        }

        @Override
        public ServiceResult[] newArray(int size) {
            return new ServiceResult[size];
        }
    };
}

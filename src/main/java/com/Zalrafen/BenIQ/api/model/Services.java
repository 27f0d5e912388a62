/*
 * Is itself a list of Service items that can also be parceled, so callers use it directly as an
 * ArrayList. Writing passes the list itself to writeTypedList, and the Parcel constructor fills
 * this same instance through Service.CREATOR.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;

public class Services extends ArrayList<Service> implements ZalrafenApiModel, Parcelable {

    /**
     * Version id for Java serialization, which ArrayList supports; parceling does not use it.
     */
    private static final long serialVersionUID = -8906376552714808629L;

    public static final Parcelable.Creator<Services> CREATOR = new Parcelable.Creator<Services>() {

        @Override
        public Services createFromParcel(Parcel parcel) {
            return new Services(parcel);
        }

        @Override
        public Services[] newArray(int size) {
            return new Services[size];
        }

    };

    // **** CONSTRUCTOR ****
    public Services() {}

    public Services(Parcel parcel){
        parcel.readTypedList(this, Service.CREATOR);
    }

    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

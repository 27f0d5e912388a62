/*
 * Wraps a list of Providers groups so the whole set can travel through a Parcel as one value.
 * Writing emits the list with writeTypedList. Reading refills the field, building each element
 * with Providers.CREATOR, so every nested group brings back its own type and providers.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class ProvidersList implements ZalrafenApiModel, Parcelable {

    /**
     * Starts as an empty list so the Parcel constructor has a target to fill in place;
     * setProvidertypes replaces the reference outright.
     */
    private List<Providers> providertypes = new ArrayList<Providers>();

    public static final Parcelable.Creator<ProvidersList> CREATOR = new Parcelable.Creator<ProvidersList>() {

        @Override
        public ProvidersList createFromParcel(Parcel parcel) {
            return new ProvidersList(parcel);
        }

        @Override
        public ProvidersList[] newArray(int size) {
            return new ProvidersList[size];
        }

    };

    // **** CONSTRUCTORS ****
    public ProvidersList(Parcel parcel){
        parcel.readTypedList(this.providertypes, Providers.CREATOR);
    }

    // **** GETTER / SETTERS ****
    public List<Providers> getProvidertypes() {
        return providertypes;
    }

    public void setProvidertypes(List<Providers> providertypes) {
        this.providertypes = providertypes;
    }

    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(this.providertypes);

    }

    @Override
    public int describeContents() {
        return 0;
    }

}

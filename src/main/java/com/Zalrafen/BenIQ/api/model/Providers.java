/*
 * Holds one group of providers with its type label and carries it between Android components as a
 * Parcel. The Parcel constructor and writeToParcel are a pair that must keep the same field order:
 * the type string first, then the typed provider list, which is read back through the Provider
 * creator.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class Providers implements ZalrafenApiModel, Parcelable {

    private String type;
    private List< Provider> providers;

    /**
     * Used by the framework, and by ProvidersList when it reads its typed list, to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<Providers> CREATOR = new Parcelable.Creator<Providers>() {

        @Override
        public Providers createFromParcel(Parcel parcel) {
            return new Providers(parcel);
        }

        @Override
        public Providers[] newArray(int size) {
            return new Providers[size];
        }

    };



    // **** CONSTRUCTORS ****
    public Providers(Parcel parcel){

        this.type = parcel.readString();
        // A fresh empty list is needed because readTypedList fills the list it is given rather
        // than returning a new one.
        this.providers = new ArrayList<Provider>();
        parcel.readTypedList(this.providers, Provider.CREATOR);

    }

    // **** GETTER / SETTERS ****
    public List<Provider> getProviders() {
        return providers;
    }

    public void setProviders(List<Provider> providers) {
        this.providers = providers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{ " +
                "Providers = " + providers +
                "}";
    }

    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(type);
        parcel.writeTypedList(providers);


    }

    @Override
    public int describeContents() {
        return 0;
    }
}

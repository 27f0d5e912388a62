/*
 * Gathers wellness plans, tip category trees and additional info records with a key string into
 * one parceled value. Each list starts empty so the Parcel constructor can fill it in place. The
 * getters hand back the live lists, so changes made through them show up in a later writeToParcel.
 * The setters replace the list references outright.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans, tip categories and additional info, parceled as three typed lists in that order, then
 * the shared key id.
 */
public class Wellness implements ZalrafenApiModel, Parcelable {

    private List< WellnessPlan> plans = new ArrayList<WellnessPlan>();
    private List< TipCategories> tipCategories = new ArrayList<TipCategories>();
    private List< AdditionalInfo> additionalInfo = new ArrayList<AdditionalInfo>();
    private String SharedKeyId;

    /**
     * Used by the framework to rebuild a Wellness from a Parcel through the constructor below.
     */
    public static final Creator<Wellness> CREATOR = new Creator<Wellness>() {

        @Override
        public Wellness createFromParcel(Parcel parcel) {
            return new Wellness(parcel);
        }

        @Override
        public Wellness[] newArray(int size) {
            return new Wellness[size];
        }

    };



    // **** CONSTRUCTORS ****
    public Wellness(Parcel parcel){
        // Read order must match writeToParcel: plans, tip categories, additional info, shared key id.
        parcel.readTypedList(this.plans, WellnessPlan.CREATOR);
        // Each TipCategories element is read through its own CREATOR, which recurses into nested
        // categories.
        parcel.readTypedList(this.tipCategories, TipCategories.CREATOR);
        parcel.readTypedList(this.additionalInfo, AdditionalInfo.CREATOR);
        this.SharedKeyId = parcel.readString();
    }

    // **** GETTER / SETTERS ****
    public List<WellnessPlan> getPlans() {
        return plans;
    }

    public void setPlans(List<WellnessPlan> plans) {
        this.plans = plans;
    }

    public List<TipCategories> getTipCategories() {
        return tipCategories;
    }

    public void setTipCategories(List<TipCategories> tipCategories) {
        this.tipCategories = tipCategories;
    }

    public List<AdditionalInfo> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<AdditionalInfo> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the same sequence the constructor reads, so any new field needs its matching read
        // at the same position.
        parcel.writeTypedList(this.plans);
        parcel.writeTypedList(this.tipCategories);
        parcel.writeTypedList(this.additionalInfo);
        parcel.writeString(this.SharedKeyId);
    }

    /**
     * Plain accessor pair for the key string. Unlike the lists it has no initial value, so it
     * stays null until it is set or read from a Parcel.
     */
    public String getSharedKeyId() {
        return SharedKeyId;
    }

    public void setSharedKeyId(String sharedKeyId) {
        SharedKeyId = sharedKeyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

/*
 * Holds a plan name and its definition and exposes them through SimpleDescription, so code written
 * against that interface can show it. Only the two strings are parceled, plan first and definition
 * second.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class WellnessPlan implements ZalrafenApiModel, Parcelable, SimpleDescription {

    private String plan;
    private String definition;

    public static final Creator<WellnessPlan> CREATOR = new Creator<WellnessPlan>() {

        @Override
        public WellnessPlan createFromParcel(Parcel parcel) {
            return new WellnessPlan(parcel);
        }

        @Override
        public WellnessPlan[] newArray(int size) {
            return new WellnessPlan[size];
        }

    };

    // **** CONSTRUCTORS ****
    public WellnessPlan(Parcel parcel){

        this.plan = parcel.readString();
        this.definition = parcel.readString();

    }

    // **** GETTER / SETTERS ****
    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * Title maps to plan and description to definition, so the same text is reachable through both
     * pairs of accessors.
     */
    @Override
    public String getTitle() {
        return this.plan;
    }

    @Override
    public String getDescription() {
        return this.definition;
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The order here must match the two reads in the constructor.
        parcel.writeString(this.plan);
        parcel.writeString(this.definition);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No date or id is stored, so both of these SimpleDescription accessors return null and
     * callers must handle null.
     */
    @Override
    public String getDate() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }
}

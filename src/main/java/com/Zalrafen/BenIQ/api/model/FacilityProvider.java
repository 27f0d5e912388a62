/*
 * Describes one care provider (name, practice, address parts, phone and specialty) together with a
 * list of FacilityQualityInfo entries. It exposes them through the ZalrafenApi.QualityGroup
 * interface, so it can be handled as a named group of quality data. It is filled from JSON or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor move the eight strings and then
 * the typed list in one fixed order that both must keep.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApi;
import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class FacilityProvider implements ZalrafenApiModel, Parcelable, ZalrafenApi.QualityGroup {
    private String providerName;
    private String providerPractice;
    private String providerAddress;
    private String providerCity;
    private String providerState;
    private String providerZip;
    private String providerPhone;
    private String providerSpecialty;
    /**
     * Returned through the QualityGroup interface as well as the bean getter; it is null until
     * set, except after Parcel construction, which always supplies a list.
     */
    private List<FacilityQualityInfo> qualityInfo;

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderPractice() {
        return providerPractice;
    }

    public void setProviderPractice(String providerPractice) {
        this.providerPractice = providerPractice;
    }

    public String getProviderAddress() {
        return providerAddress;
    }

    public void setProviderAddress(String providerAddress) {
        this.providerAddress = providerAddress;
    }

    public String getProviderCity() {
        return providerCity;
    }

    public void setProviderCity(String providerCity) {
        this.providerCity = providerCity;
    }

    public String getProviderState() {
        return providerState;
    }

    public void setProviderState(String providerState) {
        this.providerState = providerState;
    }

    public String getProviderZip() {
        return providerZip;
    }

    public void setProviderZip(String providerZip) {
        this.providerZip = providerZip;
    }

    public String getProviderPhone() {
        return providerPhone;
    }

    public void setProviderPhone(String providerPhone) {
        this.providerPhone = providerPhone;
    }

    public String getProviderSpecialty() {
        return providerSpecialty;
    }

    public void setProviderSpecialty(String providerSpecialty) {
        this.providerSpecialty = providerSpecialty;
    }

    /**
     * Hands out the stored list itself, so callers that change it change this provider.
     */
    @Override
    public List<FacilityQualityInfo> getQualityInfo() {
        return qualityInfo;
    }

    public void setQualityInfo(List<FacilityQualityInfo> qualityInfo) {
        this.qualityInfo = qualityInfo;
    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public String toString() {
        // Every value, the list included, is wrapped in single quotes; a null field prints as the
        // word null.
        return "{ " +
                "providerName = '" + providerName + '\'' +
                ", providerPractice = '" + providerPractice + '\'' +
                ", providerAddress = '" + providerAddress + '\'' +
                ", providerCity = '" + providerCity + '\'' +
                ", providerState = '" + providerState + '\'' +
                ", providerZip = '" + providerZip + '\'' +
                ", providerPhone = '" + providerPhone + '\'' +
                ", providerSpecialty = '" + providerSpecialty + '\'' +
                ", qualityInfo = '" + qualityInfo + '\'' +
                '}';
    }

    public FacilityProvider(Parcel in) {
        providerName = in.readString();
        providerPractice = in.readString();
        providerAddress = in.readString();
        providerCity = in.readString();
        providerState = in.readString();
        providerZip = in.readString();
        providerPhone = in.readString();
        providerSpecialty = in.readString();
        // A fresh list is created because readTypedList adds into the list it receives; an empty
        // list written by writeToParcel comes back as an empty list.
        qualityInfo = new ArrayList<>();
        in.readTypedList(qualityInfo, FacilityQualityInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go out in declaration order: name, practice, address, city, state, zip, phone,
        // specialty.
        dest.writeString(this.providerName);
        dest.writeString(this.providerPractice);
        dest.writeString(this.providerAddress);
        dest.writeString(this.providerCity);
        dest.writeString(this.providerState);
        dest.writeString(this.providerZip);
        dest.writeString(this.providerPhone);
        dest.writeString(this.providerSpecialty);
        // The list is written last to match the Parcel constructor, which reads it after the eight
        // strings.
        dest.writeTypedList(this.qualityInfo);
    }

    @Override
    public String getQualityGroupName() {
        // The group name is the provider's name, so a provider without one yields null here.
        return getProviderName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FacilityProvider> CREATOR = new Parcelable.Creator<FacilityProvider>() {
        @Override
        public FacilityProvider createFromParcel(Parcel source) {
            return new FacilityProvider(source);
        }

        @Override
        public FacilityProvider[] newArray(int size) {
            return new FacilityProvider[size];
        }
    };
}

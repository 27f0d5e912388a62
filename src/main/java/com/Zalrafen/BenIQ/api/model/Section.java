/*
 * Models one titled section holding a list of result rows, parceled so it can be passed between
 * components. The results list is written first and the header second. The Parcel constructor
 * reads them back in that same order, and swapping either side would shift every value read.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class Section implements ZalrafenApiModel, Parcelable{

    /**
     * Initialised here because the Parcel constructor fills this list in place before it reads the
     * header.
     */
    private List<SectionResult> results=new ArrayList<SectionResult>();
    private String sectionHeader;

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>()
    {

        @Override
        public Section createFromParcel(Parcel parcel)
        {
            return new Section(parcel);
        }

        @Override
        public Section[] newArray(int size)
        {
            return new Section[size];
        }

    };

    // **** GETTERS ****
    public List<SectionResult> getResults() {
        return results;
    }

    public void setResults(List<SectionResult> results) {
        this.results = results;
    }

    public String getSectionHeader() {
        return sectionHeader;
    }

    public void setSectionHeader(String sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    /**
     * The results list prints through each SectionResult's own toString, so a section's output
     * includes every field of every row.
     */
    @Override
    public String toString() {
        return "{ " +
                "results = " + results +
                ", sectionHeader = '" + sectionHeader + '\'' +
                '}';
    }

    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    // **** CONSTRUCTORS ****
    public Section(Parcel parcel) {
        parcel.readTypedList(results, SectionResult.CREATOR);
        sectionHeader = parcel.readString();
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
        dest.writeString(sectionHeader);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one box of details: an optional FacilityQuality, a list of Section entries and three
 * display strings. It is produced from JSON or rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: facility quality, sections, then totalLine,
 * totalLineDesc and box_header. If they differ, every later value is read into the wrong field.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class DetailsBox implements ZalrafenApiModel, Parcelable {

    private FacilityQuality facilityQuality;
    /**
     * Unlike Details.box this has no initial value, so it holds null unless setSections or the
     * Parcel constructor assigns it.
     */
    private List<Section> sections;
    private String totalLine;
    private String totalLineDesc;
    private String box_header;

    public FacilityQuality getFacilityQuality() {
        return facilityQuality;
    }

    public void setFacilityQuality(FacilityQuality facilityQuality) {
        this.facilityQuality = facilityQuality;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public String getTotalLine() {
        return totalLine;
    }

    public void setTotalLine(String totalLine) {
        this.totalLine = totalLine;
    }

    public String getTotalLineDesc() {
        return totalLineDesc;
    }

    public void setTotalLineDesc(String totalLineDesc) {
        this.totalLineDesc = totalLineDesc;
    }

    public String getBox_header() {
        return box_header;
    }

    public void setBox_header(String box_header) {
        this.box_header = box_header;
    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public String toString() {
        return "{ " +
                "facilityQuality = " + facilityQuality +
                ", sections = " + sections +
                ", totalLine = '" + totalLine + '\'' +
              ", totalLineDesc = '" + totalLineDesc + '\'' +
                ", box_header = '" + box_header + '\'' +
            '}';
    }

    public DetailsBox(Parcel in) {
        // readParcelable needs a class loader that can find FacilityQuality, because
        // writeParcelable stores the class name with the value; a null written by writeParcelable
        // comes back as null.
        this.facilityQuality = in.readParcelable(FacilityQuality.class.getClassLoader());
        // A new list is needed because readTypedList fills the list it is given rather than
        // returning one.
        this.sections = new ArrayList<>();
        in.readTypedList(sections, Section.CREATOR);
        this.totalLine = in.readString();
        this.totalLineDesc = in.readString();
        this.box_header = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.facilityQuality, 0);
        dest.writeTypedList(this.sections);
        dest.writeString(this.totalLine);
        dest.writeString(this.totalLineDesc);
        dest.writeString(this.box_header);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DetailsBox> CREATOR = new Parcelable.Creator<DetailsBox>() {
        @Override
        public DetailsBox createFromParcel(Parcel source) {
            return new DetailsBox(source);
        }

        @Override
        public DetailsBox[] newArray(int size) {
            return new DetailsBox[size];
        }
    };
}

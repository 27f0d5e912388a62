/*
 * Describes one facility's result for a procedure: incentive eligibility, name, price colour code,
 * quality indicator, ids, dataset and a list of FacilityQualityScore entries. getQualityRating
 * reads a whole-number rating from that score list. The Parcel constructor and writeToParcel move
 * the fields in one shared order, packing the boolean as an int and writing the scores last as a
 * typed list.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class FacilityQualityDetail implements ZalrafenApiModel, Parcelable {

    private boolean facilityIncentiveEligible;
    private String facilityName;
    private int facilityPriceColor;
    private int facilityQualityIndicator;
    private long id;
    private int procId;
    private String procDataset;
    /**
     * Only the Parcel constructor assigns this list in the code here; it has no getter or setter,
     * and getQualityRating is its only reader.
     */
    private List<FacilityQualityScore> Scores;

    public boolean isFacilityIncentiveEligible() {
        return facilityIncentiveEligible;
    }

    public void setFacilityIncentiveEligible(boolean facilityIncentiveEligible) {
        this.facilityIncentiveEligible = facilityIncentiveEligible;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public int getFacilityPriceColor() {
        return facilityPriceColor;
    }

    public void setFacilityPriceColor(int facilityPriceColor) {
        this.facilityPriceColor = facilityPriceColor;
    }

    /**
     * Scans Scores from the front and uses the first entry whose id equals "1" ignoring case. Its
     * score string is parsed as a double and cast to int, which drops the fraction toward zero:
     * "4.8" gives 4 and "-2.5" gives -2. A null list, an empty list or no matching id gives 0. A
     * matching score that is null or not a number makes parseDouble throw. An entry with a null id
     * met before the match throws NullPointerException at the comparison.
     */
    public int getQualityRating() {
        if (Scores != null) {
            for (int i = 0; i < Scores.size(); i++) {
                FacilityQualityScore qualityScore = Scores.get(i);
                if (qualityScore.getId().equalsIgnoreCase("1")) {
                    return (int) Double.parseDouble(qualityScore.score);
                }
            }
        }
        return 0;
    }
    
    public int getFacilityQualityIndicator() {
        return facilityQualityIndicator;
    }

    public void setFacilityQualityIndicator(int facilityQualityIndicator) {
        this.facilityQualityIndicator = facilityQualityIndicator;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProcId() {
        return procId;
    }

    public void setProcId(int procId) {
        this.procId = procId;
    }

    public String getProcDataset() {
        return procDataset;
    }

    public void setProcDataset(String procDataset) {
        this.procDataset = procDataset;
    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public String toString() {
        return "{ " +
                "facilityIncentiveEligible = " + facilityIncentiveEligible +
                ", facilityName = '" + facilityName + '\'' +
                ", facilityPriceColor = " + facilityPriceColor +
                ", facilityQualityIndicator = " + facilityQualityIndicator +
                ", id = " + id +
                ", procId = " + procId +
                ", procDataset = " + procDataset +
            '}';
    }

    public FacilityQualityDetail(Parcel in) {
        // Any nonzero int reads as true; writeToParcel writes 1 or 0.
        this.facilityIncentiveEligible = in.readInt() != 0;
        this.facilityName = in.readString();
        this.facilityPriceColor = in.readInt();
        this.facilityQualityIndicator = in.readInt();
        this.id = in.readLong();
        this.procId = in.readInt();
        this.procDataset = in.readString();
        // A new list receives the scores because readTypedList fills a supplied list.
        this.Scores = new ArrayList<>();
        in.readTypedList(Scores, FacilityQualityScore.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(facilityIncentiveEligible ? 1 : 0);
        dest.writeString(this.facilityName);
        dest.writeInt(this.facilityPriceColor);
        dest.writeInt(this.facilityQualityIndicator);
        dest.writeLong(this.id);
        dest.writeInt(this.procId);
        dest.writeString(this.procDataset);
        dest.writeTypedList(this.Scores);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FacilityQualityDetail> CREATOR = new Parcelable.Creator<FacilityQualityDetail>() {
        @Override
        public FacilityQualityDetail createFromParcel(Parcel source) {
            return new FacilityQualityDetail(source);
        }

        @Override
        public FacilityQualityDetail[] newArray(int size) {
            return new FacilityQualityDetail[size];
        }
    };
}

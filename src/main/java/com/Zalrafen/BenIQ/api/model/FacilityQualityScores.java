/*
 * Wraps a list of FacilityQualityScore entries so the whole set can be passed through a Parcel as
 * one typed list.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class FacilityQualityScores implements ZalrafenApiModel, Parcelable {

    /**
     * Starts empty and has no setter, so the Parcel constructor fills this same list. getScores
     * returns that list itself, so callers can add to it.
     */
    private List<FacilityQualityScore> scores = new ArrayList<>();
    
    public List<FacilityQualityScore> getScores() { return scores; }

    @Override
    public void gsonPostProcess() {

    }
    
    public FacilityQualityScores(Parcel in) {
        // Each entry is rebuilt through FacilityQualityScore.CREATOR.
        in.readTypedList(scores, FacilityQualityScore.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.scores);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FacilityQualityScores> CREATOR = new Parcelable.Creator<FacilityQualityScores>() {
        @Override
        public FacilityQualityScores createFromParcel(Parcel source) {
            return new FacilityQualityScores(source);
        }

        @Override
        public FacilityQualityScores[] newArray(int size) {
            return new FacilityQualityScores[size];
        }
    };
}

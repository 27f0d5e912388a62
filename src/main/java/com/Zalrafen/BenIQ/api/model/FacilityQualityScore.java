/*
 * Carries one quality score as six public strings (id, name, score, hospital count, display score
 * and performance level), written to and read from a Parcel in that order.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class FacilityQualityScore implements ZalrafenApiModel, Parcelable {
  public String id;
  public String name;
  /**
   * Kept as text; FacilityQualityDetail.getQualityRating parses it with Double.parseDouble, so the
   * entry with id "1" must hold a numeric string.
   */
  public String score;
  public String hospitalcount;
  public String displayscore;
  public String performancelevel;

  public String getId() {
    return id;
  }

  /**
   * Returns the same value as the public displayscore field; score has no getter and is read
   * directly from the field.
   */
  public String getDisplayScore() {
    return displayscore;
  }

  public FacilityQualityScore(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.score = in.readString();
    this.hospitalcount = in.readString();
    this.displayscore = in.readString();
    this.performancelevel = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.score);
    dest.writeString(this.hospitalcount);
    dest.writeString(this.displayscore);
    dest.writeString(this.performancelevel);
  }

  public static final Parcelable.Creator<FacilityQualityScore> CREATOR = new Parcelable.Creator<FacilityQualityScore>() {
    @Override
    public FacilityQualityScore createFromParcel(Parcel source) {
      return new FacilityQualityScore(source);
    }

    @Override
    public FacilityQualityScore[] newArray(int size) {
      return new FacilityQualityScore[size];
    }
  };

  @Override
  public void gsonPostProcess() {
  }

  @Override
  public int describeContents() {
    return 0;
  }
}

/*
 * Groups the per-facility quality details for one service with its fair price, incentive amount
 * and service name. The detail list is kept as a LinkedList and moved through a Parcel as a typed
 * list via FacilityQualityDetail.CREATOR. It is followed by the price string, the incentive int
 * and the service name, in the same order on both sides.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.LinkedList;

public class FacilityQuality implements ZalrafenApiModel, Parcelable {
    /**
     * Initialised here so the Parcel constructor, which has no other setup, can fill it directly.
     * The field type is LinkedList, so setFacilityQualityDetail accepts only that type.
     */
    private LinkedList<FacilityQualityDetail> facilityQualityDetail = new LinkedList<>();
    private String fairPrice;
    /**
     * A primitive int, so it reads 0 when never set rather than null, and the Parcel carries it
     * with writeInt.
     */
    private int incentiveAmount;
    private String serviceName;

    public LinkedList<FacilityQualityDetail> getFacilityQualityDetail() {
        return facilityQualityDetail;
    }

    public void setFacilityQualityDetail(LinkedList<FacilityQualityDetail> facilityQualityDetail) {
        this.facilityQualityDetail = facilityQualityDetail;
    }

    public String getFairPrice() {
        return fairPrice;
    }

    public void setFairPrice(String fairPrice) {
        this.fairPrice = fairPrice;
    }

    public int getIncentiveAmount() {
        return incentiveAmount;
    }

    public void setIncentiveAmount(int incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public String toString() {
        return "{ " +
                "facilityQualityDetail = " + facilityQualityDetail +
                ", fairPrice = '" + fairPrice + '\'' +
                ", incentiveAmount = " + incentiveAmount +
                ", serviceName = '" + serviceName + '\'' +
          '}';
    }


    public FacilityQuality(Parcel in) {
        // Field initialisers run before this body, so the list already exists when readTypedList
        // adds the details.
        in.readTypedList(facilityQualityDetail, FacilityQualityDetail.CREATOR);
        this.fairPrice = in.readString();
        this.incentiveAmount = in.readInt();
        this.serviceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.facilityQualityDetail);
        dest.writeString(this.fairPrice);
        dest.writeInt(this.incentiveAmount);
        dest.writeString(this.serviceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FacilityQuality> CREATOR = new Parcelable.Creator<FacilityQuality>() {
        @Override
        public FacilityQuality createFromParcel(Parcel source) {
            return new FacilityQuality(source);
        }

        @Override
        public FacilityQuality[] newArray(int size) {
            return new FacilityQuality[size];
        }
    };
}

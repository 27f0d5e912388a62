/*
 * Carries one result row of fee, agreement and procedure text together with a lowest and highest
 * price, and flattens it into a Parcel. Nine strings go out first in declaration order, then the
 * two ints, and the Parcel constructor reads the same nine strings and two ints in the same
 * sequence. A new field must be added at the same position in both methods, or every later field
 * is read from the wrong slot.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class SectionResult implements ZalrafenApiModel, Parcelable {

    /**
     * The nine strings are written and read as one contiguous block ahead of the two ints, in
     * exactly this declaration order.
     */
    private String fee;
    private String feeAgreement;
    private String feeAgreementFieldDesc;
    private String feeDetail;
    private String feeDetailDesc;
    private String feeFieldDesc;
    private String procName;
    private String procNameDesc;
    private String procNameFieldDesc;
    /**
     * Unlike the string fields, these prices cannot be null and hold 0 until set or read.
     */
    private int feeLowestPrice;
    private int feeHighestPrice;

    /**
     * Lets the framework rebuild rows, and lets Section read its typed result list.
     */
    public static final Parcelable.Creator<SectionResult> CREATOR = new Parcelable.Creator<SectionResult>()
    {

        @Override
        public SectionResult createFromParcel(Parcel parcel)
        {
            return new SectionResult(parcel);
        }

        @Override
        public SectionResult[] newArray(int size)
        {
            return new SectionResult[size];
        }

    };

    // **** GETTERS ****
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFeeAgreement() {
        return feeAgreement;
    }

    public void setFeeAgreement(String feeAgreement) {
        this.feeAgreement = feeAgreement;
    }

    public String getFeeAgreementFieldDesc() {
        return feeAgreementFieldDesc;
    }

    public void setFeeAgreementFieldDesc(String feeAgreementFieldDesc) {
        this.feeAgreementFieldDesc = feeAgreementFieldDesc;
    }

    public String getFeeDetail() {
        return feeDetail;
    }

    public void setFeeDetail(String feeDetail) {
        this.feeDetail = feeDetail;
    }

    public String getFeeDetailDesc() {
        return feeDetailDesc;
    }

    public void setFeeDetailDesc(String feeDetailDesc) {
        this.feeDetailDesc = feeDetailDesc;
    }

    public String getFeeFieldDesc() {
        return feeFieldDesc;
    }

    public void setFeeFieldDesc(String feeFieldDesc) {
        this.feeFieldDesc = feeFieldDesc;
    }

    public String getProcName() {
        return procName;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public String getProcNameDesc() {
        return procNameDesc;
    }

    public void setProcNameDesc(String procNameDesc) {
        this.procNameDesc = procNameDesc;
    }

    public String getProcNameFieldDesc() {
        return procNameFieldDesc;
    }

    public void setProcNameFieldDesc(String procNameFieldDesc) {
        this.procNameFieldDesc = procNameFieldDesc;
    }

    public int getFeeLowestPrice() {
        return feeLowestPrice;
    }

    public void setFeeLowestPrice(int feeLowestPrice) {
        this.feeLowestPrice = feeLowestPrice;
    }

    public int getFeeHighestPrice() {
        return feeHighestPrice;
    }

    public void setFeeHighestPrice(int feeHighestPrice) {
        this.feeHighestPrice = feeHighestPrice;
    }

    /**
     * The int prices are quoted like the strings, so a lowest price of 120 prints as
     * feeLowestPrice = '120'; a null string prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "{ " +
                "fee = '" + fee + '\'' +
                ", feeAgreement = '" + feeAgreement + '\'' +
                ", feeAgreementFieldDesc = '" + feeAgreementFieldDesc + '\'' +
                ", feeDetail = '" + feeDetail + '\'' +
                ", feeDetailDesc = '" + feeDetailDesc + '\'' +
                ", feeFieldDesc = '" + feeFieldDesc + '\'' +
                ", procName = '" + procName + '\'' +
                ", procNameDesc = '" + procNameDesc + '\'' +
                ", procNameFieldDesc = '" + procNameFieldDesc + '\'' +
                ", feeLowestPrice = '" + feeLowestPrice + '\'' +
                ", feeHighestPrice = '" + feeHighestPrice + '\'' +
                '}';
    }

    /**
     * No field is derived from the others, so there is nothing to post-process.
     */
    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    // **** CONSTRUCTORS ****
    public SectionResult(Parcel parcel) {
        // Each readString consumes the next string slot. Swapping, for example, the feeDetail and
        // feeDetailDesc reads would silently exchange their values rather than fail, since both
        // are strings.
        fee = parcel.readString();
        feeAgreement = parcel.readString();
        feeAgreementFieldDesc = parcel.readString();
        feeDetail = parcel.readString();
        feeDetailDesc = parcel.readString();
        feeFieldDesc = parcel.readString();
        procName = parcel.readString();
        procNameDesc = parcel.readString();
        procNameFieldDesc = parcel.readString();
        // The ints come after the strings; reading them earlier would treat string data as
        // numbers.
        feeLowestPrice = parcel.readInt();
        feeHighestPrice = parcel.readInt();
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor exactly: nine writeString calls, then writeInt for the
        // lowest and the highest price.
        dest.writeString(fee);
        dest.writeString(feeAgreement);
        dest.writeString(feeAgreementFieldDesc);
        dest.writeString(feeDetail);
        dest.writeString(feeDetailDesc);
        dest.writeString(feeFieldDesc);
        dest.writeString(procName);
        dest.writeString(procNameDesc);
        dest.writeString(procNameFieldDesc);
        dest.writeInt(feeLowestPrice);
        dest.writeInt(feeHighestPrice);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

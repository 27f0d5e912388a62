/*
 * Holds one video image's link and its height and width, parceled as a string followed by two
 * longs in that order. The fields are package-private so Video.getImage can read link directly
 * when it picks an image.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class videoimage implements ZalrafenApiModel, Parcelable {
    String link;
    long height;
    long width;

    public static final Creator<videoimage> CREATOR = new Creator<videoimage>() {

        @Override
        public videoimage createFromParcel(Parcel parcel) {
            return new videoimage(parcel);
        }

        @Override
        public videoimage[] newArray(int size) {
            return new videoimage[size];
        }

    };



    // **** CONSTRUCTORS ****
    public videoimage(Parcel parcel){
          // Height is read before width to match writeToParcel; swapping them would exchange the
          // two values.
          this.link= parcel.readString();
        this.height= parcel.readLong();
        this.width= parcel.readLong();
    }


    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }


    // **** PARCELABLE INTERFACE ****
    @Override

    public void writeToParcel(Parcel parcel, int i) {

          parcel.writeString(this.link);
        parcel.writeLong(this.height);
        parcel.writeLong(this.width);
    }



    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one video file entry as its creattime, height, link, linksecure, md5, quality, type and
 * width values. Strings and longs are interleaved in the Parcel, with height after the first
 * string and width last, so reads and writes must keep this exact sequence. The fields are
 * package-private and are read directly by Video.getLink.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

// file group in videos description
public class file implements ZalrafenApiModel, Parcelable {
String creattime;
/**
 * Parceled with writeLong and readLong, so mistaking it for a string read would corrupt every
 * field after it.
 */
long height;
String link;
String linksecure;
String md5;
/**
 * Video.getLink compares this against mobile to choose which link to return.
 */
String quality;
  String type;
long width;

    public static final Creator<file> CREATOR = new Creator<file>() {

        @Override
        public file createFromParcel(Parcel parcel) {
            return new file(parcel);
        }

        @Override
        public file[] newArray(int size) {
            return new file[size];
        }

    };



    // **** CONSTRUCTORS ****
    public file(Parcel parcel){

        this.creattime= parcel.readString();
        this.height= parcel.readLong();
        this.link= parcel.readString();
        this.linksecure= parcel.readString();
        this.md5= parcel.readString();
        this.quality= parcel.readString();
        this.type= parcel.readString();
        this.width= parcel.readLong();
    }


    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }


    // **** PARCELABLE INTERFACE ****
    @Override

    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.creattime);
        parcel.writeLong(this.height);
        parcel.writeString(this.link);
        parcel.writeString(this.linksecure);
        parcel.writeString(this.md5);
        parcel.writeString(this.quality);
        parcel.writeString(this.type);
        parcel.writeLong(this.width);
    }



    @Override
    public int describeContents() {
        return 0;
    }
}

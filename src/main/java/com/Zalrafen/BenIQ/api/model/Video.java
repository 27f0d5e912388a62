/*
 * Holds one video's name, uri, id, duration and description along with its file and image lists,
 * parceled in a fixed order. getLink and getImage derive values from those lists: getLink returns
 * the link of a file whose quality is mobile, and getImage returns an image link chosen by
 * position. Both return an empty string when nothing matches.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class Video implements ZalrafenApiModel, Parcelable {

    public String name;

    public String uri;

    public String videoid;

    public long duration;

    public String description;
    List< file>files;
    List< videoimage>videoimages;


    public static final Creator<Video> CREATOR = new Creator<Video>() {

        @Override
        public Video createFromParcel(Parcel parcel) {
            return new Video(parcel);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }

    };



    // **** CONSTRUCTORS ****
    public Video(Parcel parcel){

        this.name = parcel.readString();
        this.uri= parcel.readString();
        this.videoid= parcel.readString();
        this.duration= parcel.readLong();
        this.description= parcel.readString();

        // Both lists are created before reading, and files are read before images to mirror
        // writeToParcel.
        files=new ArrayList<file>();
        videoimages=new ArrayList<videoimage>();
        parcel.readTypedList(this.files, file.CREATOR);
        parcel.readTypedList(this.videoimages, videoimage.CREATOR);
    }


    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    public String getName() {

          return name;
    }

    /**
     * Scans files in order and keeps the first whose quality equals mobile, ignoring case; any
     * later match is skipped.
     */
    public String getLink() {
        String link="";
        for (int i=0;i<files.size();i++){
            file f=files.get(i);
            if (f.quality.equalsIgnoreCase("mobile")) {
                link=f.link;
                break;
            }
        }
        return link;
    }
    /**
     * With mid false, the first image is used. With mid true, a list of more than two images
     * yields index size/2-1, so 5 images give index 1 and 3 give index 0, while one or two images
     * give the last one.
     */
    public String getImage(boolean mid) {
        String image="";
        if (videoimages.size()>0) {
            if (!mid){
                image=videoimages.get(0).link;
            }
            else  if (videoimages.size()>2){
                image=videoimages.get(videoimages.size()/2-1).link;
            }else {
                image=videoimages.get(videoimages.size()-1).link;
            }

        }
        return image;
    }



    // **** PARCELABLE INTERFACE ****
    @Override

    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.name);
        parcel.writeString(this.uri);
        parcel.writeString(this.videoid);
        parcel.writeLong(this.duration);
        parcel.writeString(this.description);

        parcel.writeTypedList(this.files);
        parcel.writeTypedList(this.videoimages);
    }



    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * A dataset name and description with its list of ServiceResult entries, carried through a Parcel
 * as two strings and then a typed list. ServiceResult.CREATOR rebuilds the elements, so both
 * classes' field orders must hold for a round trip to work.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A cost-of-care dataset and its services.
 */
public class Service implements ZalrafenApiModel, Parcelable {

    private String dataset;
    private String datasetDescription;
    private List<ServiceResult> results;

    public String getDataset() {
        return dataset;
    }

    public String getDatasetDescription() {
        return datasetDescription;
    }

    public List<ServiceResult> getResults() {
        return results;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel. Results that were null when written come back as
     * an empty list.
     */
    public Service(Parcel in) {
        dataset = in.readString();
        datasetDescription = in.readString();
        // readTypedList fills an existing list rather than returning one, so the list is made
        // first.
        results = new ArrayList<>();
        in.readTypedList(results, ServiceResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataset);
        dest.writeString(this.datasetDescription);
        // writeTypedList writes the size, then each element through its own writeToParcel; a null
        // element is marked and read back as null.
        dest.writeTypedList(this.results);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}

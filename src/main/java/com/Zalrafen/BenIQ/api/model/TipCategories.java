/*
 * Models a named tip category that can nest further categories and hold its own tips, forming a
 * tree that is parceled recursively. writeToParcel emits the name, then the child categories, then
 * the tips, and the Parcel constructor reads them in that order. Each child is rebuilt through
 * this class's own CREATOR, which repeats the process down the tree.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class TipCategories implements ZalrafenApiModel, Parcelable {

    private String tipCategoryName;
    /**
     * Children of the same type; the tree ends where this list holds no elements.
     */
    private List< TipCategories> tipCategories;
    private List< TipCategory> tips;

    public static final Creator<TipCategories> CREATOR = new Creator<TipCategories>() {

        @Override
        public TipCategories createFromParcel(Parcel parcel) {
            return new TipCategories(parcel);
        }

        @Override
        public TipCategories[] newArray(int size) {
            return new TipCategories[size];
        }

    };



    // **** CONSTRUCTORS ****
    public TipCategories(Parcel parcel){

        this.tipCategoryName = parcel.readString();
        // Fresh lists are created before each read because readTypedList fills the list it is
        // given. The children must be read before the tips to match the write order.
        this.tipCategories = new ArrayList<TipCategories>();
        parcel.readTypedList(this.tipCategories, TipCategories.CREATOR);
        this.tips = new ArrayList<TipCategory>();
        parcel.readTypedList(this.tips, TipCategory.CREATOR);
    }

    // **** GETTER / SETTERS ****
    public String getTipCategoryName() {
        return tipCategoryName;
    }

    public void setTipCategoryName(String tipCategoryName) {
        this.tipCategoryName = tipCategoryName;
    }

    public List<TipCategories> getTipCategories() {
        return tipCategories;
    }

    public void setTipCategories(List<TipCategories> tipCategories) {
        this.tipCategories = tipCategories;
    }

    public List<TipCategory> getTips() {
        return tips;
    }

    public void setTips(List<TipCategory> tips) {
        this.tips = tips;
    }

    @Override
    public void gsonPostProcess() {
        // nothing to do...
    }

    // **** PARCELABLE INTERFACE ****
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.tipCategoryName);
        parcel.writeTypedList(this.tipCategories);
        parcel.writeTypedList(this.tips);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}

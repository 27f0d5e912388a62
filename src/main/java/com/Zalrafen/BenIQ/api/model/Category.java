package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A cost-of-care category. A category with no subCategories is a leaf whose services are fetched
 * by catId.
 */
public class Category implements ZalrafenApiModel, Parcelable {

    private int catId;
    private String description;
    private List<Category> subCategories;

    public int getCatId() {
        return catId;
    }

    public String getDescription() {
        return description;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel. Sub-categories that were null when written come
     * back as an empty list.
     */
    public Category(Parcel in) {
        catId = in.readInt();
        description = in.readString();
        subCategories = new ArrayList<>();
        in.readTypedList(subCategories, Category.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catId);
        dest.writeString(this.description);
        dest.writeTypedList(this.subCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}

/*
 * Holds the FAQ category list and drops any category whose name is null or empty. The filtering
 * happens both when the list is built from a Parcel and when gsonPostProcess runs after JSON
 * parsing. writeToParcel sends the current list, and the Parcel constructor filters it again on
 * the way in.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class FaqCategories implements ZalrafenApiModel, Parcelable {
    /**
     * Has no initial value; gsonPostProcess leaves a null list alone, while the Parcel constructor
     * always assigns a new one.
     */
    private List<FaqCategory> faqCategories;

    public List<FaqCategory> getFaqCategories() {
        return faqCategories;
    }

    public void setFaqCategories(List<FaqCategory> faqCategories) {
        this.faqCategories = faqCategories;
    }

    @Override
    public String toString() {
        return "{ " +
                "faqCategories = " + faqCategories +
                "}";
    }

    public FaqCategories(Parcel in) {
        // Reads into a temporary list first so the filtered result can be built separately. For
        // example, names "Billing", "" and null keep only "Billing".
        List<FaqCategory> categoriesTmp = new ArrayList<>();
        in.readTypedList(categoriesTmp, FaqCategory.CREATOR);

        // keep only categories that have a name
        faqCategories = new ArrayList<>();
        for (int j = 0; j < categoriesTmp.size(); j++){
            if (categoriesTmp.get(j).getCatName() != null && !categoriesTmp.get(j).getCatName().isEmpty()) {
                faqCategories.add(categoriesTmp.get(j));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.faqCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FaqCategories> CREATOR = new Parcelable.Creator<FaqCategories>() {
        @Override
        public FaqCategories createFromParcel(Parcel source) {
            return new FaqCategories(source);
        }

        @Override
        public FaqCategories[] newArray(int size) {
            return new FaqCategories[size];
        }
    };


    @Override
    public void gsonPostProcess() {
        // cycle through categories and remove any that have no name
        if (faqCategories != null) {
            // Walks backwards so that remove(i) shifts only entries already checked.
            for (int i = faqCategories.size() - 1; i >= 0; i--) {
                // The null test comes first, so isEmpty is never called on a null name.
                if (faqCategories.get(i).getCatName() == null || faqCategories.get(i).getCatName().isEmpty()) {
                    faqCategories.remove(i);
                }
            }
        }

    }


}

/*
 * Holds one FAQ category, its name and its list of FaqQuestion entries. The name is exposed
 * through getCatName and setCatName, and the category moves through a Parcel as the name followed
 * by the typed question list.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class FaqCategory implements ZalrafenApiModel, Parcelable {
    
    /**
     * Read by FaqCategories, which drops categories whose name is null or empty.
     */
    private String name;
    private List<FaqQuestion> questions;

    public String getCatName() {
        return name;
    }

    @Override
    public void gsonPostProcess() {
    }

    public void setCatName(String catName) {
        this.name = catName;
    }

    public List<FaqQuestion> getQuestions() {
        // Returns the stored list itself, or null if it was never set and the object did not come
        // from a Parcel.
        return questions;
    }

    public void setQuestions(List<FaqQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        return "{ " +
                "name = '" + name + "\', " +
                "questions = '" + questions + '\'' +
                "}";
    }

    public FaqCategory(Parcel in) {
        name = in.readString();
        // A new list is created because readTypedList fills the list it is given; the questions
        // are rebuilt through FaqQuestion.CREATOR.
        questions = new ArrayList<>();
        in.readTypedList(questions, FaqQuestion.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.questions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FaqCategory> CREATOR = new Parcelable.Creator<FaqCategory>() {
        @Override
        public FaqCategory createFromParcel(Parcel source) {
            return new FaqCategory(source);
        }

        @Override
        public FaqCategory[] newArray(int size) {
            return new FaqCategory[size];
        }
    };

}

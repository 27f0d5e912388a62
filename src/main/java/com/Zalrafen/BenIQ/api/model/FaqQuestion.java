/*
 * Holds one question and its answer and carries both through a Parcel, question first.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

/**
 * An FAQ entry. getTitle returns the question text, the same as getQuestion.
 */
public class FaqQuestion implements ZalrafenApiModel, Parcelable {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTitle() {
        return question;
    }

    @Override
    public void gsonPostProcess() {

    }

    /**
     * The read order must match writeToParcel.
     */
    public FaqQuestion(Parcel in) {
        // Both fields are plain strings and nothing checks their order, so swapping these two
        // reads would silently exchange question and answer.
        question = in.readString();
        answer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question);
        dest.writeString(this.answer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and readTypedList find this creator through the public static field named CREATOR; it
     * must stay non-null and keep that name.
     */
    public static final Parcelable.Creator<FaqQuestion> CREATOR = new Parcelable.Creator<FaqQuestion>() {
        @Override
        public FaqQuestion createFromParcel(Parcel source) {
            return new FaqQuestion(source);
        }

        @Override
        public FaqQuestion[] newArray(int size) {
            return new FaqQuestion[size];
        }
    };
}

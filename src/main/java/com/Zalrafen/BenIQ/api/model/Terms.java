/*
 * Wraps a list of Term items so it can be parceled as one value. writeToParcel emits the list, and
 * the Parcel constructor refills the same field through Term.CREATOR.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class Terms implements ZalrafenApiModel, Parcelable {

	/**
	 * Initialised eagerly because the Parcel constructor reads into it in place; setTerms swaps
	 * the reference.
	 */
	private List<Term> terms = new ArrayList<Term>();

	public static final Parcelable.Creator<Terms>CREATOR = new Parcelable.Creator<Terms>()	{

		@Override
		public Terms createFromParcel(Parcel parcel)
		{
			return new Terms(parcel);
		}

		@Override
		public Terms[] newArray(int size)
		{
			return new Terms[size];
		}

	};

	// **** CONSTRUCTORS ****
	public Terms(Parcel parcel){
		parcel.readTypedList(this.terms, Term.CREATOR);
	}

	// **** GETTER / SETTERS ****
	public List<Term> getTerms() {
		return terms;
	}

	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}

	@Override
	public void gsonPostProcess() {
		// nothing to do...
	}

	// **** PARCELABLE INTERFACE ****
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.terms);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}

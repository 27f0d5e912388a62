/*
 * A plan name with its list of contacts, parcelable so it can travel between Android components.
 * The Parcel constructor reads the name, then the contacts, in the order writeToParcel writes
 * them.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class ContactPlan implements ZalrafenApiModel, Parcelable {
	private String planName;
	/**
	 * Initialized at declaration so the Parcel constructor has a list for readTypedList to fill.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();

	public ContactPlan(Parcel in) {
		planName = in.readString();
		in.readTypedList(contacts, Contact.CREATOR);
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}
	
	@Override
	public void gsonPostProcess() {

	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		out.writeString(planName);
		out.writeTypedList(contacts);
	}

	public static final Parcelable.Creator<ContactPlan> CREATOR
			= new Parcelable.Creator<ContactPlan>() {
		public ContactPlan createFromParcel(Parcel in) {
			return new ContactPlan(in);
		}

		public ContactPlan[] newArray(int size) {
			return new ContactPlan[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}

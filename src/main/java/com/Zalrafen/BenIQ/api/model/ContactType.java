package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact type with its direct contacts and its per-plan contact groups. It is parcelled as
 * type, contacts, then plans, and the Parcel constructor reads in that same order.
 */
public class ContactType implements ZalrafenApiModel,
		Parcelable {
	private String type;
	private List<ContactPlan> plans = new ArrayList<ContactPlan>();
	private List<Contact> contacts = new ArrayList<Contact>();

	public ContactType(Parcel in) {
		// These lines give readTypedList fresh empty lists to fill, replacing the ones the field
		// initializers already created.
		plans = new ArrayList<ContactPlan>();
		contacts = new ArrayList<Contact>();
		type = in.readString();
		in.readTypedList(contacts, Contact.CREATOR);
		in.readTypedList(plans, ContactPlan.CREATOR);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ContactPlan> getContactPlans() {
		// A null plans field yields a new empty list that is not stored, so additions to it are
		// lost. getContacts has no such guard.
		return plans == null ? new ArrayList<ContactPlan>(): plans;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContactPlans(List<ContactPlan> contactPlans) {
		this.plans = contactPlans;
	}

	@Override
	public void gsonPostProcess() {

	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		out.writeString(type);
		out.writeTypedList(contacts);
		out.writeTypedList(plans);

	}

	public static final Parcelable.Creator<ContactType> CREATOR
			= new Parcelable.Creator<ContactType>() {
		public ContactType createFromParcel(Parcel in) {
			return new ContactType(in);
		}

		public ContactType[] newArray(int size) {
			return new ContactType[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}

/*
 * Top-level holder for a list of ContactType entries. The getter and setter expose the list
 * itself, and only that list is parcelled.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsTypes implements ZalrafenApiModel,
                                       Parcelable {
    /**
     * Created at declaration so the Parcel constructor can fill it with readTypedList, and so the
     * getter returns an empty list when nothing was set.
     */
    private List<ContactType> contacttypes = new ArrayList<ContactType>();



    public List<ContactType> getContactsTypes() {
        return contacttypes;
    }

    public void setContactsTypes(List<ContactType> contacttypes) {
        this.contacttypes = contacttypes;
    }



    public String toString() {
        return "{ contacts = "+contacttypes+"}";
    }

    public ContactsTypes(Parcel in) {

        // Reads entries with ContactType.CREATOR, in the same order writeTypedList wrote them.
        in.readTypedList(contacttypes,ContactType.CREATOR);

    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public void writeToParcel(Parcel out, int i)
    {
        out.writeTypedList(contacttypes);
    }

    public static final Parcelable.Creator<ContactsTypes> CREATOR
            = new Parcelable.Creator<ContactsTypes>() {
        public ContactsTypes createFromParcel(Parcel in) {
            return new ContactsTypes(in);
        }

        public ContactsTypes[] newArray(int size) {
            return new ContactsTypes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

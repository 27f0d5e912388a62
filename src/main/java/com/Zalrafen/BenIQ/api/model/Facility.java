/*
 * A read-only holder of a facility's name, postal address, phone and provider list. It is not
 * Parcelable, so unlike most models here it cannot be written into a Parcel as is.
 */
package com.Zalrafen.BenIQ.api.model;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.List;

/**
 * Answer of cost/facility: the facility's address and phone and its providers.
 */
public class Facility implements ZalrafenApiModel {

    private String name;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String phone;
    /**
     * Has no setter or default, so it stays null unless filled from outside this class; callers
     * should check for null before iterating.
     */
    private List<FacilityProvider> provider;

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public List<FacilityProvider> getProvider() {
        return provider;
    }

    @Override
    public void gsonPostProcess() {

    }
}

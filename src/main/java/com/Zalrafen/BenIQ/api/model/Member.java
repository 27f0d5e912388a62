/*
 * Plain holder of the fields of a member lookup answer: result status, client id, welcome text and
 * branding values. It has no setters and no Parcel support, and its post-process hook does
 * nothing.
 */
package com.Zalrafen.BenIQ.api.model;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

/**
 * Answer of member/identify. result is "success" (any case) when the member was found.
 */
public class Member implements ZalrafenApiModel {

    /**
     * Stays null unless set from outside this class, since nothing here assigns it.
     */
    private String result;
    private String clientId;
    private String welcomeText;
    private String logo;
    private String rgba;
    private String layout;
    private String iconPack;
    private String effectiveDate;

    public String getResult() {
        return result;
    }

    public String getClientId() {
        return clientId;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public String getLogo() {
        return logo;
    }

    public String getRgba() {
        return rgba;
    }

    public String getLayout() {
        return layout;
    }

    public String getIconPack() {
        return iconPack;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    @Override
    public void gsonPostProcess() {

    }
}

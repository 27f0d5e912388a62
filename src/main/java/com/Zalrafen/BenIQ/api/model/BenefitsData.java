/*
 * Holds the account fields and plan categories of a benefits response, plus an optional module
 * option that can switch cost of care off. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order: AccountId, AccountName, BenefitsAccountId, FutureDate,
 * PartnerClientId, ModuleOption, then PlanCategories. gsonPostProcess forwards to each category,
 * so post-processing reaches the nested plans.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class BenefitsData implements ZalrafenApiModel, Parcelable {
    private String AccountId;
    private String AccountName;
    private int    BenefitsAccountId;
    private String FutureDate;
    private String PartnerClientId;
    private List<PlanCategory> PlanCategories;

    private ModuleOption ModuleOption;

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        this.AccountId = accountId;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        this.AccountName = accountName;
    }

    public int getBenefitsAccountId() {
        return BenefitsAccountId;
    }

    public void setBenefitsAccountId(int benefitsAccountId) {
        this.BenefitsAccountId = benefitsAccountId;
    }

    public String getPartnerClientId() {
        return PartnerClientId;
    }

    public void setPartnerClientId(String partnerClientId) {
        this.PartnerClientId = partnerClientId;
    }

    public String getFutureDate() {
        return FutureDate;
    }

    public void setFutureDate(String futureDate) {
        this.FutureDate = futureDate;
    }

    public List<PlanCategory> getPlanCategories() {
        return PlanCategories;
    }

    public void setPlanCategories(List<PlanCategory> planCategories) {
        this.PlanCategories = planCategories;
    }

    /**
     * Cost of care is on by default. It is off only when ModuleOption is present and reports the
     * module disabled.
     */
    public boolean hasCostOfCare() {
        if (ModuleOption != null){
            // Case specific configuration
            if (ModuleOption.getCostOfCareModuleDisabled())
                return false;
        }
        return true;
    }

    public String toString() {
        return "{ AccountId = " + AccountId + ", AccountName = '" + AccountName + "', BenefitsAccountId = " + BenefitsAccountId + ", FutureDate = '" + FutureDate + "', PartnerClientId = '" + PartnerClientId + "', PlanCategories = " + PlanCategories + "}";
    }

    public BenefitsData(Parcel in) {
        AccountId = in.readString();
        AccountName = in.readString();
        BenefitsAccountId = in.readInt();
        FutureDate = in.readString();
        PartnerClientId = in.readString();
        // A ModuleOption written as null reads back as null, which hasCostOfCare treats as
        // enabled.
        ModuleOption = in.readParcelable(ModuleOption.class.getClassLoader());
        // readTypedList fills the list it is given, so a fresh list is created first; after
        // reading, PlanCategories is always a list, possibly empty.
        PlanCategories = new ArrayList<PlanCategory>();
        in.readTypedList(PlanCategories, PlanCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(AccountId);
        out.writeString(AccountName);
        out.writeInt(BenefitsAccountId);
        out.writeString(FutureDate);
        out.writeString(PartnerClientId);
        out.writeParcelable(ModuleOption, i);
        out.writeTypedList(PlanCategories);
    }

    public static final Parcelable.Creator<BenefitsData> CREATOR
            = new Parcelable.Creator<BenefitsData>() {
        public BenefitsData createFromParcel(Parcel in) {
            return new BenefitsData(in);
        }

        public BenefitsData[] newArray(int size) {
            return new BenefitsData[size];
        }
    };

    @Override
    public void gsonPostProcess() {
        // A null category list skips post-processing instead of failing.
        if (PlanCategories != null){
            for (PlanCategory planCategory : PlanCategories) {
                planCategory.gsonPostProcess();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

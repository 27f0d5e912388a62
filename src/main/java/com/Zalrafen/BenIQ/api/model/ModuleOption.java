/*
 * Holds one flag that marks the cost-of-care module as disabled; it defaults to false, so an
 * object whose flag was never set reports not disabled. The Parcel stores the disabled flag
 * itself, not its negation, as 1 or 0.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class ModuleOption implements ZalrafenApiModel, Parcelable {
    private boolean CostOfCareModuleDisabled;

    public boolean getCostOfCareModuleDisabled() {
        return CostOfCareModuleDisabled;
    }

    /**
     * Stores the negated argument in CostOfCareModuleDisabled, the value that
     * getCostOfCareModuleDisabled returns. toString shows the argument's sense as HasCostOfCare.
     */
    public void setHasCostOfCare(boolean hasCostOfCare) {
        this.CostOfCareModuleDisabled = !hasCostOfCare;
    }

    @Override
    public void gsonPostProcess() {

    }

    @Override
    public String toString() {
        // Shows the negation, so a disabled module prints HasCostOfCare = false.
        return "{ " +
                "HasCostOfCare = " + !CostOfCareModuleDisabled +
                "}";
    }

    public ModuleOption(Parcel in) {
        // Any nonzero int reads back as disabled. For example, a disabled flag of true is written
        // as 1 and reads back as true, while setHasCostOfCare(true) before writing sends 0.
        CostOfCareModuleDisabled = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CostOfCareModuleDisabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ModuleOption> CREATOR = new Parcelable.Creator<ModuleOption>() {
        @Override
        public ModuleOption createFromParcel(Parcel source) {
            return new ModuleOption(source);
        }

        @Override
        public ModuleOption[] newArray(int size) {
            return new ModuleOption[size];
        }
    };
}

/*
 * Groups plans under one line of business and parcels them as a plain typed list, with no leading
 * mask and no parent link. gsonPostProcess hands off to each plan, so each plan's whole subtree
 * gets its parent links.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class PlanCategory implements ZalrafenApiModel, android.os.Parcelable {
	private String LineOfBusiness;
	private List<Plan> Plans;

	public String getLineOfBusiness() {
		return LineOfBusiness;
	}

	public void setLineOfBusiness(String lineOfBusiness) {
		LineOfBusiness = lineOfBusiness;
	}

	public List<Plan> getPlans() {
		return Plans;
	}

	public void setPlans(List<Plan> plans) {
		Plans = plans;
	}

	@Override
	public String toString() {
		return "{ LineOfBusiness = '" + LineOfBusiness + "'"
				+ ", Plans = " + Plans
				+ "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Follows writeToParcel's order: the string first, then the list. Each Plan is rebuilt through
	 * Plan.CREATOR and reads back the mask it wrote.
	 */
	public PlanCategory(Parcel ps) {
		LineOfBusiness = ps.readString();
		Plans = new ArrayList<>();
		ps.readTypedList(Plans, Plan.CREATOR);
	}

	public static final Parcelable.Creator<PlanCategory> CREATOR = new Parcelable.Creator<PlanCategory>() {

		@Override
		public PlanCategory createFromParcel(Parcel parcel) {
			return new PlanCategory(parcel);
		}

		@Override
		public PlanCategory[] newArray(int size) {
			return new PlanCategory[size];
		}
	};
	@Override
	public void writeToParcel(Parcel ps, int flags) {
		ps.writeString(LineOfBusiness);
		// Parcel.writeTypedList writes each plan with flags 0, so each plan includes its
		// summaries.
		ps.writeTypedList(Plans);
	}

	@Override
	public void gsonPostProcess() {
		for (Plan p : Plans) {
			p.gsonPostProcess();
		}
	}
}

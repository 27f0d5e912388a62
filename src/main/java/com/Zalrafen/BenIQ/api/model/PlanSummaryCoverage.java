/*
 * Holds one coverage attribute with its list of PlanSummaryCoverageDescription entries. Unlike its
 * sibling classes it keeps no parent link and writes no leading mask. Its Parcel constructor reads
 * the three fields and the list in the order writeToParcel writes them. It never sets the
 * descriptions' parents, and gsonPostProcess does nothing, so descriptions reached through this
 * class keep whatever parent they already had.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class PlanSummaryCoverage implements ZalrafenApiModel, android.os.Parcelable {

	private int AttributeId;
	private String AttributeName;
	private String GroupUnderDesc;
	/**
	 * Uses the same description type as PlanSummaryCoverageGroup, whose parent field expects a
	 * group. This class never fills that field.
	 */
	private List<PlanSummaryCoverageDescription> PlanSummaryCoverageDescriptions;

	public int getAttributeId() {
		return AttributeId;
	}

	public void setAttributeId(int attributeId) {
		AttributeId = attributeId;
	}

	public String getAttributeName() {
		return AttributeName;
	}

	public void setAttributeName(String attributeName) {
		AttributeName = attributeName;
	}

	public String getGroupUnderDesc() {
		return GroupUnderDesc;
	}

	public void setGroupUnderDesc(String groupUnderDesc) {
		GroupUnderDesc = groupUnderDesc;
	}

	public List<PlanSummaryCoverageDescription> getPlanSummaryCoverageDescriptions() {
		return PlanSummaryCoverageDescriptions;
	}

	/**
	 * Stores the list as given without setting any parent links.
	 */
	public void setPlanSummaryCoverageDescriptions(
			List<PlanSummaryCoverageDescription> planSummaryCoverageDescriptions) {
		PlanSummaryCoverageDescriptions = planSummaryCoverageDescriptions;
	}

	@Override
	public String toString() {
		return "{ AttributeId = " + AttributeId
				+ ", AttributeName = '" + AttributeName + "'"
				+ ", GroupUnderDesc = '" + GroupUnderDesc + "'"
				+ ", PlanSummaryCoverageDescriptions = " + PlanSummaryCoverageDescriptions
				+ "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads no leading mask, matching writeToParcel, which writes none. Each description still
	 * reads its own mask.
	 */
	public PlanSummaryCoverage(Parcel ps) {
		AttributeId = ps.readInt();
		AttributeName = ps.readString();
		GroupUnderDesc = ps.readString();
		PlanSummaryCoverageDescriptions = new ArrayList<>();
		ps.readTypedList(PlanSummaryCoverageDescriptions,
				PlanSummaryCoverageDescription.CREATOR);
	}

	public static final Parcelable.Creator<PlanSummaryCoverage> CREATOR = new Parcelable.Creator<PlanSummaryCoverage>() {

		@Override
		public PlanSummaryCoverage createFromParcel(Parcel parcel) {
			return new PlanSummaryCoverage(parcel);
		}

		@Override
		public PlanSummaryCoverage[] newArray(int size) {
			return new PlanSummaryCoverage[size];
		}
	};

	@Override
	public void writeToParcel(Parcel ps, int flags) {
		ps.writeInt(AttributeId);
		ps.writeString(AttributeName);
		ps.writeString(GroupUnderDesc);
		// Parcel.writeTypedList writes each description with flags 0. Each description therefore
		// writes its items and its parent field, which is null unless it was set elsewhere.
		ps.writeTypedList(PlanSummaryCoverageDescriptions);
	}

	@Override
	public void gsonPostProcess() {

	}
}

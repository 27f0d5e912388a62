/*
 * Holds one named coverage group with a tier level and its PlanSummaryCoverageDescription
 * children, linked upward to a PlanSummary. Its setter, gsonPostProcess and Parcel constructor
 * each point every description back to this group. The parcel form starts with the writer's flags
 * as a mask: bit 2 leaves out the descriptions, and bit 1 leaves out the parent summary.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class PlanSummaryCoverageGroup implements ZalrafenApiModel, android.os.Parcelable {
	private PlanSummary parent;
	private String Group;
	/**
	 * Read and set through getGroupTier and setGroupTier, and parcelled, but not printed by
	 * toString.
	 */
	private int GroupTierLevel;
	private List<PlanSummaryCoverageDescription> PlanSummaryCoverageDescriptions;

	public PlanSummary getParent() {
		return parent;
	}

	public void setParent(PlanSummary parent) {
		this.parent = parent;
	}

	public String getGroup() {
		return Group;
	}

	public void setGroup(String group) {
		Group = group;
	}
	public int getGroupTier() {
		return GroupTierLevel;
	}

	public void setGroupTier(int groupTier) {
		GroupTierLevel = groupTier;
	}

	public List<PlanSummaryCoverageDescription> getPlanSummaryCoverageDescriptions() {
		return PlanSummaryCoverageDescriptions;
	}

	public void setPlanSummaryCoverageDescriptions(
			List<PlanSummaryCoverageDescription> planSummaryCoverageDescriptions) {
		// Precondition: the list must not be null. It is kept without copying.
		PlanSummaryCoverageDescriptions = planSummaryCoverageDescriptions;

		for (PlanSummaryCoverageDescription psc : PlanSummaryCoverageDescriptions) {
			psc.setParent(this);
		}

	}

	@Override
	public String toString() {
		return "{ Group = '" + Group + "'"
				+ ", PlanSummaryCoverageDescriptions = " + PlanSummaryCoverageDescriptions
				+ "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads mask, Group, GroupTierLevel, descriptions and then parent, matching writeToParcel's
	 * order.
	 */
	public PlanSummaryCoverageGroup(Parcel ps) {
		int mask = ps.readInt();
		Group = ps.readString();
		GroupTierLevel = ps.readInt();
		if ((mask & 2) != 2) {
			PlanSummaryCoverageDescriptions = new ArrayList<>();
			ps.readTypedList(PlanSummaryCoverageDescriptions,
					PlanSummaryCoverageDescription.CREATOR);
			for (PlanSummaryCoverageDescription psc : PlanSummaryCoverageDescriptions) {
				psc.setParent(this);
			}
		}
		if ((mask & 1) != 1) {
			// The parent arrives as a separate PlanSummary written with flags 2. Its
			// PlanSummaryCoverageGroups is therefore the empty initial list, while its own parent
			// Plan copy is present.
			parent =  ps.readParcelable(PlanSummary.class.getClassLoader());
		}
	}

	public static final Parcelable.Creator<PlanSummaryCoverageGroup> CREATOR = new Parcelable.Creator<PlanSummaryCoverageGroup>() {

		@Override
		public PlanSummaryCoverageGroup createFromParcel(Parcel parcel) {
			return new PlanSummaryCoverageGroup(parcel);
		}

		@Override
		public PlanSummaryCoverageGroup[] newArray(int size) {
			return new PlanSummaryCoverageGroup[size];
		}
	};

	@Override
	public void writeToParcel(Parcel ps, int flags) {
		ps.writeInt(flags);
		ps.writeString(Group);
		ps.writeInt(GroupTierLevel);
		if ((flags & 2) != 2) {
			Util.writeTypedList(ps, PlanSummaryCoverageDescriptions,
					PARCELABLE_WRITE_RETURN_VALUE);
		}
		if ((flags & 1) != 1) {
			// Flags 2 makes the summary skip its groups but append its own plan, so the written
			// chain reaches the top of the tree.
			ps.writeParcelable(parent, 2);
		}
	}

	@Override
	public void gsonPostProcess() {
		for (PlanSummaryCoverageDescription item : PlanSummaryCoverageDescriptions) {
			item.setParent(this);
			item.gsonPostProcess();
		}
	}
}

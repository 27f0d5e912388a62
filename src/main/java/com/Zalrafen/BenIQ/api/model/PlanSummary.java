/*
 * Holds one summary of a plan and sits between Plan above and PlanSummaryCoverageGroup below in
 * the parent-linked tree. The coverage-group list starts empty. Both its setter and
 * gsonPostProcess point each group back to this summary. Parcelling writes the flags as a leading
 * mask: bit 2 leaves out the groups, and bit 1 leaves out the parent, which is otherwise written
 * as a Plan without its summaries.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class PlanSummary implements ZalrafenApiModel, android.os.Parcelable {
	/**
	 * Set by Plan's summaries setter, Plan.gsonPostProcess or Plan's Parcel constructor, or read
	 * from a parcel when mask bit 1 is clear.
	 */
	private Plan parent;
	private int BenefitsSummaryId;
	private String Description;
	private String PlanId;
	/**
	 * Starts as an empty list, so reading a parcel with mask bit 2 set leaves an empty list rather
	 * than null.
	 */
	private List<PlanSummaryCoverageGroup> PlanSummaryCoverageGroups = new ArrayList<PlanSummaryCoverageGroup>();

	public Plan getParent() {
		return parent;
	}

	public void setParent(Plan parent) {
		this.parent = parent;
	}

	public int getBenefitsSummaryId() {
		return BenefitsSummaryId;
	}

	public void setBenefitsSummaryId(int benefitsSummaryId) {
		BenefitsSummaryId = benefitsSummaryId;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPlanId() {
		return PlanId;
	}

	public void setPlanId(String planId) {
		PlanId = planId;
	}

	public List<PlanSummaryCoverageGroup> getPlanSummaryCoverageGroups() {
		return PlanSummaryCoverageGroups;
	}

	/**
	 * Precondition: the list must not be null. It is kept without copying.
	 */
	public void setPlanSummaryCoverageGroups(
			List<PlanSummaryCoverageGroup> planSummaryCoverageGroups) {
		PlanSummaryCoverageGroups = planSummaryCoverageGroups;

		for (PlanSummaryCoverageGroup psc : PlanSummaryCoverageGroups) {
			psc.setParent(this);
		}
	}

	@Override
	public String toString() {
		return "{ BenefitsSummaryId = " + BenefitsSummaryId
				+ ", Description = '" + Description + "'"
				+ ", PlanId = '" + PlanId + "'"
				+ ", PlanSummaryCoverageGroups = " + PlanSummaryCoverageGroups
				+ "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match writeToParcel. A parent copy follows the groups only when mask bit 1
	 * is clear. That copy is a separate Plan with PlanSummaries null, because it was written with
	 * flags 2.
	 */
	public PlanSummary(Parcel ps) {
		int mask = ps.readInt();
		BenefitsSummaryId = ps.readInt();
		Description = ps.readString();
		PlanId = ps.readString();
		if ((mask & 2) != 2) {
			PlanSummaryCoverageGroups = new ArrayList<>();
			ps.readTypedList(PlanSummaryCoverageGroups,
					PlanSummaryCoverageGroup.CREATOR);
			for (PlanSummaryCoverageGroup psc : PlanSummaryCoverageGroups) {
				psc.setParent(this);
			}
		}
		if ((mask & 1) != 1) {
			parent = ps.readParcelable(Plan.class.getClassLoader());
		}
	}

	public static final Parcelable.Creator<PlanSummary> CREATOR = new Parcelable.Creator<PlanSummary>() {

		@Override
		public PlanSummary createFromParcel(Parcel parcel) {
			return new PlanSummary(parcel);
		}

		@Override
		public PlanSummary[] newArray(int size) {
			return new PlanSummary[size];
		}
	};

	@Override
	public void writeToParcel(Parcel ps, int flags) {
		ps.writeInt(flags);
		ps.writeInt(BenefitsSummaryId);
		ps.writeString(Description);
		ps.writeString(PlanId);
		if ((flags & 2) != 2) {
			Util.writeTypedList(ps, PlanSummaryCoverageGroups,
					PARCELABLE_WRITE_RETURN_VALUE);
		}
		// When bit 1 is clear the owning plan is appended, so a summary parcelled on its own comes
		// back with a parent. A null parent is written as a null marker and read back as null.
		if ((flags & 1) != 1) {
			// flag 2 keeps the parent from writing its children again
			ps.writeParcelable(parent, 2);
		}
	}

	@Override
	public void gsonPostProcess() {
		if (PlanSummaryCoverageGroups != null) {
			for (PlanSummaryCoverageGroup group : PlanSummaryCoverageGroups) {
				group.setParent(this);
				group.gsonPostProcess();
			}
		}
	}
}

/*
 * Holds one benefits plan and its PlanSummary children, and forms the top of a tree whose lower
 * levels point back to their parents. The summaries setter and gsonPostProcess both set each
 * summary's parent to this plan, and gsonPostProcess then carries on down the tree. writeToParcel
 * writes the flags it receives as a leading mask, and the Parcel constructor reads that mask
 * first, so both must handle the fields in the same order. Bit 2 of the mask leaves the summaries
 * out. toDate turns an epoch-millisecond date string into a Date.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Plan implements ZalrafenApiModel, android.os.Parcelable {

	private int BenefitsPlanId;
	private String CarrierName;
	private String EffectiveDate;
	private String UnveilDate;
	private boolean IsAdditionalProduct;
	private boolean IsContinous;
	private String LineOfBusiness;
	private String PlanId;
	private String PlanName;
	private String PolicyNumber;
	public int PlanTier;
	/**
	 * Children of this plan, each linked back through setParent. The list is null when the plan
	 * was read from a parcel whose mask has bit 2 set.
	 */
	private List<PlanSummary> PlanSummaries;
	/**
	 * categoryName and UnveilDate are neither parcelled nor printed by toString, so both are null
	 * on a Plan rebuilt from a Parcel.
	 */
	public String categoryName;

	public int getBenefitsPlanId() {
		return BenefitsPlanId;
	}

	public void setBenefitsPlanId(int benefitsPlanId) {
		BenefitsPlanId = benefitsPlanId;
	}

	public String getCarrierName() {
		return CarrierName;
	}

	public void setCarrierName(String carrierName) {
		CarrierName = carrierName;
	}

	public String getEffectiveDate() {
		return EffectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		EffectiveDate = effectiveDate;
	}

	public String getUnveilDate() {
		return UnveilDate;
	}

	public void setUnveilDate(String unveilDate) {
		UnveilDate = unveilDate;
	}

	public boolean isIsAdditionalProduct() {
		return IsAdditionalProduct;
	}

	public void setIsAdditionalProduct(boolean isAdditionalProduct) {
		IsAdditionalProduct = isAdditionalProduct;
	}

	public boolean isIsContinous() {
		return IsContinous;
	}

	public void setIsContinous(boolean isContinous) {
		IsContinous = isContinous;
	}

	public String getLineOfBusiness() {
		return LineOfBusiness;
	}

	public void setLineOfBusiness(String lineOfBusiness) {
		LineOfBusiness = lineOfBusiness;
	}

	public String getPlanId() {
		return PlanId;
	}

	public void setPlanId(String planId) {
		PlanId = planId;
	}

	public String getPlanName() {
		return PlanName;
	}

	public String getPolicyNumber() {
		return PolicyNumber;
	}

	public void setPolicyNumber(String policyNumber) {
		PolicyNumber = policyNumber;
	}

	public void setPlanName(String planName) {
		PlanName = planName;
	}

	public void setPlanTier(int planTier) {
		PlanTier = planTier;
	}

	public int getPlanTier() {
		return PlanTier;
	}

	public List<PlanSummary> getPlanSummaries() {
		return PlanSummaries;
	}

	/**
	 * Precondition: planSummaries must not be null, since the loop dereferences it. The list is
	 * kept as given, so summaries added to it later get no parent link.
	 */
	public void setPlanSummaries(List<PlanSummary> planSummaries) {
		this.PlanSummaries = planSummaries;

		for (PlanSummary ps : PlanSummaries) {
			ps.setParent(this);
		}
	}

	@Override
	public String toString() {
		return "{ BenefitsPlanId = " + BenefitsPlanId
				+ ", CarrierName = '" + CarrierName + "'"
				+ ", EffectiveDate = '" + EffectiveDate + "'"
				+ ", IsAdditionalProduct = " + IsAdditionalProduct
				+ ", IsContinous = " + IsContinous
				+ ", LineOfBusiness = '" + LineOfBusiness + "'"
				+ ", PlanId = '" + PlanId + "'"
				+ ", PlanName = '" + PlanName + "'"
				+ ", PlanTier = '" + PlanTier + "'"
				+ ", PlanSummaries = " + PlanSummaries
				+ ", PolicyNumber = " + PolicyNumber
				+ "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. The first int is the writer's
	 * flags. For example, a Plan written by a child with flags 2 reads mask 2, skips the list and
	 * leaves PlanSummaries null.
	 */
	public Plan(Parcel ps) {
		int mask = ps.readInt();
		BenefitsPlanId = ps.readInt();
		CarrierName = ps.readString();
		EffectiveDate = ps.readString();
		// Booleans travel as ints, and any nonzero value reads as true.
		IsAdditionalProduct = ps.readInt() != 0;
		IsContinous = ps.readInt() != 0;
		LineOfBusiness = ps.readString();
		PlanId = ps.readString();
		PlanName = ps.readString();
		PlanTier = ps.readInt();
		PolicyNumber = ps.readString();
		if ((mask & 2) != 2) {
			PlanSummaries = new ArrayList<>();
			// readTypedList rebuilds each summary through PlanSummary.CREATOR. The loop then
			// overwrites each summary's parent with this plan, replacing any parent copy the
			// summary read for itself.
			ps.readTypedList(PlanSummaries, PlanSummary.CREATOR);
			for (PlanSummary ps2 : PlanSummaries) {
				ps2.setParent(this);
			}
		}
	}

	/**
	 * Used by readParcelable and readTypedList to rebuild a Plan from its parcel form.
	 */
	public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {

		@Override
		public Plan createFromParcel(Parcel parcel) {
			return new Plan(parcel);
		}

		@Override
		public Plan[] newArray(int size) {
			return new Plan[size];
		}
	};
	@Override
	public void writeToParcel(Parcel ps, int flags) {
		// The flags go out first as the mask, so the reader knows whether the summaries follow.
		ps.writeInt(flags);
		ps.writeInt(BenefitsPlanId);
		ps.writeString(CarrierName);
		ps.writeString(EffectiveDate);
		ps.writeInt(IsAdditionalProduct ? 1 : 0);
		ps.writeInt(IsContinous ? 1 : 0);
		ps.writeString(LineOfBusiness);
		ps.writeString(PlanId);
		ps.writeString(PlanName);
		ps.writeInt(PlanTier);
		ps.writeString(PolicyNumber);
		// Bit 2 is set when a child writes this plan as its parent. In that case the summaries are
		// not written a second time under the copy.
		if ((flags & 2) != 2) {
			// PARCELABLE_WRITE_RETURN_VALUE has value 1, the same bit the children test when
			// deciding whether to skip writing their parent.
			Util.writeTypedList(ps, PlanSummaries,
					PARCELABLE_WRITE_RETURN_VALUE);
		}

	}

	@Override
	public void gsonPostProcess() {
		if (PlanSummaries != null) {
			for (PlanSummary ps : PlanSummaries) {
				ps.setParent(this);
				ps.gsonPostProcess();
			}
		}
	}

	/**
	 * For "/Date(1500000000000-0500)/", the wrapper is stripped to "1500000000000-0500".
	 * Everything from the offset's '+' or '-' (not a leading minus) is dropped, giving
	 * 1500000000000 ms since the epoch. The offset is discarded, not applied. Any other non-digit
	 * left makes Long.valueOf throw NumberFormatException.
	 */
	public static final Date toDate(String value) {
		// replace "/Date(" and ")/" so only numbers exist
		value = value.replace("/Date(", "").replace(")/", "");
		// find the index of the timezone offset (if exists)
		int offsetIndex = Math.max(value.indexOf("+"), value.indexOf("-", 1));
		// strip off the offset (if exists)
		long millis = Long.valueOf((offsetIndex == -1) ? value : value
				.substring(0, offsetIndex));
		// create and return the date
		return new Date(millis);
	}
}

/*
 * Holds one labelled group of PlanSummaryCoverageDescriptionItem entries, linked upward to a
 * PlanSummaryCoverageGroup. The items setter, gsonPostProcess and the Parcel constructor each
 * point every item back to this description. The parcel form starts with the writer's flags as a
 * mask: bit 2 leaves out the items and bit 1 leaves out the parent.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.ArrayList;
import java.util.List;

public class PlanSummaryCoverageDescription implements ZalrafenApiModel, android.os.Parcelable {

	private PlanSummaryCoverageGroup parent;
	private String GroupDesc;
	/**
	 * Null until set. It stays null after reading a parcel whose mask has bit 2 set.
	 */
	private List<PlanSummaryCoverageDescriptionItem> GroupItems;

	public PlanSummaryCoverageGroup getParent() {
		return parent;
	}

	public void setParent(PlanSummaryCoverageGroup parent) {
		this.parent = parent;
	}

	public String getGroupDesc() {
		return GroupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		GroupDesc = groupDesc;
	}

	public List<PlanSummaryCoverageDescriptionItem> getGroupItems() {
		return GroupItems;
	}

	public void setGroupItems(
			List<PlanSummaryCoverageDescriptionItem> groupItems) {
		// Precondition: groupItems must not be null, since the loop dereferences it.
		GroupItems = groupItems;

		for (PlanSummaryCoverageDescriptionItem psc : GroupItems) {
			psc.setParent(this);
		}

	}

	@Override
	public String toString() {
		return "{ GroupDesc = '" + GroupDesc + "'"
				+ ", GroupItems = " + GroupItems
				+ "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in writeToParcel's order: mask, GroupDesc, items, then parent. A parent copy was
	 * written with flags 2, so it comes back without its description list.
	 */
	public PlanSummaryCoverageDescription(Parcel ps) {
		int mask = ps.readInt();
		GroupDesc = ps.readString();
		if ((mask & 2) != 2) {
			GroupItems = new ArrayList<>();
			ps.readTypedList(GroupItems,
					PlanSummaryCoverageDescriptionItem.CREATOR);
			for (PlanSummaryCoverageDescriptionItem psc : GroupItems) {
				psc.setParent(this);
			}
		}
		if ((mask & 1) != 1) {
			parent =  ps.readParcelable(PlanSummaryCoverageGroup.class.getClassLoader());
		}
	}

	public static final Parcelable.Creator<PlanSummaryCoverageDescription> CREATOR = new Parcelable.Creator<PlanSummaryCoverageDescription>() {

		@Override
		public PlanSummaryCoverageDescription createFromParcel(Parcel parcel) {
			return new PlanSummaryCoverageDescription(parcel);
		}

		@Override
		public PlanSummaryCoverageDescription[] newArray(int size) {
			return new PlanSummaryCoverageDescription[size];
		}
	};

	@Override
	public void writeToParcel(Parcel ps, int flags) {
		ps.writeInt(flags);
		ps.writeString(GroupDesc);
		if ((flags & 2) != 2) {
			Util.writeTypedList(ps, GroupItems,
					PARCELABLE_WRITE_RETURN_VALUE);
		}
		if ((flags & 1) != 1) {
			// Flags 2 makes the group write its own fields and its parent chain, but not its
			// descriptions.
			ps.writeParcelable(parent, 2);
		}
	}

	@Override
	public void gsonPostProcess() {
		for (PlanSummaryCoverageDescriptionItem item : GroupItems) {
			item.setParent(this);
			item.gsonPostProcess();
		}
	}
}

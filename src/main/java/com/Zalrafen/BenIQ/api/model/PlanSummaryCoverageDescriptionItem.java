/*
 * Holds one titled value in a coverage description and is the leaf of the parent-linked tree, with
 * a sort order and several ids kept as strings. Its parcel form starts with the writer's flags as
 * a mask, followed by eight fields in a fixed order. Only bit 1 matters here, since the item has
 * no children. When bit 1 is clear, the parent description is appended. gsonPostProcess is empty
 * because nothing lies below this level.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

public class PlanSummaryCoverageDescriptionItem implements ZalrafenApiModel, android.os.Parcelable {
	/**
	 * Set by the owning description's setter, gsonPostProcess or Parcel constructor, or read from
	 * a parcel.
	 */
	private PlanSummaryCoverageDescription parent;
	private int AttributeId;
	private String AttributeName;
	private String GroupUnderDesc;
	private int SortOrder;
	private String SummaryCoverageDescriptionId;
	private String SummaryCoverageId;
	private String Title;
	private String Value;

	public PlanSummaryCoverageDescription getParent() {
		return parent;
	}

	public void setParent(PlanSummaryCoverageDescription parent) {
		this.parent = parent;
	}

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

	public int getSortOrder() {
		return SortOrder;
	}

	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
	}

	public String getSummaryCoverageDescriptionId() {
		return SummaryCoverageDescriptionId;
	}

	public void setSummaryCoverageDescriptionId(
			String summaryCoverageDescriptionId) {
		SummaryCoverageDescriptionId = summaryCoverageDescriptionId;
	}

	public String getSummaryCoverageId() {
		return SummaryCoverageId;
	}

	public void setSummaryCoverageId(String summaryCoverageId) {
		SummaryCoverageId = summaryCoverageId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	@Override
	public String toString() {
		return "{ AttributeId = " + AttributeId
				+ ", AttributeName = '" + AttributeName + "'"
				+ ", GroupUnderDesc = '" + GroupUnderDesc + "'"
				+ ", SortOrder = " + SortOrder
				+ ", SummaryCoverageDescriptionId = '" + SummaryCoverageDescriptionId + "'"
				+ ", SummaryCoverageId = '" + SummaryCoverageId + "'"
				+ ", Title = '" + Title + "'"
				+ ", Value = '" + Value + "'"
				+ "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each read mirrors one write in writeToParcel, and a read of the wrong kind would misalign
	 * every later field. Mask 0 means a parent follows. Mask 1 means none does.
	 */
	public PlanSummaryCoverageDescriptionItem(Parcel ps) {
		int mask = ps.readInt();
		AttributeId = ps.readInt();
		AttributeName = ps.readString();
		GroupUnderDesc = ps.readString();
		SortOrder = ps.readInt();
		SummaryCoverageDescriptionId = ps.readString();
		SummaryCoverageId = ps.readString();
		Title = ps.readString();
		Value = ps.readString();
		// A parent read here is a separate copy with GroupItems null, because it was written with
		// flags 2. When the item is read inside a description's list, that description's
		// constructor replaces this copy with itself.
		if ((mask & 1) != 1) {
			parent =  ps.readParcelable(PlanSummaryCoverageDescription.class.getClassLoader());
		}
	}

	public static final Parcelable.Creator<PlanSummaryCoverageDescriptionItem> CREATOR = new Parcelable.Creator<PlanSummaryCoverageDescriptionItem>() {

		@Override
		public PlanSummaryCoverageDescriptionItem createFromParcel(Parcel parcel) {
			return new PlanSummaryCoverageDescriptionItem(parcel);
		}

		@Override
		public PlanSummaryCoverageDescriptionItem[] newArray(int size) {
			return new PlanSummaryCoverageDescriptionItem[size];
		}
	};

	@Override
	public void writeToParcel(Parcel ps, int flags) {
		// The mask goes first so the reader knows whether a parent is appended.
		ps.writeInt(flags);
		ps.writeInt(AttributeId);
		ps.writeString(AttributeName);
		ps.writeString(GroupUnderDesc);
		ps.writeInt(SortOrder);
		ps.writeString(SummaryCoverageDescriptionId);
		ps.writeString(SummaryCoverageId);
		ps.writeString(Title);
		ps.writeString(Value);
		// With flags 2 each ancestor skips its children but writes its own parent. An item written
		// with flags 0 therefore carries, in turn, the item, its description, the group, the
		// summary and the plan, each without children.
		if ((flags & 1) != 1) {
			ps.writeParcelable(parent, 2);
		}
	}

	@Override
	public void gsonPostProcess() {
	}
}

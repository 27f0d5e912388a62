package com.mitatix.coretech.mobmenu.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The MobMenuSection Object
 */
public class MobMenuSection {
	
	/** Wether or not section is a search section. */
	boolean isSearch = false;
	
	/** Section header text. */
	String sectionName;
	
	/** The section name key, for localization. */
	String sectionNameKey;
	
	/** Section accessibility text. */
	String sectionAccessibility;
	
	/** The section accessibility key, for localization. */
	String sectionAccessibilityKey;
	
	/** Android Group Id of section. */
	public int androidGroupId;
	
	/** The section color. */
	String sectionColor;
	
	/** The text color of the section header. */
	String sectionTextColor;
	
	/** The List of keys that must match to enable the section */
	public List<String> sectionEnableKeys;

	/** Section Cell Information */
	public List<MobMenuItem> cellInformation;
	
	/**
	 * Creates an instance.
	 */
	public MobMenuSection() {
		// An empty key list means the section is shown regardless of the enabled keys.
		this.isSearch = false;
		this.sectionEnableKeys = new ArrayList<String>();
		this.cellInformation = new ArrayList<MobMenuItem>();
	}
	
	/**
	 * Checks if there is a section color.
	 *
	 * @return true, if there is a section color
	 */
	public boolean hasSectionColor() {
		return sectionColor != null;
	}
	
	/**
	 * Gets the section color.
	 *
	 * @return the section color
	 */
	public int getSectionColor() {
		if (hasSectionColor()) {
			// The string may be the section's own colour or the configuration default that
			// parseJson copied in. Either way it must be in the RRGGBB or RRGGBBAA form.
			return MobMenu.parseRGBAhexStringToIntColor(sectionColor);
		}
		return 0;
	}
	
	/**
	 * Checks if there is a section text color.
	 *
	 * @return true, if there is a section text color
	 */
	public boolean hasSectionTextColor() {
		return sectionTextColor != null;
	}
	
	/**
	 * Gets the section text color.
	 *
	 * @return the section text color
	 */
	public int getSectionTextColor() {
		if (hasSectionTextColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(sectionTextColor);
		}
		return 0;
	}
	
	/**
	 * Gets the section name.
	 *
	 * @param context the context
	 * @return the section name
	 */
	public String getSectionName(Context context) {
		if (isSearch) {
			int resId = context.getResources().getIdentifier("searchHeader", "string", context.getPackageName());
			// The fallback is used only when the app defines no "searchHeader" string resource.
			return (resId != 0) ? context.getResources().getString(resId) : "Search";
		} else {
			String text = (sectionName == null) ? "" : sectionName;
			// sectionNameKey takes precedence over sectionName and must name an existing string
			// resource. getString(0) throws Resources.NotFoundException.
			return (sectionNameKey != null) ? context.getResources().getString(context.getResources().getIdentifier(sectionNameKey, "string", context.getPackageName())) : text;
		}
	}
	
	/**
	 * Gets the section accessibility text.
	 *
	 * @param context the context
	 * @return the sectionAccessibility text
	 */
	public String getSectionAccessibilityText(Context context) {
		if (isSearch) {
			int resId = context.getResources().getIdentifier("searchHeaderAccessibility", "string", context.getPackageName());
			return (resId != 0) ? context.getResources().getString(resId) : "Search";
		} else {
			String text = (sectionAccessibility == null) ? "" : sectionAccessibility;
			// Same rule as the section name: the key wins and must exist as a string resource.
			return (sectionAccessibilityKey != null) ? context.getResources().getString(context.getResources().getIdentifier(sectionAccessibilityKey, "string", context.getPackageName())) : text;
		}
	}
	
}

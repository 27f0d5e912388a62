package com.mitatix.coretech.mobmenu.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The MobMenuItem Object
 */
public class MobMenuItem {
	
	/** Left Image. */
	String leftImage;
	
	/** Right Image. */
	String rightImage;
	
	/** Cell Text. */
	String cellText;
	
	/** The cell text key for localization. */
	String cellTextKey;
	
	/** Cell Accessibility Text. */
	String cellAccessibility;
	
	/** The cell accessibilityt text key for localization. */
	String cellAccessibilityKey;
	
	/** Cell color. */
	String cellColor;
	
	/** The text color of the cell. */
	String textColor;
	
	/** The action identifier. */
	public String actionIdentifier;
	
	/** The android id. */
	public int androidId;
	
	/** Identifies whether item is a search button or a regular item. */
	public boolean isSearch;
	
	/** The List of keys that must match to enable the cell */
	public List<String> cellEnableKeys;
	
	/**
	 * Creates an instance.
	 */
	public MobMenuItem() {
		// An empty key list means the item is shown regardless of the enabled keys.
		this.isSearch = false;
		this.cellEnableKeys = new ArrayList<String>();
	}
	
	/**
	 * Gets left image resource id.
	 *
	 * @param context the context
	 * @return the left image resource id
	 */
	public int getLeftImageResourceId(Context context) {
		if (isSearch) {
			// The search item ignores leftImage and always uses the platform's search icon.
			return android.R.drawable.ic_search_category_default;
		} else if (leftImage != null) {
			// Every ".png" is stripped, so a JSON file name maps to a drawable resource name.
			// getIdentifier returns 0 when no such drawable exists.
			return context.getResources().getIdentifier(leftImage.replace(".png", ""), "drawable", context.getPackageName());
		}
		return 0;
	}
	
	/**
	 * Gets right image resource id.
	 *
	 * @param context the context
	 * @return the right image resource id
	 */
	public int getRightImageResourceId(Context context) {
		if (rightImage != null) {
			return context.getResources().getIdentifier(rightImage.replace(".png", ""), "drawable", context.getPackageName());
		}
		return 0;
	}
	
	/**
	 * Checks if there is a cell color.
	 *
	 * @return true, if there is a cell color
	 */
	public boolean hasCellColor() {
		return cellColor != null;
	}
	
	/**
	 * Gets the cell color.
	 *
	 * @return the cell color
	 */
	public int getCellColor() {
		if (hasCellColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(cellColor);
		}
		return 0;
	}
	
	/**
	 * Checks if there is a cell text color.
	 *
	 * @return true, if there is a cell text color
	 */
	public boolean hasCellTextColor() {
		return textColor != null;
	}
	
	/**
	 * Gets the cell text color.
	 *
	 * @return the cell text color
	 */
	public int getCellTextColor() {
		if (hasCellTextColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(textColor);
		}
		return 0;
	}
	
	/**
	 * Gets the cell text.
	 *
	 * @param context the context
	 * @return the cell text
	 */
	public String getCellText(Context context) {
		if (isSearch) {
			int resId = context.getResources().getIdentifier("search", "string", context.getPackageName());
			// The app may supply a "search" string resource; the literal is used only when it has
			// none.
			return (resId != 0) ? context.getResources().getString(resId) : "Search...";
		} else {
			String text = (cellText == null) ? "" : cellText;
			// cellTextKey takes precedence over cellText. The key must name an existing string
			// resource, because getIdentifier returns 0 otherwise and getString(0) throws
			// Resources.NotFoundException.
			return (cellTextKey != null) ? context.getResources().getString(context.getResources().getIdentifier(cellTextKey, "string", context.getPackageName())) : text;
		}
	}
	
	/**
	 * Gets the cell accessibility text.
	 *
	 * @param context the context
	 * @return the cell accessibilty text
	 */
	public String getCellAccessibility(Context context) {
		if (isSearch) {
			int resId = context.getResources().getIdentifier("searchAccessibility", "string", context.getPackageName());
			return (resId != 0) ? context.getResources().getString(resId) : "Search";
		} else {
			String text = (cellAccessibility == null) ? "" : cellAccessibility;
			// Same rule as the cell text: the key wins and must exist as a string resource.
			return (cellAccessibilityKey != null) ? context.getResources().getString(context.getResources().getIdentifier(cellAccessibilityKey, "string", context.getPackageName())) : text;
		}
	}
}

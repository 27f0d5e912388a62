package com.mitatix.coretech.mobmenu.data;

/**
 * Configuration options for MobMenu
 */
public class MobMenuConfiguration {
	
	/** Wether or not MobMenu will include the search feature */
	public boolean searchEnabled;
	
	/** Wether or not section headers will be displayed */
	public boolean sectionHeadersEnabled;
	
	/** Menu color */
	String menuColor;
	
	/** Default cell color */
	public String defaultCellColor;
	
	/** Default section header color */
	String defaultSectionColor;
	
	/** Default cell text color */
	String defaultCellTextColor;
	
	/** Default section header text color */
	String defaultSectionTextColor;
	
	/**
	 * Creates an instance.
	 */
	public MobMenuConfiguration() {
		// When the JSON omits these flags, a search section is added and headers are shown.
		this.searchEnabled = true;
		this.sectionHeadersEnabled = true;
	}
	
	/**
	 * Callers should check the has methods first. The getters return 0 when unset, and 0 is also a
	 * valid colour (transparent black).
	 */
	public boolean hasMenuColor() {
		return menuColor != null;
	}
	
	public int getMenuColor() {
		if (hasMenuColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(menuColor);
		}
		return 0;
	}
	
	public boolean hasDefaultCellColor() {
		return defaultCellColor != null;
	}
	
	public int getDefaultCellColor() {
		if (hasDefaultCellColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(defaultCellColor);
		}
		return 0;
	}
	
	public boolean hasDefaultSectionColor() {
		return defaultSectionColor != null;
	}
	
	public int getDefaultSectionColor() {
		if (hasDefaultSectionColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(defaultSectionColor);
		}
		return 0;
	}
	
	public boolean hasDefaultCellTextColor() {
		return defaultCellTextColor != null;
	}
	
	public int getDefaultCellTextColor() {
		if (hasDefaultCellTextColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(defaultCellTextColor);
		}
		return 0;
	}
	
	public boolean hasDefaultSectionTextColor() {
		return defaultSectionTextColor != null;
	}
	
	public int getDefaultSectionTextColor() {
		if (hasDefaultSectionTextColor()) {
			return MobMenu.parseRGBAhexStringToIntColor(defaultSectionTextColor);
		}
		return 0;
	}
	
}

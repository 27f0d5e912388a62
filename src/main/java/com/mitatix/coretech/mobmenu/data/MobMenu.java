package com.mitatix.coretech.mobmenu.data;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object that parses JSON into mobMenu's Data Object
 */
public class MobMenu {
	
	/** Configuration options for MobMenu */
	public MobMenuConfiguration menuConfiguration;
	
	/** The individual sections/items in the MobMenu List */
	public MobMenuInformation menuInformation;
	
	/**
	 * Creates an instance.
	 */
	public MobMenu() {
		this.menuConfiguration = new MobMenuConfiguration();
		this.menuInformation = new MobMenuInformation();
	}

	/**
	 * Parses a JSON String into an instance of mobMenu's Data Object.
	 *
	 * @param json the JSON
	 * @return a valid MobMenu object, or null if the JSON could not be parsed
	 */
	public static MobMenu parseJson(String json) {
		
		// Any JSONException yields null instead of a partial menu. menuConfiguration,
		// menuInformation, sectionName, cellInformation and actionIdentifier are required; all
		// other keys are optional.
		try {
			MobMenu menu = new MobMenu();
			JSONObject json_object;
			
			json_object = new JSONObject(json);
			
			/*** START MENU CONFIGURATION ***/
			JSONObject menuConfig = json_object.getJSONObject("menuConfiguration");
			
			// menu configuration
			if(menuConfig.has("searchEnabled"))
				menu.menuConfiguration.searchEnabled = menuConfig.getBoolean("searchEnabled");
			
			// The configuration is read before the sections, so the default colors are already set
			// when sections and items fall back to them.
			if(menuConfig.has("sectionHeadersEnabled"))
				menu.menuConfiguration.sectionHeadersEnabled = menuConfig.getBoolean("sectionHeadersEnabled");
			
			if(menuConfig.has("menuColor"))
				menu.menuConfiguration.menuColor = menuConfig.getString("menuColor");
			
			if(menuConfig.has("defaultCellColor"))
				menu.menuConfiguration.defaultCellColor = menuConfig.getString("defaultCellColor");
			
			if(menuConfig.has("defaultSectionColor"))
				menu.menuConfiguration.defaultSectionColor = menuConfig.getString("defaultSectionColor");
			
			if(menuConfig.has("defaultCellTextColor"))
				menu.menuConfiguration.defaultCellTextColor = menuConfig.getString("defaultCellTextColor");
			
			if(menuConfig.has("defaultSectionTextColor"))
				menu.menuConfiguration.defaultSectionTextColor = menuConfig.getString("defaultSectionTextColor");
			/*** END MENU CONFIGURATION ***/
			
			/*** START SECTIONS/ITEMS ***/
			JSONArray mainArray = json_object.getJSONArray("menuInformation");
			
			// Group ids and item ids have separate counters. The item counter runs across all
			// sections without resetting. For example, sections with 2 and 3 items get group ids 2
			// and 3 and item ids 2 to 6.
			int per_android_group_id = 2;
			int per_android_id = 2; // id 1 is used by the search section and item
			for(int i = 0; i < mainArray.length(); i++) {
				
				MobMenuSection sect = new MobMenuSection();
				JSONObject section = mainArray.getJSONObject(i);
				sect.sectionName = section.getString("sectionName");
				if(section.has("sectionNameKey"))
					sect.sectionNameKey = section.getString("sectionNameKey");
				if(section.has("sectionAccessibility"))
					sect.sectionAccessibility = section.getString("sectionAccessibility");
				if(section.has("sectionAccessibilityKey"))
					sect.sectionAccessibilityKey = section.getString("sectionAccessibilityKey");
				
				// section colors
				if(section.has("sectionColor"))
					sect.sectionColor = section.getString("sectionColor");
				else // no individual color specified, revert to default
					sect.sectionColor = menu.menuConfiguration.defaultSectionColor;
				
				// section text colors
				if(section.has("sectionTextColor"))
					sect.sectionTextColor = section.getString("sectionTextColor");
				else // no individual color specified, revert to default
					sect.sectionTextColor = menu.menuConfiguration.defaultSectionTextColor;
				
				
				// section keys enabling feature
				if(section.has("sectionEnableKeys")) {
					// Keys are appended in JSON order. An empty array behaves the same as an
					// absent key: the section is always shown.
					JSONArray enableKeysJson = section.getJSONArray("sectionEnableKeys");
					for(int j = 0; j < enableKeysJson.length(); j++)
						sect.sectionEnableKeys.add(enableKeysJson.getString(j));
				}
				
				sect.androidGroupId = per_android_group_id++;
				
				JSONArray cellInfoArray = section.getJSONArray("cellInformation");

				for(int j = 0; j < cellInfoArray.length(); j++) {
					
					MobMenuItem item = new MobMenuItem();
					JSONObject cellInfo = cellInfoArray.getJSONObject(j);
					
					
					if(cellInfo.has("leftImage"))
						item.leftImage = cellInfo.getString("leftImage");
					
					if(cellInfo.has("rightImage"))
						item.rightImage = cellInfo.getString("rightImage");
					
					if(cellInfo.has("cellText"))
						item.cellText = cellInfo.getString("cellText");
					
					if(cellInfo.has("cellTextKey"))
						item.cellTextKey = cellInfo.getString("cellTextKey");
					
					if(cellInfo.has("cellAccessibility"))
						item.cellAccessibility = cellInfo.getString("cellAccessibility");
					
					if(cellInfo.has("cellAccessibilityKey"))
						item.cellAccessibilityKey = cellInfo.getString("cellAccessibilityKey");
					
					// item colors
					if(cellInfo.has("cellColor"))
						item.cellColor = cellInfo.getString("cellColor");
					else // no individual color specified, revert to default
						item.cellColor = menu.menuConfiguration.defaultCellColor;
					
					// item text color
					if(cellInfo.has("textColor"))
						item.textColor = cellInfo.getString("textColor");
					else // no individual color specified, revert to default
						item.textColor = menu.menuConfiguration.defaultCellTextColor;
					
					// A missing actionIdentifier throws, which makes the whole parse return null.
					item.actionIdentifier = cellInfo.getString("actionIdentifier");
					item.androidId = per_android_id++;
					
					// add to cellEnableKeys
					if(cellInfo.has("cellEnableKeys")) {
						JSONArray enableKeysJson = cellInfo.getJSONArray("cellEnableKeys");
						for(int k = 0; k < enableKeysJson.length(); k++)
							item.cellEnableKeys.add(enableKeysJson.getString(k));
					}

					sect.cellInformation.add(item);
				}
				
				menu.menuInformation.sections.add(sect);
				
			}
			/*** END SECTIONS/ITEMS ***/
			
			/*** START SEARCH SECTION ***/
			if(menu.menuConfiguration.searchEnabled) {
				MobMenuSection sect = new MobMenuSection();
				sect.isSearch = true;
				sect.androidGroupId = 1;
				MobMenuItem item = new MobMenuItem();
				item.isSearch = true;
				item.androidId = 1;
				item.actionIdentifier = "search";
				sect.cellInformation.add(item);
				menu.menuInformation.sections.add(sect);
			}
			/*** END SEARCH SECTION ***/
			
			return menu;
			
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Parses the R G B A hex string to Android int color.
	 *
	 * @param hex_string the R G B A + hex string
	 * @return the int color
	 */
	public static int parseRGBAhexStringToIntColor(String hex_string) {
		// Expects "RRGGBB" or "RRGGBBAA" with no leading '#', and alpha last. "00FF00" gives
		// opaque green, 0xFF00FF00. "FF000080" gives red at alpha 128. Fewer than 6 characters
		// throws StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
		int red = Integer.parseInt(hex_string.substring(0,2), 16);
		int green = Integer.parseInt(hex_string.substring(2,4), 16);
		int blue = Integer.parseInt(hex_string.substring(4,6), 16);
		int opacity = 255;
		// Only exactly 8 characters reads alpha. A 7-character string is treated as opaque.
		if(hex_string.length() == 8) {
			opacity = Integer.parseInt(hex_string.substring(6,8), 16);
		}
		return Color.argb(opacity, red, green, blue);
	}
}

package com.mitatix.coretech.mobmenu.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The individual sections/items in the MobMenu List
 */
public class MobMenuInformation {
    
	/** The sections of MobMenu. */
	public List<MobMenuSection> sections;
    
    /**
	 * Creates an instance.
	 */
	public MobMenuInformation() {
        // Starts empty, so a menu with no JSON sections and search disabled gives an adapter with
        // no groups.
        this.sections = new ArrayList<MobMenuSection>();
    }
}

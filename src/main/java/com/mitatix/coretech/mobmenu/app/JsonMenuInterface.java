package com.mitatix.coretech.mobmenu.app;

import com.mitatix.coretech.mobmenu.data.MobMenuItem;
import com.mitatix.coretech.mobmenu.data.MobMenuSection;

/**
 * Helper to call Custom User Defined Logic for Event Clicks before MobMenu's default behavior
 */
public interface JsonMenuInterface {

    /**
     * Performs operations and returns whether or not to cancel default actions
     * onClick on a MobMenuItem
     *
     * @param item the MobMenuItem clicked by the user
     * @return true, for cancel default actions
     */
    public boolean onItemClick(MobMenuItem item);

    /**
     * Performs operations and returns whether or not to cancel default actions
     * onClick on a MobMenuSection header
     *
     * @param section the MobMenuSection header clicked by the user
     * @return true, for cancel default actions
     */
    public boolean onSectionHeaderClick(MobMenuSection section);
}

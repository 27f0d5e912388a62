/*
 * Single callback that receives the index of the tapped tab.
 */
package com.Zalrafen.BenIQ.interfaces;

public interface CurrentTabSelectionListener {
    public void currentTabTapped(int tappedTab);
}

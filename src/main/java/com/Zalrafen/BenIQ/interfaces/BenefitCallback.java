/*
 * Called when benefit data becomes available; MenuAdapter rebuilds its menu rows on it.
 */
package com.Zalrafen.BenIQ.interfaces;

public interface BenefitCallback {

    public void benefitsAvailable();

}

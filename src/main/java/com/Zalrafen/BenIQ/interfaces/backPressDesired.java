/*
 * Fragments implement this to take the back press; returning true stops MainActivity from popping
 * the back stack.
 */
package com.Zalrafen.BenIQ.interfaces;

public interface backPressDesired {

    boolean backPressed();
}

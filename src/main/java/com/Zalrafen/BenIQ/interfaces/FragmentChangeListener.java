/*
 * Lets callers swap the main content fragment under a title and reach its container view.
 */
package com.Zalrafen.BenIQ.interfaces;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface FragmentChangeListener {
    public void replaceFragment(Fragment fragment, String fragTag);
    public View getView();
}

/*
 * Checks SettingsManager's saved zip list and its branded colour rules, writing through the
 * edit()…commit() chain and reading back through the getters on a singleton fetched fresh after
 * StandIn.freshProcess in each setUp.
 */
package com.Zalrafen.BenIQ.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import com.Zalrafen.BenIQ.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    private SettingsManager settings;

    @Before
    public void setUp() throws Exception {
        StandIn.freshProcess();
        settings = SettingsManager.getSingleton(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedZipsKeepFiveThenOverwriteTheFirstAndClearToTheDeviceZip() {
        // Six zips go into a list that keeps five, so the sixth (02134) takes the first slot
        // instead of shifting the others out, and it also becomes the current zip.
        for (String zip : new String[]{"10001", "10002", "10003", "10004", "10005", "02134"}) {
            settings.edit().addZip(zip).commit();
        }
        assertEquals("02134", settings.getZip());
        assertEquals(Arrays.asList("02134", "10002", "10003", "10004", "10005"), settings.getZips());

        // The device zip is stored before the list is cleared, so getZip has something to fall
        // back to once hasZips is false.
        settings.edit().putDeviceZip("60601").commit();
        settings.edit().removeZips().commit();
        assertFalse(settings.hasZips());
        assertEquals("60601", settings.getZip());
    }

    @Test
    public void brandedColourWaitsForItsDateUnlessAdminAndFallsBackWhenMalformed() {
        // With an effective date set, a non-admin still gets DEFAULT_BRANDED_COLOR; only after
        // putIsAdmin(true) does the stored colour come through.
        settings.edit().putBrandedColor("0.120.90.0").putBrandedEffectiveDate("/Date(3786912000000)/").commit();
        assertEquals(SettingsManager.DEFAULT_BRANDED_COLOR, settings.getBrandedColor());

        settings.edit().putIsAdmin(true).commit();
        assertEquals(Color.argb(0, 0, 120, 90), settings.getBrandedColor());

        // A part of 300 cannot fit a colour channel, so even for an admin the colour reverts to
        // the default.
        settings.edit().putBrandedColor("300.1.1.50").commit();
        assertEquals(SettingsManager.DEFAULT_BRANDED_COLOR, settings.getBrandedColor());
    }
}

/*
 * Drives the cost-of-care screens of MainActivity under Robolectric: the partner web page, the
 * in-app category tree, search and its tips, the zip dialog, cost details and a facility's screen.
 * setUp points the app at the server and saves alice as the user. Tests either build MainActivity
 * themselves or call openTopLevel, which stores controller and main; searchFor opens the top level
 * only when main is still null. Loads that finish later are awaited with StandIn.idleUntil polling
 * a condition, and plain UI effects with idle. The zip dialog is a LocationEntryActivity shown
 * under the tag "fragment_get_zip", and zipDialog finds it only by that tag.
 */
package com.Zalrafen.BenIQ.cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Zalrafen.BenIQ.CostOfCare.CostOfCareDetailsServiceFragment;
import com.Zalrafen.BenIQ.CostOfCare.CostOfCareFragment;
import com.Zalrafen.BenIQ.CostOfCare.LocationEntryActivity;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.StandIn;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Service;
import com.Zalrafen.BenIQ.api.model.ServiceResult;
import com.Zalrafen.BenIQ.api.model.Services;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.menu.MainActivity;
import com.Zalrafen.BenIQ.util.LocationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Cost of care: the partner page, the in-app category tree, search, zip, cost details and facility. */
@RunWith(RobolectricTestRunner.class)
public class CostOfCareTest {

    private Application app;
    private SettingsManager settings;
    /**
     * Null until a test builds the activity; searchFor uses that to decide whether to open the top
     * level first.
     */
    private MainActivity main;
    /**
     * Set only by openTopLevel; the rotation test needs it to recreate the activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.pointAppAtServer(app);
        settings = SettingsManager.getSingleton(app);
        // commit writes at once, so tests that never sign in still have a user whose data the
        // screens read.
        settings.edit().putUser("alice").commit();
    }

    @Test
    public void drawerRowLoadsThePartnerPageForTheClientAndHidesTheSpinnerWhenItEndsOrFails() throws Exception {
        StandIn.signIn(app, "alice", true);
        // Saving the member's client id is what puts it into the partner page's URL.
        settings.edit().putClientId(ApiData.getSingleton().member.getClientId()).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer_list);
        // Builds every drawer row with getView and clicks the one labelled with the coc string, so
        // the row's own listener runs outside the list.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (main.getString(R.string.coc).equals(text(row, R.id.main_list_label))) {
                row.performClick();
            }
        }
        idle();

        WebView web = main.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL carries the client id twice, once as cc and once as planid.
        assertTrue(url, url.startsWith("https://") && url.endsWith("?cc=C100&planid=C100"));
        View spinner = main.findViewById(R.id.loadingSpinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        // Finishing the page hides the spinner.
        assertEquals(View.GONE, spinner.getVisibility());
        // Shown again so that the error path is checked on its own.
        spinner.setVisibility(View.VISIBLE);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void inAppControlBrowsesTheRootCategoriesToAServiceList() throws Exception {
        ListView roots = openTopLevel();
        // Position 0 is the search field, so the root categories start at 1.
        assertEquals("the search field and two roots", 3, roots.getAdapter().getCount());
        assertEquals("Physician", label(roots, 1));
        assertEquals("Labs", label(roots, 2));

        // A null view and id 0 are enough for the click to open the Physician subcategories.
        roots.performItemClick(null, 1, 0);
        idle();
        assertEquals("Physician", text(shown(), R.id.coc_header));
        ListView subcategories = shown().findViewById(R.id.list);
        assertEquals("Imaging", label(subcategories, 0));
        assertEquals("Surgery", label(subcategories, 1));

        subcategories.performItemClick(null, 0, 0);
        ExpandableListAdapter services = serviceList().getExpandableListAdapter();
        assertEquals("Imaging", text(shown(), R.id.coc_header));
        // Services are grouped by their dataset, one group per dataset description.
        assertEquals(2, services.getGroupCount());
        assertEquals("Outpatient Facility", ((Service) services.getGroup(0)).getDatasetDescription());
        assertEquals("MRI of the Knee", ((ServiceResult) services.getChild(0, 0)).getName());
        assertEquals("Chest X-Ray", ((ServiceResult) services.getChild(1, 0)).getName());
    }

    @Test
    public void searchListsTheMatchingServicesWithTheOnceOnlyFirstSearchTip() throws Exception {
        ExpandableListAdapter results = searchFor(" knee ").getExpandableListAdapter();
        // The query is trimmed in the header, so " knee " reads "knee".
        assertEquals("Search results for: knee", text(shown(), R.id.coc_header));
        assertEquals(1, results.getGroupCount());
        assertEquals("MRI of the Knee", ((ServiceResult) results.getChild(0, 0)).getName());
        assertEquals("Knee Arthroscopy", ((ServiceResult) results.getChild(0, 1)).getName());
        // The first search shows the help tip.
        assertEquals(View.VISIBLE, shown().findViewById(R.id.tip_view).getVisibility());
        assertTrue(text(shown(), R.id.tip_text).startsWith(app.getString(R.string.if_you_need_help)));

        main.onBackPressed();
        idle();
        // Back first returns to the roots list, which searchFor then reuses; the second search no
        // longer shows the tip.
        searchFor("lipid");
        assertEquals(View.GONE, shown().findViewById(R.id.tip_view).getVisibility());
    }

    @Test
    public void nurseLineTipIsForErEmergencyOrUrgentSearchesOfAMemberWithANurseLine() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Marks the first-search tip as used, so any tip shown below comes from the nurse line.
        settings.edit().putFirstTip(true).commit();
        // Case and surrounding spaces do not matter, and "er" alone counts.
        for (String query : new String[] {"Urgent care", " er ", "EMERGENCY room"}) {
            View screen = searchScreen(query);
            StandIn.idleUntil(() -> screen.findViewById(R.id.tip_view).getVisibility() == View.VISIBLE);
            // The tip text joins the nurse line's name, the nurse_line_is_open string and its
            // number, with nothing between them.
            assertEquals("The 24/7 Nurse Line" + app.getString(R.string.nurse_line_is_open) + "1-800-555-0101",
                    text(screen, R.id.tip_text));
            assertEquals(app.getString(R.string.need_help_now), text(screen, R.id.tip_text_header));
        }
        // "ERCP" starts with ER but is not the whole query, so the tip stays hidden.
        assertEquals("ER must be the whole query", View.GONE,
                searchScreen("ERCP").findViewById(R.id.tip_view).getVisibility());

        // bob has no nurse line, and the first-search tip is marked unused again.
        settings.edit().putUser("bob").putFirstTip(false).commit();
        View screen = searchScreen("urgent");
        StandIn.idleUntil(() -> screen.findViewById(R.id.tip_view).getVisibility() == View.VISIBLE);
        assertTrue("without a nurse line the first-search tip shows",
                text(screen, R.id.tip_text).startsWith(app.getString(R.string.if_you_need_help)));
    }

    @Test
    public void aServicePickedWithoutAZipAsksForOneThenShowsItsCostsThereAndChangeZipReloads() throws Exception {
        ExpandableListView services = searchFor("mri");
        assertNull(LocationUtils.getZip(settings));
        clickChild(services, 0, 0);
        // With no zip saved, the details list stays hidden while the zip dialog asks for one.
        assertEquals(View.GONE, shown().findViewById(R.id.list).getVisibility());
        View dialog = zipDialog();
        assertFalse(dialog.findViewById(R.id.radio_current_loc).isEnabled());
        // No device location is available, so the current-location choice is disabled and a toast
        // says why.
        assertEquals(app.getString(R.string.current_loc_not_available), ShadowToast.getTextOfLatestToast());
        Button done = dialog.findViewById(R.id.doneBtn);
        // Done stays disabled until a valid zip is entered.
        assertFalse(done.isEnabled());
        ((EditText) dialog.findViewById(R.id.zipCodeEntry)).setText("60601");
        done.performClick();

        ExpandableListView costs = detailsList();
        assertEquals("MRI of the Knee", text(shown(), R.id.treatment_name));
        assertEquals("Location zip code: 60601", text(shown(), R.id.loc_descr));
        // Child 0 of group 1 holds the fair price for zip 60601.
        assertEquals("$800", text(costs.getExpandableListAdapter().getChildView(1, 0, false, null, costs), R.id.fair_price));

        shown().findViewById(R.id.change_button).performClick();
        idle();
        dialog = zipDialog();
        RadioGroup zips = dialog.findViewById(R.id.radio_group);
        // The dialog opens with the zip in use already checked.
        assertEquals("60601", ((RadioButton) dialog.findViewById(zips.getCheckedRadioButtonId())).getText().toString());
        ((EditText) dialog.findViewById(R.id.zipCodeEntry)).setText("10001");
        dialog.findViewById(R.id.doneBtn).performClick();
        // The reload at a new zip finishes later, so the test polls the rebuilt row until its
        // price changes.
        StandIn.idleUntil(() -> "$1,040".equals(text(costs.getExpandableListAdapter().getChildView(1, 0, false, null, costs), R.id.fair_price)));
        assertEquals("Location zip code: 10001", text(shown(), R.id.loc_descr));
    }

    @Test
    public void facilitiesSortByCostOrQualityAndAFacilityLeadsToMapsDiallerAndBrowser() throws Exception {
        // A saved zip lets the service open its costs without the dialog.
        LocationUtils.setZip(settings, "60601");
        clickChild(searchFor("mri"), 0, 0);
        ExpandableListView costs = detailsList();
        ExpandableListAdapter rows = costs.getExpandableListAdapter();
        // Group 3's view holds the sort buttons, and group 4's children are the facilities.
        View sort = rows.getGroupView(3, true, null, costs);
        // Each getChildView call builds a fresh row, so it reflects the order after each sort.
        assertEquals("Lakeside Imaging Center", text(rows.getChildView(4, 0, false, null, costs), R.id.name_entry));
        sort.findViewById(R.id.sort_by_quality).performClick();
        assertEquals("Riverside General Hospital", text(rows.getChildView(4, 0, false, null, costs), R.id.name_entry));
        sort.findViewById(R.id.sort_by_cost).performClick();
        View lakeside = rows.getChildView(4, 0, false, null, costs);
        assertEquals("Lakeside Imaging Center", text(lakeside, R.id.name_entry));
        // Lakeside, first when sorted by cost, shows a single $ as its price indicator.
        assertEquals("$", text(lakeside, R.id.price_indicator));

        clickChild(costs, 4, 0);
        ListView facility = shown().findViewById(android.R.id.list);
        StandIn.idleUntil(() -> facility.getAdapter() != null);
        assertEquals("MRI of the Knee", text(shown(), R.id.treatment_name));
        // The facility's list holds the facility first, then each of its providers.
        assertEquals("the facility and its two providers", 3, facility.getAdapter().getCount());
        View top = facility.getAdapter().getView(0, null, facility);
        View doctor = facility.getAdapter().getView(1, null, facility);
        assertEquals("Lakeside Imaging Center", text(top, R.id.name_entry));
        assertEquals("Dr. Maya Chen", text(doctor, R.id.name_entry));
        assertEquals("Radiology", text(doctor, R.id.name_sub_entry));

        top.findViewById(R.id.layout_addr).performClick();
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // The maps query joins the address's words with + and sends it to the maps app's package.
        assertEquals("geo:0,0?q=200+Lake+Road+Suite+4+Chicago+IL+60601", maps.getDataString());
        top.findViewById(R.id.text_phone).performClick();
        assertEquals("tel:312-555-0150", shadowOf(main).getNextStartedActivity().getDataString());
        // A provider's row leads to the address and number it shows.
        doctor.findViewById(R.id.layout_addr).performClick();
        // The provider's own address has no suite, so its query differs from the facility's.
        assertEquals("geo:0,0?q=200+Lake+Road+Chicago+IL+60601", shadowOf(main).getNextStartedActivity().getDataString());
        doctor.findViewById(R.id.text_phone).performClick();
        assertEquals("tel:312-555-0151", shadowOf(main).getNextStartedActivity().getDataString());
        doctor.findViewById(R.id.text_website).performClick();
        assertEquals("https://quality.example/chen", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingAFacilityBeforeItLoadsDropsItsAnswer() throws Exception {
        LocationUtils.setZip(settings, "60601");
        clickChild(searchFor("mri"), 0, 0);
        ExpandableListView costs = detailsList();
        // Clicks the facility row without idling, so the loading dialog is still up when back is
        // pressed.
        costs.performItemClick(null, costs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 0)), 0);
        // Commits the screen change at once, so the latest dialog is this load's.
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();

        StandIn.idleUntil(() -> !loading.isShowing());
        // Once the load ends, the details screen is still shown: the late answer did not open the
        // facility screen.
        assertEquals("MRI of the Knee", text(shown(), R.id.treatment_name));
    }

    @Test
    public void pricesOfAThousandOrMoreKeepTheirThousandsWhereTheLocaleGroupsWithDots() throws Exception {
        Locale locale = Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the finally block restores it for the tests
        // that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            LocationUtils.setZip(settings, "60601");
            clickChild(searchFor("mri"), 0, 0);
            ExpandableListView costs = detailsList();
            View facility = costs.getExpandableListAdapter().getChildView(1, 0, false, null, costs);
            assertEquals("400", text(facility, R.id.low_price));
            // In the German locale 1200 reads "1.200", its thousands grouped with a dot.
            assertEquals("1.200", text(facility, R.id.high_price));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void zipDialogTakesOnlyNewFiveDigitZipsKeepsFiveSavedAndClearsThemToTheDeviceZip() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings.edit().putDeviceZip("73301").commit();
        for (String zip : new String[] {"10001", "60601", "02134", "11111", "22222", "33333"}) {
            // Six zips are added, so one must be dropped to keep five.
            LocationUtils.addZip(settings, zip);
        }
        int[] calls = {0};
        View dialog = openZipDialog(calls);
        RadioGroup zips = dialog.findViewById(R.id.radio_group);
        // The radio group holds current location plus five saved zips, with the newest, 33333, in
        // slot 1.
        assertEquals("current location and five saved zips, the sixth in the first slot", 6, zips.getChildCount());
        assertEquals("33333", ((RadioButton) zips.getChildAt(1)).getText().toString());
        EditText entry = dialog.findViewById(R.id.zipCodeEntry);
        Button done = dialog.findViewById(R.id.doneBtn);
        // Four digits, a letter and a zip already saved each leave done disabled.
        for (String bad : new String[] {"1234", "12a45", "60601"}) {
            entry.setText(bad);
            assertFalse(bad, done.isEnabled());
        }
        entry.setText("");
        // Checking 2134 picks the saved 02134, as the assert after done bears out, so each radio's
        // id is its zip read as a number.
        zips.check(2134);
        done.performClick();
        assertEquals("02134", LocationUtils.getZip(settings));
        // The listener runs once for each accepted choice.
        assertEquals(1, calls[0]);

        dialog = openZipDialog(calls);
        dialog.findViewById(R.id.clearAllLocBtn).performClick();
        zips = dialog.findViewById(R.id.radio_group);
        assertEquals(1, zips.getChildCount());
        // Clearing all removes the saved zips and leaves only the current-location radio, which is
        // checked.
        assertNull(LocationUtils.getZips(settings));
        assertEquals(R.id.radio_current_loc, zips.getCheckedRadioButtonId());
        dialog.findViewById(R.id.doneBtn).performClick();
        // With current location chosen, the device zip becomes the zip in use.
        assertEquals("73301", LocationUtils.getZip(settings));
        assertEquals(2, calls[0]);
    }

    @Test
    public void zipDialogWithSavedZipsButNoneChosenOpensAndTakesARadioChoice() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationUtils.addZip(settings, "60601");
        // Keeps the saved list but clears the zip in use, so nothing is checked when the dialog
        // opens.
        settings.edit().removeZip().commit();
        int[] calls = {0};
        View dialog = openZipDialog(calls);
        RadioGroup zips = dialog.findViewById(R.id.radio_group);
        Button done = dialog.findViewById(R.id.doneBtn);
        assertEquals(RadioGroup.NO_ID, zips.getCheckedRadioButtonId());
        assertFalse(done.isEnabled());

        zips.check(60601);
        // Checking a saved zip's radio is enough to enable done.
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals("60601", LocationUtils.getZip(settings));
        assertEquals(1, calls[0]);
    }

    @Test
    public void zipDialogRebuiltAfterRotationStillTakesAZip() throws Exception {
        LocationUtils.setZip(settings, "60601");
        clickChild(searchFor("mri"), 0, 0);
        detailsList();
        shown().findViewById(R.id.change_button).performClick();
        idle();

        // Rebuilds the activity; the fragment manager restores the dialog under its tag, so main
        // must be fetched again from the controller.
        controller.recreate();
        main = controller.get();
        idle();
        View dialog = zipDialog();
        ((EditText) dialog.findViewById(R.id.zipCodeEntry)).setText("10001");
        dialog.findViewById(R.id.doneBtn).performClick();
        idle();
        assertEquals("10001", LocationUtils.getZip(settings));
        // Taking a zip in the rebuilt dialog saves it and dismisses the dialog fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_get_zip"));
    }

    // **** helpers ****

    /** Opens the partner page, then the in-app screens through the control above it. */
    private ListView openTopLevel() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The partner page screen holds the in-app control, so it is opened first.
        main.replaceFragment(new CostOfCareFragment(), "Cost of Care");
        idle();
        main.findViewById(R.id.coc_in_app_button).performClick();
        idle();
        ListView roots = shown().findViewById(R.id.list);
        // The roots load later, so the list has no adapter until they arrive.
        StandIn.idleUntil(() -> roots.getAdapter() != null);
        return roots;
    }

    private ExpandableListView searchFor(String query) throws Exception {
        // If main is set, the shown screen must be the roots list, as it is after back from a
        // search.
        ListView roots = main == null ? openTopLevel() : shown().findViewById(R.id.list);
        StandIn.idleUntil(() -> roots.getAdapter() != null);
        // Row 0 of the roots adapter is the search field; getView builds a fresh one wired to the
        // search listener.
        EditText search = (EditText) roots.getAdapter().getView(0, null, roots);
        search.setText(query);
        // The search action on the editor runs the query, just as the keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return serviceList();
    }

    private View searchScreen(String query) {
        Bundle args = new Bundle();
        // Opens the results screen with an empty Services and only a query, so the tip is chosen
        // from the query alone.
        args.putParcelable(CostOfCareDetailsServiceFragment.EXTRA_SERVICES, new Services());
        args.putString(CostOfCareDetailsServiceFragment.EXTRA_QUERY, query);
        CostOfCareDetailsServiceFragment screen = new CostOfCareDetailsServiceFragment();
        screen.setArguments(args);
        main.addFragment(screen, "Cost of Care");
        idle();
        return screen.getView();
    }

    private ExpandableListView serviceList() throws Exception {
        // instanceof also fails on null, so the wait covers the screen, the list and its adapter
        // all being missing.
        StandIn.idleUntil(() -> shown() != null && shown().findViewById(R.id.listView) instanceof ExpandableListView
                && ((ExpandableListView) shown().findViewById(R.id.listView)).getExpandableListAdapter() != null);
        return shown().findViewById(R.id.listView);
    }

    private ExpandableListView detailsList() throws Exception {
        StandIn.idleUntil(() -> shown() != null && shown().findViewById(R.id.section_listView) != null
                && ((ExpandableListView) shown().findViewById(R.id.section_listView)).getExpandableListAdapter() != null);
        return shown().findViewById(R.id.section_listView);
    }

    /** Opens the zip dialog with a listener that counts its calls in calls[0]. */
    private View openZipDialog(int[] calls) {
        // The lambda can change only an array slot, not a local int, so the listener counts its
        // calls in calls[0].
        new LocationEntryActivity((sender, location) -> calls[0]++, null, null)
                .show(main.getSupportFragmentManager(), "fragment_get_zip");
        idle();
        return zipDialog();
    }

    private View zipDialog() {
        // Throws if no fragment has this tag, so the dialog must already be shown.
        return ((LocationEntryActivity) main.getSupportFragmentManager().findFragmentByTag("fragment_get_zip")).getView();
    }

    private View shown() {
        androidx.fragment.app.Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_content_view);
        // Returns null while the container is empty, which lets the idleUntil conditions poll
        // before any screen exists.
        return fragment == null ? null : fragment.getView();
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // Converts the group and child into the list's flat position, which performItemClick
        // takes.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    private static String label(ListView list, int position) {
        // Builds the row fresh through the adapter, so the label is read even when the row is not
        // laid out.
        return text(list.getAdapter().getView(position, null, list), R.id.main_list_label);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

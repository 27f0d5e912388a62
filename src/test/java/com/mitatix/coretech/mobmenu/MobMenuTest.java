/*
 * Robolectric tests for the menu library: each test builds an Activity, parses a JSON menu with
 * MobMenu.parseJson and binds it through JsonExpandableListAdapter, mostly into the library's own
 * ExpandableListView layout. shownRows expands every group, lets the list lay out, and reads back
 * the text of each row on screen. The tests expect a section with sectionEnableKeys to stay hidden
 * until addEnableKey supplies its key, and a child click to map back to its actionIdentifier. They
 * also expect reused row and header views to drop colours left by an earlier item, and parseJson
 * to return null for malformed documents.
 */
package com.mitatix.coretech.mobmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mitatix.coretech.mobmenu.adapter.JsonExpandableListAdapter;
import com.mitatix.coretech.mobmenu.data.MobMenu;
import com.mitatix.coretech.mobmenu.data.MobMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobMenuTest {

    /**
     * Two sections: Benefits has no enable keys, while Admin lists "admin" in sectionEnableKeys,
     * so the first test expects Admin to be hidden until that key is added.
     */
    private static final String MENU = "{\"menuConfiguration\":{\"searchEnabled\":false},\"menuInformation\":["
            + "{\"sectionName\":\"Benefits\",\"cellInformation\":[{\"cellText\":\"My Benefits\",\"actionIdentifier\":\"benefits\"}]},"
            + "{\"sectionName\":\"Admin\",\"sectionEnableKeys\":[\"admin\"],"
            + "\"cellInformation\":[{\"cellText\":\"Settings\",\"actionIdentifier\":\"settings\"}]}]}";

    /** The README example: the library's own layouts and ids, a keyed section, a child click. */
    @Test
    public void menuShowsKeyedSectionOnceEnabledAndChildClickGivesActionIdentifier() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment);
        ExpandableListView list = activity.findViewById(R.id.listView);
        // The layout and view ids are the library's own resources, and the final list holds the
        // enable keys to start with; here it is empty.
        JsonExpandableListAdapter adapter = new JsonExpandableListAdapter(activity,
                R.layout.group_layout, R.id.grouptext,
                R.layout.item_layout, R.id.itemtext, R.id.itemimage, R.id.itemimageright,
                MobMenu.parseJson(MENU), new ArrayList<String>());
        list.setAdapter(adapter);
        List<String> actions = new ArrayList<>();
        list.setOnChildClickListener((parent, v, group, child, id) -> {
            actions.add(((MobMenuItem) adapter.getChild(group, child)).actionIdentifier);
            return true;
        });

        // With no keys, only the Benefits header and its one cell are expected on screen.
        assertEquals(Arrays.asList("Benefits", "My Benefits"), shownRows(list, adapter));

        adapter.addEnableKey("admin");
        // shownRows expands groups again, so the Admin group that has just appeared is opened too,
        // giving header, cell, header, cell.
        assertEquals(Arrays.asList("Benefits", "My Benefits", "Admin", "Settings"), shownRows(list, adapter));

        // Position 3 in that flattened order is the Settings cell; ExpandableListView routes a
        // click on a child row to the OnChildClickListener, which records the cell's
        // actionIdentifier.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        assertEquals(Arrays.asList("settings"), actions);
    }

    @Test
    public void recycledRowAndHeaderTakeTheLayoutColoursWhenTheirOwnDeclareNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonExpandableListAdapter adapter = new JsonExpandableListAdapter(activity,
                R.layout.group_layout, R.id.grouptext,
                R.layout.item_layout, R.id.itemtext, R.id.itemimage, R.id.itemimageright,
                "{\"menuConfiguration\":{},\"menuInformation\":["
                + "{\"sectionName\":\"Red\",\"sectionColor\":\"FF0000\",\"sectionTextColor\":\"00FF00\",\"cellInformation\":["
                + "{\"cellText\":\"Red\",\"actionIdentifier\":\"r\",\"cellColor\":\"FF0000\",\"textColor\":\"00FF00\"},"
                + "{\"cellText\":\"Plain\",\"actionIdentifier\":\"p\"}]},"
                + "{\"sectionName\":\"Plain\",\"cellInformation\":[]}]}");

        // The view built for cell 0, which sets cellColor and textColor, is passed back as
        // convertView for cell 1, which sets neither; the reused row must end up with no
        // background and the same text colour as a freshly inflated cell 1.
        View row = adapter.getChildView(0, 1, true, adapter.getChildView(0, 0, false, null, null), null);
        assertNull(row.getBackground());
        assertEquals(textColour(adapter.getChildView(0, 1, true, null, null), R.id.itemtext), textColour(row, R.id.itemtext));

        // The same check for headers: section 0 declares sectionColor and sectionTextColor,
        // section 1 declares neither.
        View header = adapter.getGroupView(1, true, adapter.getGroupView(0, true, null, null), null);
        assertNull(header.getBackground());
        assertEquals(textColour(adapter.getGroupView(1, true, null, null), R.id.grouptext), textColour(header, R.id.grouptext));
    }

    private static int textColour(View view, int id) {
        return ((TextView) view.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void parseJsonAnswersNullForBrokenDocument() {
        // The first document is cut off mid-array; the second is complete but its cell has no
        // actionIdentifier, and both must give null.
        assertNull(MobMenu.parseJson("{\"menuConfiguration\":{},\"menuInformation\":["));
        assertNull(MobMenu.parseJson("{\"menuConfiguration\":{},\"menuInformation\":"
                + "[{\"sectionName\":\"A\",\"cellInformation\":[{\"cellText\":\"no action\"}]}]}"));
    }

    private static List<String> shownRows(ExpandableListView list, JsonExpandableListAdapter adapter) {
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            list.expandGroup(g);
        }
        // Runs the main looper's pending tasks so the list lays out the expanded rows before
        // getChildCount reads them.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.grouptext);
            // Header rows contain grouptext and cell rows contain itemtext, so a row without
            // grouptext is read as a cell.
            rows.add((text != null ? text : (TextView) row.findViewById(R.id.itemtext)).getText().toString());
        }
        return rows;
    }
}

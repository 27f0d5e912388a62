/*
 * Drives the member's content screens in MainActivity under Robolectric, checking what each screen
 * lists and what each tap opens. Each test signs a member in through StandIn, builds MainActivity,
 * then opens a screen through a launch method or replaceFragment. After every action the test
 * flushes the main looper, so fragment commits and posted work run before the asserts. The helpers
 * find a visible TextView by its exact text, climb from it to the list row that holds it, and
 * answer the latest AlertDialog; each started Intent is read from the activity's shadow. Because
 * labels and row read only a list's laid-out children, the tall h1600dp screen keeps the rows the
 * asserts name among those children.
 */
package com.Zalrafen.BenIQ.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.Zalrafen.BenIQ.AdditionalInfo.AdditionalInformationFragment;
import com.Zalrafen.BenIQ.Benefits.MyBenefitsAdapter;
import com.Zalrafen.BenIQ.Benefits.MyBenefitsFragment;
import com.Zalrafen.BenIQ.Benefits.MyBenefitsLevel3Fragment;
import com.Zalrafen.BenIQ.Contacts.ContactAdapter;
import com.Zalrafen.BenIQ.Help.HelpFragment;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.StandIn;
import com.Zalrafen.BenIQ.Videos.VideosFragment;
import com.Zalrafen.BenIQ.Wellness.WellnessFragment;
import com.Zalrafen.BenIQ.activities.LoginActivity;
import com.Zalrafen.BenIQ.activities.TutorialActivity;
import com.Zalrafen.BenIQ.activities.VideoPlayerActivity;
import com.Zalrafen.BenIQ.api.Adapter;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Benefits;
import com.Zalrafen.BenIQ.api.model.Contact;
import com.Zalrafen.BenIQ.api.model.Video;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.menu.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Benefits, contacts, wellness, additional information, help and videos, each reached in
 * MainActivity as the drawer or home does, with a member's data from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ContentTest {

    private Context context;
    /**
     * Null until signIn builds it, so every helper and test step that touches activity needs
     * signIn first.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runs before each test, so the later StandIn.signIn call and each screen's loads go to
        // the server set here.
        StandIn.pointAppAtServer(context);
    }

    /** Loads the member's data as login does, then starts the main screen. */
    private void signIn(String user) throws Exception {
        StandIn.signIn(context, user, true);
        // setup() takes the activity through create, start, resume and visible, so its drawer and
        // content container exist before a test opens a screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // The main looper is not run on its own here, so posted work and fragment commits wait
        // until this runs every queued task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View open(Fragment fragment, String title) {
        activity.replaceFragment(fragment, title);
        // Without this idle the transaction is not committed and getView below would return null.
        idle();
        return fragment.getView();
    }

    private Fragment shown() {
        // Returns whichever fragment a launch, a tap or back put in the content container last.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_view);
    }

    private static void click(View view) {
        // performClick runs the click listener at once; the idle then lets the fragment changes or
        // Intents it posts take effect.
        view.performClick();
        idle();
    }

    /** A finger lifted on a row whose touch listener acts on ACTION_UP. */
    private static void touchUp(View view) {
        // The event has down and event times of 0, an up action at x 1 and y 1, and no meta keys.
        // Only a touch listener that reacts to a lone ACTION_UP acts on it, because the View's own
        // click handling needs an ACTION_DOWN first.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that step.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shows(View root, int id) {
        // Reads only this view's own visibility; a VISIBLE child inside a GONE parent still counts
        // as shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The shown TextView under root whose text is exactly the given one, or null. */
    private static TextView find(View root, String wanted) {
        // A hidden subtree is skipped whole, so text inside a GONE panel or collapsed row never
        // matches; that lets assertNull(find(...)) check that something is no longer shown.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole CharSequence, so case and spaces must match exactly:
        // "NEXT VISION" does not match "Next Vision".
        if (root instanceof TextView && wanted.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth first in child order and returns the first match, so a text shown
            // twice always resolves to the earlier one.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (its direct child) that shows the given text. */
    private static View row(AbsListView list, String wanted) {
        // Only rows laid out as children are searched; a row scrolled off screen is not found, and
        // the loop falls through to the AssertionError naming the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), wanted) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    /** Taps a group row of an expandable list, as the list handles a tap on it. */
    private static void tapGroup(ExpandableListView list, String label) {
        View row = row(list, label);
        // indexOfChild is the row's place among the laid-out children, and adding the first
        // visible position gives the adapter's flat position. For example, with the first visible
        // position 0 and the row third among the children, the position is 2.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        // performItemClick runs the list's own group handling, so a group expands or collapses
        // just as it would after a real tap.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static List<String> labels(AbsListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child must hold a main_list_label TextView, or text throws; a list that mixes
            // row layouts cannot be read this way.
            labels.add(text(list.getChildAt(i), R.id.main_list_label));
        }
        return labels;
    }

    /** The row that holds a view: a child of an adapter's list, or of a row's list of entries. */
    private static View rowOf(View view) {
        // Climbs until the parent is an AdapterView or the item_list_entry container, and returns
        // the child just below it. A tap then reaches the row that owns the listener, not the
        // label that holds the text.
        while (!(view.getParent() instanceof AdapterView)
                && ((View) view.getParent()).getId() != R.id.item_list_entry) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Answers the confirmation dialog with its positive button. */
    private static void confirm() {
        // Takes the most recently shown AlertDialog; the idle lets an activity started from its
        // positive listener be recorded on the shadow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void myBenefitsListsPlansByTabAndOpensTheSummaryDetail() throws Exception {
        signIn("alice");
        // Opens the benefits screen the same way the drawer does; the null is the argument that
        // launch method takes.
        activity.launchBenefits(null);
        idle();
        View root = shown().getView();
        ExpandableListView list = root.findViewById(R.id.list);
        assertTrue(shows(root, R.id.tip_tab_header));
        // The first tab lists one group per line of business in alice's data.
        assertEquals(Arrays.asList("Medical", "Dental"), labels(list));

        // Switching tabs rebuilds the same list view, so labels(list) reads the new groups without
        // looking the list up again.
        click(root.findViewById(R.id.tip_tab_button_2));
        assertEquals(Arrays.asList("Medical", "Vision"), labels(list));
        tapGroup(list, "Medical");
        // Expanding Medical shows each plan's name in upper case.
        assertTrue(find(list, "HARBOR PPO PLATINUM") != null && find(list, "HARBOR HMO SELECT") != null);

        click(root.findViewById(R.id.tip_tab_button_1));
        tapGroup(list, "Medical");
        // The Medical Summary entry's row acts on ACTION_UP, which is why touchUp is used here
        // rather than click.
        touchUp(rowOf(find(list, "Medical Summary")));
        assertTrue(shown() instanceof MyBenefitsLevel3Fragment);
        View detail = shown().getView();
        assertEquals("Harbor PPO Gold", text(detail, R.id.plan_name));
        assertEquals("POL-101", text(detail, R.id.group_policy_value));
        // The first tab of the detail is titled with the name of the plan's first coverage group.
        assertEquals("In-Network", text(detail, R.id.tip_tab_button_1));
        ListView rows = detail.findViewById(R.id.list);
        assertTrue(find(rows, "Deductible") != null && find(rows, "$500") != null);

        click(detail.findViewById(R.id.tip_tab_button_2));
        // The second tab fills the same rows list with the other group's values, so the same
        // ListView is searched again.
        assertTrue(find(rows, "$1500") != null && find(rows, "40% coinsurance") != null);

        click(detail.findViewById(R.id.main_list_close_button));
        // The close button returns the content container to the plan list.
        assertTrue(shown() instanceof MyBenefitsFragment);
    }

    @Test
    public void withOnlyHiddenFuturePlansAnAdminKeySeesThemAndOtherKeysSeeNone() throws Exception {
        signIn("alice");
        // Each pass opens a fresh MyBenefitsFragment on the same one-plan answer and changes only
        // isadminkey.
        for (boolean admin : new boolean[]{false, true}) {
            // The dates are epoch milliseconds in the /Date(...)/ form, and Gson is told nothing
            // more about them.
            String json = "{\"isadminkey\":" + admin + ",\"Data\":{\"PlanCategories\":[{\"LineOfBusiness\":\"Vision\","
                    + "\"Plans\":[{\"LineOfBusiness\":\"Vision\",\"PlanName\":\"Next Vision\",\"CarrierName\":\"ClearView\","
                    + "\"EffectiveDate\":\"/Date(3786912000000)/\",\"UnveilDate\":\"/Date(3944678400000)/\"}]}]}}";
            View root = openBenefits(json);

            ExpandableListView list = root.findViewById(R.id.list);
            // In both passes the screen comes up on the second tab, because that is where this
            // answer's only plan falls.
            assertTrue(shows(root, R.id.tip_active_tab_2_indicator));
            // A non-admin member sees an empty list there, and an admin key sees the Vision group.
            assertEquals(admin ? Arrays.asList("Vision") : Arrays.asList(), labels(list));
        }

        // A plan without summaries opens the detail for the whole plan.
        tapGroup((ExpandableListView) shown().getView().findViewById(R.id.list), "Vision");
        // The loop ends on the admin pass, so the Vision group exists here; the plan's name is
        // matched in upper case.
        touchUp(rowOf(find(shown().getView(), "NEXT VISION")));
        View detail = shown().getView();
        assertEquals("ClearView", text(detail, R.id.plan_group_name));
        // With no summaries, the detail for the whole plan shows the carrier and has no in- or
        // out-of-network tabs.
        assertTrue(!shows(detail, R.id.tab_layout));
    }

    @Test
    public void aCategoryWithoutItsPlansARecycledPlanRowAndAnUnnamedGroupEachShowRightly() throws Exception {
        signIn("alice");
        // Shared by every plan so that all of them count as current plans.
        String current = "\"EffectiveDate\":\"/Date(1420070400000)/\"";
        // The first category's plan has a different line of business from its category, "Life and
        // AD&D" under "Other Benefits", and the list labels that group "Additional Products".
        String json = "{\"isadminkey\":false,\"Data\":{\"PlanCategories\":["
                + "{\"LineOfBusiness\":\"Other Benefits\",\"Plans\":[{\"LineOfBusiness\":\"Life and AD&D\","
                + "\"PlanName\":\"Basic Life\"," + current + "}]},"
                + "{\"LineOfBusiness\":\"Vision\",\"Plans\":[{\"LineOfBusiness\":\"Vision\",\"PlanName\":\"Eye Basic\","
                + current + "},{\"LineOfBusiness\":\"Vision\",\"PlanName\":\"Eye Plus\",\"PlanTier\":2," + current
                + ",\"PlanSummaries\":[{\"Description\":\"Vision Summary\",\"PlanSummaryCoverageGroups\":["
                + group("In-Network", "$10 copay") + "," + group("Out-of-Network", "$50 allowance") + ","
                + group("Frames", "$150 allowance") + "]}]}]}]}}";
        View root = openBenefits(json);
        ExpandableListView list = root.findViewById(R.id.list);

        tapGroup(list, "Additional Products");
        // Group 0 is the first category, so the tap expanded the group whose plan did not match
        // its category.
        assertTrue(list.isGroupExpanded(0));

        // A row that showed a plan without summaries, rebound to one with them, opens nothing itself.
        MyBenefitsAdapter adapter = (MyBenefitsAdapter) list.getExpandableListAdapter();
        // A null convertView makes the adapter inflate a new row for Eye Basic, which has no
        // summaries.
        View row = adapter.getChildView(1, 0, false, null, list);
        // Passing that row as convertView for Eye Plus must return the same View, so that row is
        // rebound rather than rebuilt.
        assertSame(row, adapter.getChildView(1, 1, false, row, list));
        touchUp(row);
        // Once rebound to a plan with summaries, the row no longer opens the whole-plan detail
        // that Eye Basic's touch handler would.
        assertTrue(shown() instanceof MyBenefitsFragment);

        // A group named neither in- nor out-of-network hides the tabs; the one list holds every group.
        tapGroup(list, "Vision");
        // Only Eye Plus has a Vision Summary entry, so the row found here belongs to it.
        touchUp(rowOf(find(list, "Vision Summary")));
        View detail = shown().getView();
        assertTrue(!shows(detail, R.id.tab_layout));
        ListView rows = detail.findViewById(R.id.list);
        // The three groups are In-Network, Out-of-Network and Frames; because Frames fits neither
        // tab, every value is listed together.
        assertTrue(find(rows, "$10 copay") != null && find(rows, "$50 allowance") != null
                && find(rows, "$150 allowance") != null);
    }

    /** Opens the benefits screen on the server answer given, as the app loads and cleans it. */
    private View openBenefits(String json) {
        // Uses the app's own parser, so the test answer goes through the same Gson mapping as a
        // server answer.
        Benefits benefits = (Benefits) new Adapter().parseToModel(Benefits.class,
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        ApiData.getSingleton().benefits = benefits;
        // The fragment is created only after both steps, so it builds its lists from the cleaned
        // singleton model.
        ApiData.getSingleton().cleanBenefits(benefits);
        return open(new MyBenefitsFragment(), "Benefit Information");
    }

    private static String group(String name, String value) {
        // Builds one coverage group with a single Exam description holding one item. For example,
        // group("Frames", "$150 allowance") yields Group "Frames" whose Exam item has the value
        // "$150 allowance".
        return "{\"Group\":\"" + name + "\",\"PlanSummaryCoverageDescriptions\":[{\"GroupDesc\":\"Exam\","
                + "\"GroupItems\":[{\"Title\":\"Exam\",\"Value\":\"" + value + "\"}]}]}";
    }

    @Test
    public void keyContactsExpandATypeOpenANameAndMailFromADetailRow() throws Exception {
        signIn("alice");
        activity.launchContacts(null);
        idle();
        View root = shown().getView();
        ListView types = root.findViewById(R.id.list);
        // The top level lists the contact types in the order alice's data gives them.
        assertEquals(Arrays.asList("Medical", "Pharmacy", "Human Resources"), labels(types));

        // Tapping a type expands its contact names within the same list.
        click(row(types, "Pharmacy"));
        // rowOf climbs from the name's label to its entry row, which opens the details panel over
        // the list.
        click(rowOf(find(types, "Rx Help Desk")));
        assertTrue(shows(root, R.id.details));
        assertEquals("Rx Help Desk", text(root, R.id.header_title));
        ListView details = root.findViewById(R.id.detail_list);
        // Each attribute label is shown in upper case, with its value beside it.
        assertTrue(find(details, "PHONE") != null && find(details, "1-800-555-0103") != null);

        click(row(details, "rx@harbor.example"));
        // Tapping an email value first asks for confirmation; only the positive answer starts the
        // mailto Intent.
        confirm();
        assertEquals("mailto:rx@harbor.example", shadowOf(activity).getNextStartedActivity().getDataString());

        click(root.findViewById(R.id.close_btn));
        // Closing the panel shows the type list again.
        assertTrue(shows(root, R.id.list));
        // Tapping the view showing this text in the Pharmacy row collapses the type, after which
        // find no longer sees its names.
        click(find(row(types, "Pharmacy"), "\uf00d"));
        assertNull(find(types, "Rx Help Desk"));
    }

    @Test
    public void aContactValueOpensMailWebOrDiallerByItsForm() throws Exception {
        signIn("alice");
        Object[][] cases = {
                {"help@acme.com", R.string.continue_email_message, "mailto:help@acme.com"},
                {"https://acme.example/care", R.string.continue_web_message, "https://acme.example/care"},
                {"www.acme.com", R.string.continue_web_message, "http://www.acme.com"},
                {"1-800-555-1234", R.string.call, "tel:1-800-555-1234"},
                {"(800) 555-1234", R.string.call, "tel:(800) 555-1234"},
                {"800 555 1234", R.string.call, "tel:800 555 1234"},
                {"123 Main St", R.string.continue_web_message, "http://123 Main St"},
        };
        StringBuilder json = new StringBuilder("{\"name\":\"Acme\",\"contactAttributes\":[");
        for (int i = 0; i < cases.length; i++) {
            // Builds one attribute per case, so the adapter's row i holds cases[i]'s value.
            json.append(i > 0 ? "," : "").append("{\"label\":\"v\",\"value\":\"").append(cases[i][0]).append("\"}");
        }
        Contact contact = new Gson().fromJson(json + "]}", Contact.class);
        // Drives the adapter directly, with a bare ListView as parent, so each row is built by
        // getView without a detail screen.
        ContactAdapter adapter = new ContactAdapter(activity, contact);
        ListView parent = new ListView(activity);

        for (int i = 0; i < cases.length; i++) {
            click(adapter.getView(i, null, parent));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The value is the assert's message, so a failure names the case.
            assertEquals((String) cases[i][0], context.getString((Integer) cases[i][1]),
                    shadowOf(dialog).getMessage().toString());
            confirm();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // Every case opens through ACTION_VIEW; only the URI differs.
            assertEquals(cases[i][2], opened.getDataString());
        }
    }

    @Test
    public void wellnessShowsATipAndAProgramAndBackClosesThePanel() throws Exception {
        signIn("alice");
        activity.launchWellness(null);
        idle();
        Fragment wellness = shown();
        View root = wellness.getView();
        ExpandableListView list = root.findViewById(R.id.expanded_list);
        // The wellness screen has two tabs, Programs first and Tips second.
        assertEquals("Programs", text(root, R.id.tab_button_1));
        assertEquals("Tips", text(root, R.id.tab_button_2));

        tapGroup(list, "Healthy Living");
        click(row(list, "Sleep"));
        // Sleep has no tips, so tapping it leaves the list and tabs in place.
        assertTrue("a category without tips opens nothing", !shows(root, R.id.details) && shows(root, R.id.tab_layout));
        click(row(list, "Nutrition"));
        // Opening a tip hides the tabs while its details panel shows.
        assertTrue(shows(root, R.id.details) && !shows(root, R.id.tab_layout));
        assertEquals("Eat the rainbow", text(root, R.id.header_title));
        assertTrue(text(root, R.id.detail_text).startsWith("Fill half your plate"));

        // Back is handled by the wellness screen itself: it closes the panel and keeps the same
        // fragment, which assertSame checks.
        activity.onBackPressed();
        idle();
        assertSame(wellness, shown());
        assertTrue(!shows(root, R.id.details) && shows(root, R.id.expanded_list) && shows(root, R.id.tab_layout));

        click(root.findViewById(R.id.tab_button_1));
        // The Programs tab replaces the list's groups with program rows.
        assertEquals(Arrays.asList("Step Challenge", "Quit for Good"), labels(list));
        click(row(list, "Quit for Good"));
        assertEquals("A free 12-week coaching program to stop smoking.", text(root, R.id.detail_text));
        click(root.findViewById(R.id.close_btn));
        // The close button restores the list and the tabs, just as back does.
        assertTrue(shows(root, R.id.expanded_list) && shows(root, R.id.tab_layout));
    }

    @Test
    public void additionalInformationIsSortedByTitleAndBackClosesAnItem() throws Exception {
        signIn("alice");
        Fragment info = new AdditionalInformationFragment();
        View root = open(info, "Additional Information");
        ExpandableListView list = root.findViewById(R.id.expanded_list);
        // The items are sorted by title, so alphabetic order holds whatever order the data gives.
        assertEquals(Arrays.asList("Employee Assistance Program", "Flexible Spending Account", "Wellness Rewards"),
                labels(list));

        click(row(list, "Flexible Spending Account"));
        assertEquals("Set aside pre-tax money for medical costs.", text(root, R.id.detail_text));

        activity.onBackPressed();
        idle();
        assertSame(info, shown());
        // Back closes the open item and leaves the fragment in place.
        assertTrue(!shows(root, R.id.details) && shows(root, R.id.expanded_list));
    }

    @Test
    public void helpShowsTermsCostOfCareFaqTutorialAndResets() throws Exception {
        signIn("alice");
        View root = open(new HelpFragment(), "Help");
        ExpandableListView list = root.findViewById(R.id.list);
        // With alice's data there are five groups, including Cost of Care Help.
        assertEquals(Arrays.asList("Tutorial", "Terms and Definitions", "Cost of Care Help", "FAQ", "Reset Ben-IQ"),
                labels(list));

        tapGroup(list, "Terms and Definitions");
        click(row(list, "Copay"));
        assertEquals("A fixed amount you pay for a covered service.", text(root, R.id.detail_text));
        click(root.findViewById(R.id.close_btn));

        // Cost of Care Help is a plain row that opens its panel at once, without expanding.
        click(row(list, "Cost of Care Help"));
        assertEquals("Don't Overpay", text(root, R.id.header_title));
        assertTrue(text(root, R.id.detail_text).contains("Cost of Care lists common services"));
        click(root.findViewById(R.id.close_btn));

        tapGroup(list, "FAQ");
        // FAQ shows its section headings in upper case inside the expanded group.
        assertTrue(find(list, "USING THE APP") != null && find(list, "CLAIMS") != null);
        click(rowOf(find(list, "How long does a claim take?")));
        assertEquals("Most claims are processed within 30 days.", text(root, R.id.detail_text));
        click(root.findViewById(R.id.close_btn));

        click(row(list, "Tutorial"));
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(row(list, "Reset Ben-IQ"));
        confirm();
        // Confirming the reset clears the saved user, then sends the member to login and finishes
        // the main screen.
        assertNull(SettingsManager.getSingleton(context).getUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpKeepsOneGroupOpenWhenCostOfCareIsMissing() throws Exception {
        signIn("bob");
        View root = open(new HelpFragment(), "Help");
        ExpandableListView list = root.findViewById(R.id.list);
        // bob's data has no Cost of Care Help, so FAQ is group 2 and Terms and Definitions group
        // 1.
        assertEquals(Arrays.asList("Tutorial", "Terms and Definitions", "FAQ", "Reset Ben-IQ"), labels(list));

        tapGroup(list, "FAQ");
        // An expanded group's row shows its close button.
        assertTrue(shows(row(list, "FAQ"), R.id.main_list_close_button));
        tapGroup(list, "Terms and Definitions");

        // Opening Terms collapsed FAQ, so only one group stays open even with the shifted group
        // indexes.
        assertTrue(list.isGroupExpanded(1) && !list.isGroupExpanded(2));
    }

    @Test
    public void videosListTitlesLengthsAndPostersAndARowPlaysTheMobileFile() throws Exception {
        signIn("alice");
        View root = open(new VideosFragment(), "Videos");
        ListView list = root.findViewById(R.id.list);
        assertEquals(400, list.getDividerHeight());
        View second = row(list, "Understanding Your Deductible");
        // A length is shown as minutes and seconds, each with two digits.
        assertEquals("02:20", text(second, R.id.video_length));
        assertEquals("01:35", text(row(list, "Welcome to Your Benefits"), R.id.video_length));
        ImageView poster = second.findViewById(R.id.video_poster_image);
        // The poster loads off the main thread, so the test polls until the ImageView holds a
        // bitmap.
        StandIn.idleUntil(() -> poster.getDrawable() instanceof BitmapDrawable);

        click(row(list, "Welcome to Your Benefits"));
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The row passes its Video to the player as a Parcelable extra under
        // VideoPlayerActivity.VIDEO.
        Video video = play.getParcelableExtra(VideoPlayerActivity.VIDEO);
        // The link chosen is the video's mobile file.
        assertTrue(video.getLink().endsWith("/files/welcome-mobile.mp4"));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoView view = player.findViewById(R.id.videoView);
        // Building the player from the same Intent shows that it hands the link to its VideoView
        // unchanged.
        assertEquals(video.getLink(), shadowOf(view).getVideoURIString());
    }
}

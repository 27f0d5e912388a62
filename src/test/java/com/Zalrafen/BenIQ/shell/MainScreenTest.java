/*
 * Drives MainActivity under Robolectric after StandIn points the app at a server and signs a
 * member in, then checks which fragment sits in main_content_view and what the header title reads.
 * Small helpers build the activity, drain the main looper and inflate drawer rows the way the list
 * would. Fragment transactions and background loads finish on the main looper, so every action is
 * followed by idle() or StandIn.idleUntil before anything is asserted. The cases cover the drawer
 * rows each member gets, drawer and home navigation, the benefits wait, reading messages, Back
 * handling and sign out.
 */
package com.Zalrafen.BenIQ.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.Zalrafen.BenIQ.AdditionalInfo.AdditionalInformationFragment;
import com.Zalrafen.BenIQ.Benefits.MyBenefitsFragment;
import com.Zalrafen.BenIQ.Contacts.ContactsFragment;
import com.Zalrafen.BenIQ.CostOfCare.CostOfCareFragment;
import com.Zalrafen.BenIQ.Help.HelpFragment;
import com.Zalrafen.BenIQ.Home.HomeFragment;
import com.Zalrafen.BenIQ.IDCards.CardFragment;
import com.Zalrafen.BenIQ.Messages.MessagesFragment;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.StandIn;
import com.Zalrafen.BenIQ.Videos.VideosFragment;
import com.Zalrafen.BenIQ.Wellness.WellnessFragment;
import com.Zalrafen.BenIQ.activities.LoginActivity;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.menu.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen: drawer, home buttons, messages, Back and sign out, with a member's data. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application context, shared by StandIn, SettingsManager and ApiData calls in every test.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runs before each test; tests then call StandIn.signIn themselves, since the member and
        // the second flag differ per case.
        StandIn.pointAppAtServer(context);
    }

    /**
     * Runs every task already due on the paused main looper, such as committed fragment
     * transactions; it does not advance the clock, so delayed work stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start, resume and visible, and the idle
        // afterwards lets the first fragment transaction land so shown() is not null.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Whatever fragment currently occupies the main content container; navigation tests compare
     * its class.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_view);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Each row is inflated fresh with a null convert view, so the labels come from the adapter's
     * data rather than from rows the ListView happens to have laid out.
     */
    private static List<String> drawerRows(MainActivity main) {
        ListView list = main.findViewById(R.id.left_drawer_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.main_list_label)).getText().toString());
        }
        return rows;
    }

    /**
     * Compares by identity with the platform's default bold typeface, so a row set bold with any
     * other Typeface instance would read as not bold here.
     */
    private static boolean bold(TextView text) {
        return text.getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Test
    public void drawerOpensFromTheMenuButtonWithTheRowsTheMemberDataAllows() throws Exception {
        StandIn.signIn(context, "alice", true);
        MainActivity main = main();
        main.findViewById(R.id.menu_button).performClick();
        // One second of looper time lets the drawer's open animation run its course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the drawer settles while the screen is drawn
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        // Without the drawn frame above, isDrawerOpen can still report the drawer as closed.
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.left_drawer)));
        TextView unread = main.findViewById(R.id.new_message_count);
        // The unread badge only appears once the messages have loaded, so the test waits for it
        // before reading the count of 3.
        StandIn.idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("3", unread.getText().toString());
        assertEquals(Arrays.asList("My Benefits", "Key Contacts", "My Cards", "Wellness Tips", "Wellness Programs",
                "Cost of Care", "Videos", "Additional Info", "Help"), drawerRows(main));

        // bob's plan has Cost of Care turned off and no additional info
        StandIn.pointAppAtServer(context);
        StandIn.signIn(context, "bob", true);
        assertEquals(Arrays.asList("My Benefits", "Key Contacts", "My Cards", "Wellness Tips", "Wellness Programs",
                "Videos", "Help"), drawerRows(main()));
    }

    @Test
    public void eachDrawerRowOpensItsScreen() throws Exception {
        StandIn.signIn(context, "alice", true);
        MainActivity main = main();
        ListView list = main.findViewById(R.id.left_drawer_list);
        // The adapter is read once; each row view built from it carries its own click handling, so
        // performClick on the row navigates without going through the ListView.
        ListAdapter rows = list.getAdapter();
        // Rows 3 and 4 both open WellnessFragment, so besides class and title the loop checks
        // isOnTips to tell the two apart.
        Object[][] expected = {
                {MyBenefitsFragment.class, "Benefit Information"}, {ContactsFragment.class, "Contacts"},
                {CardFragment.class, "ID Cards"}, {WellnessFragment.class, "Wellness"},
                {WellnessFragment.class, "Wellness"}, {CostOfCareFragment.class, "Cost of Care"},
                {VideosFragment.class, "Videos"}, {AdditionalInformationFragment.class, "Additional Information"},
                {HelpFragment.class, "Help"}};
        for (int i = 0; i < expected.length; i++) {
            rows.getView(i, null, list).performClick();
            idle();
            // Index 2 is the My Cards row.
            if (i == 2) {
                // the card list loads in the background; leaving before it is done would crash
                StandIn.idleUntil(() -> main.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
            }
            assertEquals(expected[i][0], shown(main).getClass());
            assertEquals(expected[i][1], title(main));
            if (i == 3 || i == 4) {
                // Row 3 (Wellness Tips) must leave isOnTips true and row 4 (Wellness Programs)
                // false.
                assertEquals(i == 3, ((WellnessFragment) shown(main)).isOnTips);
            }
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        StandIn.signIn(context, "alice", true);
        MainActivity main = main();
        int[] buttons = {R.id.benefits_button, R.id.contacts_button, R.id.id_button, R.id.wellness_button};
        // The benefits title expected here has a lower-case "information", unlike the drawer
        // path's "Benefit Information".
        Object[][] expected = {{MyBenefitsFragment.class, "Benefit information"}, {ContactsFragment.class, "Contacts"},
                {CardFragment.class, "ID Cards"}, {WellnessFragment.class, "Wellness"}};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            if (buttons[i] == R.id.id_button) {
                // the card list loads in the background; leaving before it is done would crash
                StandIn.idleUntil(() -> main.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
            }
            assertEquals(expected[i][0], shown(main).getClass());
            assertEquals(expected[i][1], title(main));
            // Back after each button must pop to HomeFragment, so each button's screen is pushed
            // on top of Home rather than replacing it.
            main.onBackPressed();
            idle();
            assertEquals(HomeFragment.class, shown(main).getClass());
        }
    }

    @Test
    public void benefitsButtonWaitsUntilTheBenefitsArrive() throws Exception {
        // Signing in with false leaves the benefits unfinished, which keeps the waiting indicator
        // on the home button.
        StandIn.signIn(context, "alice", false);
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.benefit_button_waiting).getVisibility());
        main.findViewById(R.id.benefits_button).performClick();
        idle();
        // The click is ignored while the benefits are pending, so Home stays shown.
        assertEquals(HomeFragment.class, shown(main).getClass());

        // Starting the benefits fetch by hand and waiting on benefitsComplete is what lets the
        // indicator hide and the button work.
        ApiData.getSingleton().checkForBenefits(context, null);
        StandIn.idleUntil(() -> ApiData.getSingleton().benefitsComplete);
        assertEquals(View.GONE, main.findViewById(R.id.benefit_button_waiting).getVisibility());
        main.findViewById(R.id.benefits_button).performClick();
        idle();
        assertEquals(MyBenefitsFragment.class, shown(main).getClass());
    }

    @Test
    public void messagesListOpenMarksReadAndBackReturnsToTheList() throws Exception {
        StandIn.signIn(context, "alice", true);
        MainActivity main = main();
        main.findViewById(R.id.menu_messages).performClick();
        idle();
        assertEquals(MessagesFragment.class, shown(main).getClass());
        assertEquals("Messages", title(main));
        ListView list = main.findViewById(R.id.list);
        // alice has three messages, the same number the drawer badge showed.
        assertEquals(3, list.getAdapter().getCount());

        // Opening a message swaps the list for the detail view inside the same fragment and
        // records the message id M-A1 as read in SettingsManager.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.details).getVisibility());
        assertEquals("Open enrollment starts soon", ((TextView) main.findViewById(R.id.header_title)).getText().toString());
        assertEquals("03/02/2015", ((TextView) main.findViewById(R.id.date_header)).getText().toString());
        assertTrue(SettingsManager.getSingleton(context).getMsgIdList().contains("M-A1"));

        // The first Back is handled inside MessagesFragment: the detail closes and the list
        // returns without the fragment being popped.
        main.onBackPressed();
        idle();
        assertEquals(MessagesFragment.class, shown(main).getClass());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(main.findViewById(R.id.date_header).isShown());

        // opened again, the read message is plain and the others stay bold with their marker
        main.onBackPressed();
        idle();
        main.findViewById(R.id.menu_messages).performClick();
        idle();
        ListView again = main.findViewById(R.id.list);
        View read = again.getAdapter().getView(0, null, again);
        View unread = again.getAdapter().getView(1, null, again);
        // A read message's marker is INVISIBLE rather than GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, read.findViewById(R.id.new_mail_icon).getVisibility());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.new_mail_icon).getVisibility());
        assertFalse(bold(read.findViewById(R.id.mail_headline)));
        assertTrue(bold(unread.findViewById(R.id.mail_headline)));
    }

    @Test
    public void backReturnsToHomeAndBackOnHomeLeavesTheApp() throws Exception {
        StandIn.signIn(context, "alice", true);
        MainActivity main = main();
        main.findViewById(R.id.menu_home).performClick();
        idle();
        // launchContacts takes a View argument, as a click handler does; null is passed since no
        // view is needed here.
        main.launchContacts(null);
        idle();
        main.onBackPressed();
        idle();
        assertEquals(HomeFragment.class, shown(main).getClass());
        // The first Back on Home keeps the activity alive, as the isFinishing check shows.
        main.onBackPressed();
        idle();
        assertEquals(HomeFragment.class, shown(main).getClass());
        assertFalse(main.isFinishing());

        // A further Back finishes the activity with Home still in the container; no idle() follows
        // since the activity is already finishing.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(HomeFragment.class, shown(main).getClass());
    }

    @Test
    public void backAfterAPopIsHandledByTheScreenThenShown() throws Exception {
        StandIn.signIn(context, "alice", true);
        MainActivity main = main();
        main.launchMessages(null);
        idle();
        // Contacts is pushed on top of Messages, so the next Back pops back to a MessagesFragment
        // whose views were recreated.
        main.launchContacts(null);
        idle();
        main.onBackPressed();
        idle();
        // The list is looked up only after the pop, since the earlier Messages views were
        // replaced.
        ListView list = main.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // After the pop, Back still reaches the fragment first, closing the opened message instead
        // of popping further.
        main.onBackPressed();
        idle();
        assertEquals(MessagesFragment.class, shown(main).getClass());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void signOutForgetsTheMemberAndOpensLogin() throws Exception {
        StandIn.signIn(context, "alice", true);
        MainActivity main = main();
        // Sign out acts at once, with no idle: the stored user is cleared, the activity finishes
        // and LoginActivity is started.
        main.findViewById(R.id.menu_sign_out).performClick();

        assertFalse(SettingsManager.getSingleton(context).hasUser());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

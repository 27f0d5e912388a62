/*
 * Walks the way into the app under Robolectric: LauncherActivity hands off to LoginActivity, a
 * sign-in fills SettingsManager and ApiData and then opens TutorialActivity or MainActivity, and
 * the login screen links to WebViewActivity and FindUsernameActivity. Started activities are read
 * from the activity shadow, with peekNextStartedActivity used while waiting so that nextStarted
 * can still take the intent afterwards. Sign-in finishes in the background, so tests wait with
 * StandIn.idleUntil on a visible change before asserting. One case reads the main looper's message
 * queue directly to count the callbacks the login screen has posted.
 */
package com.Zalrafen.BenIQ.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.StandIn;
import com.Zalrafen.BenIQ.activities.FindUsernameActivity;
import com.Zalrafen.BenIQ.activities.LauncherActivity;
import com.Zalrafen.BenIQ.activities.LoginActivity;
import com.Zalrafen.BenIQ.activities.TutorialActivity;
import com.Zalrafen.BenIQ.activities.WebViewActivity;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.data.Card;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.menu.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The way in: launcher, login, tutorial, the terms page and the find-user-name screen. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * The application context, used both for StandIn and for SettingsManager.
     */
    private Context context;
    private SettingsManager settings;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StandIn.pointAppAtServer(context);
        // The settings singleton is fetched once per test after the server is reset, and tests
        // check stored user, client id and flags through it.
        settings = SettingsManager.getSingleton(context);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Built without idle(), so anything the login screen posts during start stays queued until a
     * test drains the looper.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so a second call returns
     * the next one or null.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Fills the name, ticks the terms box and taps login in that order; the button only accepts
     * the tap once both a name and accepted terms are present.
     */
    private static void signIn(LoginActivity login, String name) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(name);
        login.findViewById(R.id.checkbox_terms).performClick();
        login.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void launcherIsTheStartActivityAndOpensLogin() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package's launch intent resolves to LauncherActivity, proving the manifest's entry
        // point.
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();

        // The launcher finishes during setup and has already asked for LoginActivity.
        assertTrue(launcher.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher));
    }

    @Test
    public void knownMemberLoadsDataThenTutorialFirstTimeAndMainScreenAfter() throws Exception {
        LoginActivity first = login();
        signIn(first, "alice");
        // While the sign-in runs, the terms label shows progress text instead of the agreement.
        assertEquals("Logging in...", ((TextView) first.findViewById(R.id.label_terms)).getText().toString());
        // peek does not consume the intent, so nextStarted below can still read it.
        StandIn.idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);

        // A member who has not finished the tutorial goes to TutorialActivity, and the login
        // screen finishes.
        assertEquals(TutorialActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());
        assertEquals("100% Complete", ((TextView) first.findViewById(R.id.label_terms)).getText().toString());
        assertEquals("alice", settings.getUser());
        assertEquals("C100", settings.getClientId());
        ApiData data = ApiData.getSingleton();
        // All five ApiData loads must have completed before the next screen opens.
        assertTrue(data.messagesComplete && data.wellnessComplete && data.contactsComplete
                && data.termsComplete && data.faqsComplete);

        // With the tutorial done, the next start signs the stored member in by itself.
        settings.edit().putHasCompletedTutorial(true).commit();
        LoginActivity again = login();
        // With a stored member and the tutorial done, the login button is hidden while the stored
        // member is signed in again automatically, ending in MainActivity.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.button_login).getVisibility());
        StandIn.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void unknownNameBringsTheInputsBack() throws Exception {
        LoginActivity login = login();
        signIn(login, "nobody");
        // During the attempt the name field is disabled.
        assertFalse(login.findViewById(R.id.edit_username).isEnabled());
        // The terms link coming back is the sign that the failed attempt has ended and the inputs
        // have been restored.
        StandIn.idleUntil(() -> login.findViewById(R.id.label_terms_link).getVisibility() == View.VISIBLE);

        assertTrue(login.findViewById(R.id.edit_username).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.checkbox_terms).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.button_login).getVisibility());
        assertEquals("I have read and agree to Ben-IQ's",
                ((TextView) login.findViewById(R.id.label_terms)).getText().toString());
        // A failed name leaves no user stored and starts nothing.
        assertFalse(settings.hasUser());
        assertNull(nextStarted(login));
    }

    @Test
    public void anotherMemberAfterTheStoredOneFailsIsStoredAndTheOldCardsGo() throws Exception {
        // A stored member who fails at start-up, with a client id, welcome text and a saved card,
        // sets up the case where a different member then signs in.
        settings.edit().putUser("nobody").putClientId("C100").putWelcomeText("Welcome to Harbor Health Benefits").commit();
        Card.createCard(context).saveCard(context, "Dental");
        LoginActivity login = login();
        // The automatic sign-in of the stored member must fail first; the terms link reappearing
        // marks that.
        StandIn.idleUntil(() -> login.findViewById(R.id.label_terms_link).getVisibility() == View.VISIBLE);
        signIn(login, "bob");
        StandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals("bob", settings.getUser());
        assertEquals("C200", settings.getClientId());
        assertEquals("Hello from Summit Care", settings.getWelcomeText());
        // Signing in as bob replaces the user, client id and welcome text, and removes the cards
        // saved for the previous member.
        assertTrue(Card.getCards(context).isEmpty());
    }

    @Test
    public void theEyesKeepOneMoveWaitingThroughRelayoutsAndNoneOnceTheScreenCloses() throws Exception {
        ActivityController<LoginActivity> shown = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = shown.get();
        idle();
        // After the first idle exactly one eye move is queued: each move schedules only the next
        // one.
        assertEquals(1, eyeMovesWaiting());
        signIn(login, "nobody");
        StandIn.idleUntil(() -> login.findViewById(R.id.label_terms_link).getVisibility() == View.VISIBLE);
        // The relayouts during the failed sign-in must not add a second queued move.
        assertEquals(1, eyeMovesWaiting());

        // Five and a half seconds lets several moves run before the screen is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        login.onBackPressed();
        // After Back and destroy the chain of moves must stop, so ten more seconds of looper time
        // leave none waiting.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, eyeMovesWaiting());
    }

    /** The login screen's eye moves waiting on the main looper. */
    private static int eyeMovesWaiting() {
        // Walks the main MessageQueue's private linked list by reflection, from the head field
        // mMessages along each message's next field.
        int moves = 0;
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // Only posted Runnables count, and only those whose class is nested in LoginActivity,
            // anonymous and lambda classes included since their names start with LoginActivity$.
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(LoginActivity.class.getName() + "$")) {
                moves++;
            }
        }
        return moves;
    }

    @Test
    public void loginNeedsBothANameAndAcceptedTerms() {
        LoginActivity login = login();
        EditText name = login.findViewById(R.id.edit_username);
        View terms = login.findViewById(R.id.checkbox_terms);
        View button = login.findViewById(R.id.button_login);
        // The button starts disabled and stays so with a name alone.
        assertFalse(button.isEnabled());

        name.setText("alice");
        assertFalse(button.isEnabled());
        // The keyboard's Done action on the name field leaves the field enabled.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(name.isEnabled());

        // Ticking the terms with an empty name still stores the acceptance in settings at once,
        // but the button waits for a name.
        name.setText("");
        terms.performClick();
        assertFalse(button.isEnabled());
        assertTrue(settings.isTermsAccepted());

        name.setText("alice");
        // Only a non-empty name together with accepted terms enables the button.
        assertTrue(button.isEnabled());
    }

    @Test
    public void tutorialPagesThenBeginOpensTheMainScreenInANewTask() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 is built and holds an image, while the other pages may not have been created yet.
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.tut_image)).getDrawable());

        // Jumping to the last page (index 2) shows the begin label and moves the filled dot to the
        // third indicator, leaving the first one empty.
        pager.setCurrentItem(2);
        idle();
        TextView begin = tutorial.findViewById(R.id.begin_button);
        assertEquals("Let's Begin", begin.getText().toString());
        assertEquals(R.drawable.new_filled_circle, shadowOf(
                ((ImageView) tutorial.findViewById(R.id.pager_indicator_3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.new_empty_circle, shadowOf(
                ((ImageView) tutorial.findViewById(R.id.pager_indicator_1)).getDrawable()).getCreatedFromResId());

        // Back on a later page steps the pager back one page instead of closing the tutorial.
        tutorial.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tutorial.isFinishing());

        // Begin marks the tutorial done, finishes, and starts MainActivity in a new task that
        // clears the old one; the flags must match exactly, with no others set.
        begin.performClick();
        assertTrue(settings.tutorialCompleted());
        assertTrue(tutorial.isFinishing());
        Intent main = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void termsLinkOpensTheTermsPageWithALoadingDialog() {
        LoginActivity login = login();
        TextView link = login.findViewById(R.id.label_terms_link);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The default of true means the check fails if the extra is missing: the login screen must
        // ask for no header.
        assertFalse(intent.getBooleanExtra("ShowHeader", true));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(WebViewActivity.TERMS_CONDITIONS, shadowOf(web).getLastLoadedUrl());
        // The page shows a loading dialog while the terms URL loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Finishing the page through the WebViewClient dismisses the dialog and sets RESULT_OK.
        shadowOf(web).getWebViewClient().onPageFinished(web, WebViewActivity.TERMS_CONDITIONS);
        assertFalse(loading.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void findUserNameScreenOpensFromLoginMailsSupportAndGoesBack() {
        LoginActivity login = login();
        login.findViewById(R.id.find_username_link).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(FindUsernameActivity.class.getName(), intent.getComponent().getClassName());

        FindUsernameActivity find = Robolectric.buildActivity(FindUsernameActivity.class, intent).setup().get();
        TextView body = find.findViewById(R.id.findusername_body);
        Spanned text = (Spanned) body.getText();
        // The body's first clickable span must cover exactly the words "support by e-mail".
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("support by e-mail",
                text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // Clicking it starts an ACTION_VIEW intent with a mailto: address for support.
        link.onClick(body);
        Intent mail = shadowOf(find).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@company.example", mail.getDataString());

        // The back button finishes the screen, returning to the login activity beneath it.
        find.findViewById(R.id.button_back_to_login).performClick();
        assertTrue(find.isFinishing());
    }
}

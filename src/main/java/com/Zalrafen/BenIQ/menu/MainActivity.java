/*
 * Hosts the app's single content area and its side drawer. onCreate builds the drawer menu and
 * branding, then opens HomeFragment. Screen changes from the drawer's MenuAdapter, layout click
 * handlers and fragments holding a FragmentChangeListener go through replaceFragment, which
 * commits a back-stacked transaction and records currentFragment; addFragment runs the same steps.
 * onBackPressed lets that fragment claim the press first, and otherwise pops the stack or finishes
 * when only the first entry remains. While the drawer is open, the menu listens for data events
 * and the unread-message badge is refreshed.
 */
package com.Zalrafen.BenIQ.menu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Zalrafen.BenIQ.Benefits.MyBenefitsFragment;
import com.Zalrafen.BenIQ.Contacts.ContactsFragment;
import com.Zalrafen.BenIQ.Home.HomeFragment;
import com.Zalrafen.BenIQ.IDCards.CardFragment;
import com.Zalrafen.BenIQ.Messages.MessagesFragment;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.Wellness.WellnessFragment;
import com.Zalrafen.BenIQ.activities.LoginActivity;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.ApiDataCallback;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.interfaces.FragmentChangeListener;
import com.Zalrafen.BenIQ.interfaces.backPressDesired;

public class MainActivity extends FragmentActivity implements FragmentChangeListener {

    //fragment handling
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment most recently shown, kept in step with pops by the back stack listener;
     * onBackPressed asks it whether to handle back.
     */
    private Fragment currentFragment = null;

    //drawer
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mDrawerLinear;
    private ListView mDrawerList;
    private String[] mPlanetTitles;
    private MenuAdapter menu = null;

    /**
     * Last x offset applied by the pre-Honeycomb animation path, so the next zero-length animation
     * starts where the previous one ended.
     */
    private float lastTranslate = 0.0f;

    @Override
    public View getView() {
        // Returns the container the fragments are placed in, as FragmentChangeListener requires.
        return findViewById(R.id.main_content_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's own background drawable, so only the layout's views paint behind
        // the content.
        getWindow().setBackgroundDrawable(null);

        // get an instance of fragment manager used to insert first fragment on activity creation
        setContentView(R.layout.new_drawer_root);
        fragmentManager = getSupportFragmentManager();
        // a pop shows an earlier fragment, which then takes the back presses
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                currentFragment = fragmentManager.findFragmentById(R.id.main_content_view);
            }
        });
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        mDrawerLinear = (LinearLayout)findViewById(R.id.left_drawer);
        mDrawerList = (ListView)findViewById(R.id.left_drawer_list);
        final RelativeLayout frame = (RelativeLayout)findViewById(R.id.main_container);

        menu = new MenuAdapter(this, this);
        mDrawerList.setAdapter(menu);

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content frame slides right by the same fraction of the drawer's width that
                // the drawer is open. For example, a 300 px drawer at slideOffset 0.5 moves the
                // frame 150 px, and at 1.0 the full 300 px.
                float moveFactor = (mDrawerLinear.getWidth() * slideOffset);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    frame.setTranslationX(moveFactor);
                } else {
                    // Older platforms lack setTranslationX, so a zero-duration animation from
                    // lastTranslate to the new offset, with fillAfter, holds the frame at the new
                    // position.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frame.startAnimation(anim);

                    lastTranslate = moveFactor;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                // Each opening of the drawer asks the API for mail; only a successful call updates
                // the badge.
                ApiData.getSingleton().checkForMail(MainActivity.this, new ApiDataCallback() {
                    @Override
                    public void callCompleted(boolean wasCallSuccessful) {
                        if(wasCallSuccessful) {
                            SettingsManager settings = SettingsManager.getSingleton(MainActivity.this);
                            int msgCount;
                            // The unread count is the total message count minus the ids in the
                            // stored message id set, and a null set counts as no ids. For example,
                            // 5 messages with 2 stored ids gives 3, while a result below 1 hides
                            // the badge.
                            if (settings.getMsgIdList() == null)
                                msgCount = settings.getMsgCount();
                            else
                                msgCount = (settings.getMsgCount() - settings.getMsgIdList().size());
                            final TextView messageCount = (TextView) findViewById(R.id.new_message_count);
                            if(msgCount < 1) {
                                messageCount.setVisibility(View.GONE);
                            }
                            else {
                                messageCount.setVisibility(View.VISIBLE);
                                messageCount.setText("" + msgCount);
                                Handler handler = new Handler();
                                // Posted so it runs after the view has been laid out with its new
                                // text, when getHeight returns the real height; making the width
                                // equal to the height squares the badge.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageCount.setWidth(messageCount.getHeight());
                                    }
                                });
                            }

                        }
                    }

                });


                // Rows are rebuilt from the current data first, then listeners are registered for
                // data that has not arrived yet, so later arrivals also refresh the menu.
                menu.updateListItems();
                menu.registerForEvents();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Once the drawer closes, the menu stops listening until it is next opened.
                menu.unRegisterForEvents();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }


        });

        ImageButton button = (ImageButton)findViewById(R.id.menu_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer(v);
            }
        });

        SettingsManager settings = SettingsManager.getSingleton(this);

        // The branded color and logo go on both the menu header and the main branding view.
        if (settings.hasBranding()){
            findViewById(R.id.menu_header).setBackgroundColor(settings.getBrandedColor());
            ((ImageView)findViewById(R.id.menu_branded_logo)).setImageBitmap(settings.getBrandedLogo());

            findViewById(R.id.main_branding_view).setBackgroundColor(settings.getBrandedColor());
            ((ImageView)findViewById(R.id.main_branded_logo)).setImageBitmap(settings.getBrandedLogo());
            findViewById(R.id.main_branding_view).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.main_branding_view).setVisibility(View.GONE);
        }

        findViewById(R.id.main_branding_view).setVisibility(View.GONE);

        // The home screen gets this activity as its listener so it can request fragment changes.
        // It is also the first back stack entry, which onBackPressed relies on to finish.
        HomeFragment fragment = new HomeFragment();
        fragment.fragmentChangeListener = this;

        replaceFragment(fragment, "Ben-IQ");
    }

    public void openDrawer(View v) {
        mDrawerLayout.openDrawer(mDrawerLinear);
    }

    /**
     * The View parameter matches the signature Android needs for an android:onClick handler;
     * benefits open only when benefit data is present.
     */
    public void launchBenefits(View v) {
        if(ApiData.getSingleton().hasBenefits()) {
            replaceFragment(new MyBenefitsFragment(), "Benefit information");
        }
    }

    public void launchContacts(View v) {
        replaceFragment(new ContactsFragment(), "Contacts");
    }

    public void launchIDCards(View v) {
        replaceFragment(new CardFragment(), "ID Cards");
    }

    public void launchWellness(View v) {
        // Opens when either tips or programs exist, and starts on the tips view.
        if(ApiData.getSingleton().hasWellnessTips() || ApiData.getSingleton().hasWellnessPrograms()) {
            WellnessFragment fragment = new WellnessFragment();
            fragment.isOnTips = true;
            replaceFragment(fragment, "Wellness");
        }
    }

    public void launchHome(View v) {
        replaceFragment(new HomeFragment(), "Ben-IQ");
    }

    public void launchMessages(View v){
        replaceFragment(new MessagesFragment(), "Messages");
    }

    public void launchCostOfCareDetails(View v) {
        replaceFragment(new com.Zalrafen.BenIQ.CostOfCare.CostOfCareDetailsFragment(), "Cost of Care");
    }

    @Override
    public void replaceFragment(Fragment fragment, String title) {
        // Replaces the content view's fragment under the title tag, shows the title, closes the
        // drawer, adds the transaction to the back stack and commits it. currentFragment is set at
        // once, even though commit only schedules the transaction to run later on the main thread.
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.main_content_view, fragment, title);

        ((TextView)findViewById(R.id.title)).setText(title);

        mDrawerLayout.closeDrawer(mDrawerLinear);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        currentFragment = fragment;
    }

    /**
     * Runs the same replace, back stack and commit steps as replaceFragment.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.main_content_view, fragment, title);
        fragmentTransaction.addToBackStack(null);

        ((TextView)findViewById(R.id.title)).setText(title);

        mDrawerLayout.closeDrawer(mDrawerLinear);

        fragmentTransaction.commit();

        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        boolean doPop = true;

        // a fragment that handles the back press itself returns true
        if((currentFragment != null) && (currentFragment instanceof backPressDesired)) {
            doPop = !((backPressDesired)currentFragment).backPressed();
        }

        if(doPop) {
            // With home as the only entry, a pop would leave the content area empty, so the
            // activity finishes instead. For example, home then Contacts gives 2 entries: the
            // first back press pops to home and the second finishes.
            if (fragmentManager.getBackStackEntryCount() <= 1)
                finish();
            else
                popFragment();
        }
    }

    /**
     * Hides the branding view; notHomeShowing shows it again only when branding is configured.
     */
    public void homeShowing(){
        findViewById(R.id.main_branding_view).setVisibility(View.GONE);
    }

    public void notHomeShowing() {
        if(SettingsManager.getSingleton(this).hasBranding()) {
            findViewById(R.id.main_branding_view).setVisibility(View.VISIBLE);
        }
    }

    public void popFragment() {
        fragmentManager.popBackStack();
    }

    /**
     * Overload taking a View, so the pop can be bound as a layout click handler.
     */
    public void popFragment(View view) {
        fragmentManager.popBackStack();
    }

    public void signOut(View view) {
        // The stored user is removed before LoginActivity starts, and finish takes this activity
        // off the task so back does not return to it.
        SettingsManager.getSingleton(this).removeUser();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}

/*
 * Runs a three-page onboarding flow. A ViewPager backed by a fragment-state adapter supplies one
 * ScreenSlidePageFragment for each position, and a page-change listener keeps three indicator
 * images and the button label in step with the selected page. Back moves to the previous page
 * until the first page, where the activity closes normally. Pressing the begin button on any page
 * records that the tutorial is done and replaces the whole task with MainActivity.
 */
package com.Zalrafen.BenIQ.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.Tutorial.ScreenSlidePageFragment;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.menu.MainActivity;

/**
 * The tutorial activity has multiple screens that are shown in an
 * Android ViewPager.
 */
public class TutorialActivity extends BenIqActivity{

    /**
     * The adapter returns this page count. The listener below drives exactly three indicator
     * views, so positions 0 to 2 are the only ones it highlights.
     */
    private static final int NUM_PAGES = 3;

    private ViewPager mPager;

    private PagerAdapter mPagerAdapter;


    @Override
    public void onCreate(Bundle onSavedInstances) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        screen_name = "Tutorial";
        super.onCreate(onSavedInstances);
        setContentView(R.layout.new_activity_screen_slide);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        // The click completes the tutorial from whichever page is showing; it does not check the
        // current position.
        findViewById(R.id.begin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete();
            }
        });
        // Each selection first empties all three indicators and then fills only the selected one,
        // so exactly one indicator stays filled.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                ((ImageView)findViewById(R.id.pager_indicator_1)).setImageResource(R.drawable.new_empty_circle);
                ((ImageView)findViewById(R.id.pager_indicator_2)).setImageResource(R.drawable.new_empty_circle);
                ((ImageView)findViewById(R.id.pager_indicator_3)).setImageResource(R.drawable.new_empty_circle);
                // Only position 2 changes the button text as well. Nothing sets the text back when
                // paging to an earlier page, so the label stays changed once the last page has
                // been seen.
                if(position==0){
                    ((ImageView)findViewById(R.id.pager_indicator_1)).setImageResource(R.drawable.new_filled_circle);
                }
                else if(position==1){
                    ((ImageView)findViewById(R.id.pager_indicator_2)).setImageResource(R.drawable.new_filled_circle);
                }
                else if(position==2){

                    ((ImageView)findViewById(R.id.pager_indicator_3)).setImageResource(R.drawable.new_filled_circle);
                    ((TextView)findViewById(R.id.begin_button)).setText("Let's Begin");
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Example: on page 2, Back selects page 1 and then page 0, and only a Back pressed on page
        // 0 finishes the activity.
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void complete(){
        // The completion flag is written before navigating, so it is already stored when
        // MainActivity starts.
        SettingsManager.getSingleton(this).edit().putHasCompletedTutorial(true).commit();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before MainActivity starts,
        // so Back from the main screen cannot return to the tutorial.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * A simple pager adapter that represents NUM_PAGES ScreenSlidePageFragment objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager calls this whenever a page needs a fragment. FragmentStatePagerAdapter may
         * drop off-screen pages and keep only their saved state, so this creates a new fragment
         * from the position each time.
         */
        @Override
        public Fragment getItem(int position) {
            return ScreenSlidePageFragment.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }



}

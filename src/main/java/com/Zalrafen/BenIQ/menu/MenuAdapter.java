/*
 * Drawer menu adapter. buildListItems turns what ApiData currently holds into rowList, a list of
 * screen constants, and getView draws each one as a labeled icon row whose click asks the
 * FragmentChangeListener to show that screen. MainActivity calls updateListItems and
 * registerForEvents when the drawer opens and unRegisterForEvents when it closes. The benefit and
 * video callbacks rebuild the rows when that data arrives.
 */
package com.Zalrafen.BenIQ.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.AdditionalInfo.AdditionalInformationFragment;
import com.Zalrafen.BenIQ.Benefits.MyBenefitsFragment;
import com.Zalrafen.BenIQ.Contacts.ContactsFragment;
import com.Zalrafen.BenIQ.CostOfCare.CostOfCareFragment;
import com.Zalrafen.BenIQ.Help.HelpFragment;
import com.Zalrafen.BenIQ.IDCards.CardFragment;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.Videos.VideosFragment;
import com.Zalrafen.BenIQ.Wellness.WellnessFragment;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.interfaces.BenefitCallback;
import com.Zalrafen.BenIQ.interfaces.FragmentChangeListener;
import com.Zalrafen.BenIQ.interfaces.VideoCallback;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<String> implements BenefitCallback, VideoCallback {
    /**
     * Screen ids stored in rowList; their numbers do not set the menu order, which buildListItems
     * fixes.
     */
    private static final int MYBENEFITS_SCREEN = 0;
    private static final int CONTACTS_SCREEN = 1;
    private static final int MYCARDS_SCREEN = 2;
    private static final int COSTOFCARE_SCREEN = 3;
    private static final int BEWELL_TIPS = 4;
    private static final int BEWELL_PROGRAMS = 5;
    private static final int ADDITIONALINFO_SCREEN = 6;
    private static final int VIDEOS_SCREEN = 7;

    private static final int HELP_SCREEN = 8;

    private FragmentChangeListener fragmentChangeListener;

    /**
     * Replaced with a new list on each rebuild; getCount and getView read only this list.
     */
    private ArrayList<Integer> rowList = new ArrayList<>();
    private final Context context;

    public MenuAdapter(Context context, FragmentChangeListener listener) {
        super(context, R.layout.new_row_generic_list);
        this.context = context;
        this.fragmentChangeListener = listener;

        // Built once at construction, so the menu has rows before the drawer first opens.
        updateListItems();
    }

    public void updateListItems() {
        buildListItems();
        // Tells the ListView to re-query getCount and redraw its rows after rowList changes.
        notifyDataSetChanged();
    }



    @Override
    public void benefitsAvailable() {
        updateListItems();
    }

    @Override
    public void videosAvailable() {
        updateListItems();
    }

    public void registerForEvents() {
        // Registers only for data not yet loaded; data already loaded is in the rows from the last
        // rebuild.
        if (!ApiData.getSingleton().hasBenefits())
            ApiData.getSingleton().registerForBenefits(this);

        if (!ApiData.getSingleton().hasVideos())
            ApiData.getSingleton().registerForVideos(this);
    }

    public void unRegisterForEvents() {
        // Both unregistrations run whether or not the matching registration happened.
        ApiData.getSingleton().unRegisterForBenefits(this);
        ApiData.getSingleton().unRegisterForVideos(this);
    }

    @Override
    public int getCount() {
        // The count comes from rowList, not from the ArrayAdapter's own items, so the rows track
        // the data checks.
        return rowList.size();
    }

    /**
     * The order is fixed: benefits, contacts, cards, wellness tips, wellness programs, cost of
     * care, videos, additional info, help. Cards and help are added unconditionally, and the rest
     * only when ApiData has that data. For example, with only benefits and videos loaded the list
     * is [0, 2, 7, 8], four rows: benefits, cards, videos, help.
     */
    public void buildListItems() {
        ApiData data = ApiData.getSingleton();

        rowList = new ArrayList<>();

        if (data.hasBenefits())
            rowList.add(new Integer(MYBENEFITS_SCREEN));
        if (data.hasContacts())
            rowList.add(new Integer(CONTACTS_SCREEN));

        rowList.add(new Integer(MYCARDS_SCREEN));

        if (data.hasWellnessTips())
            rowList.add(new Integer(BEWELL_TIPS));
        if (data.hasWellnessPrograms())
            rowList.add(new Integer(BEWELL_PROGRAMS));
        if (data.hasCostOfCare())
            rowList.add(new Integer(COSTOFCARE_SCREEN));
        if (data.hasVideos())
            rowList.add(new Integer(VIDEOS_SCREEN));
        if (data.hasAdditionalInfo())
            rowList.add(new Integer(ADDITIONALINFO_SCREEN));


        rowList.add(new Integer(HELP_SCREEN));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Passing the parent with attach set to false gives the row the parent's layout params
            // without adding it, since the ListView adds the returned row itself.
            View rowView = inflater.inflate(R.layout.new_menu_list_row, parent, false);

            TextView label = (TextView) rowView.findViewById(R.id.main_list_label);
            TextView icon = (TextView) rowView.findViewById(R.id.main_list_icon);

            SettingsManager settings = SettingsManager.getSingleton(getContext());

            // A position past rowList returns the inflated row with no label, icon or click
            // handler.
            if (position < rowList.size()) {
                // Declared final so the click listener below can capture this row's screen id.
                final int screen = rowList.get(position).intValue();
                if (screen == MYBENEFITS_SCREEN) {
                    label.setText(context.getString(R.string.my_benefits));
                    // Icons are single escaped characters set as text on the icon TextView, not
                    // images.
                    icon.setText("\uf114");
                } else if (screen == CONTACTS_SCREEN) {
                    label.setText(context.getString(R.string.key_contacts));
                    icon.setText("\uf095");
                } else if (screen == MYCARDS_SCREEN) {
                    label.setText(context.getString(R.string.my_cards));
                    icon.setText("\uf083");
                } else if (screen == BEWELL_TIPS) {
                    label.setText("Wellness Tips");
                    icon.setText("\uf08a");
                } else if (screen == BEWELL_PROGRAMS) {
                    label.setText("Wellness Programs");
                    icon.setText("\uf004");
                } else if (screen == COSTOFCARE_SCREEN) {
                    label.setText(context.getString(R.string.coc));
                    icon.setText("\uf155");
                } else if (screen == VIDEOS_SCREEN) {
                    label.setText("Videos");
                    icon.setText("\uf16a");
                }else if (screen == ADDITIONALINFO_SCREEN) {
                    label.setText(context.getString(R.string.add_info));
                    icon.setText("\uf129");
                } else if (screen == HELP_SCREEN) {
                    label.setText("Help");
                    icon.setText("\uf128");
                }

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks dispatch on the same screen id. Each branch builds a new fragment
                        // and passes it with a title to replaceFragment, which in MainActivity
                        // also closes the drawer.
                        if (screen == MYBENEFITS_SCREEN) {
                            fragmentChangeListener.replaceFragment(new MyBenefitsFragment(), "Benefit Information");
                        } else if (screen == CONTACTS_SCREEN) {
                            fragmentChangeListener.replaceFragment(new ContactsFragment(), "Contacts");
                        } else if (screen == MYCARDS_SCREEN) {
                            fragmentChangeListener.replaceFragment(new CardFragment(), "ID Cards");
                        } else if (screen == COSTOFCARE_SCREEN) {
                            fragmentChangeListener.replaceFragment(new CostOfCareFragment(), "Cost of Care");
                        } else if (screen == BEWELL_TIPS) {
                            WellnessFragment fragment = new WellnessFragment();
                            // Tips and programs share WellnessFragment; isOnTips picks which part
                            // it opens on.
                            fragment.isOnTips = true;
                            fragmentChangeListener.replaceFragment(fragment, "Wellness");
                        } else if (screen == BEWELL_PROGRAMS) {
                            WellnessFragment fragment = new WellnessFragment();
                            fragment.isOnTips = false;
                            fragmentChangeListener.replaceFragment(fragment, "Wellness");
                        } else if (screen == ADDITIONALINFO_SCREEN) {
                            fragmentChangeListener.replaceFragment(new AdditionalInformationFragment(), "Additional Information");
                        } else if (screen == VIDEOS_SCREEN) {
                            fragmentChangeListener.replaceFragment(new VideosFragment(), "Videos");
                        } else if (screen == HELP_SCREEN) {
                            fragmentChangeListener.replaceFragment(new HelpFragment(), "Help");
                        }
                    }
                });
            }

            return rowView;

    }

    private void setRowImage(ImageView imageView, int unselectedImage, Resources res, Bitmap badge) {
        // The drawable for unselectedImage must be a BitmapDrawable, or the cast throws
        // ClassCastException; with a non-null badge the two bitmaps are merged by overlay.
        Bitmap inactive = ((BitmapDrawable) res.getDrawable(unselectedImage)).getBitmap();

        imageView.setImageBitmap(badge != null ? overlay(inactive, badge) : inactive);
    }

    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // The result has bmp1's size and config. bmp1 is drawn first, then bmp2 over it at the
        // top-left corner, and any part of bmp2 beyond bmp1's bounds is clipped. For example, a
        // 16x16 badge on a 48x48 image covers pixels 0 to 15 in both directions.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }
}

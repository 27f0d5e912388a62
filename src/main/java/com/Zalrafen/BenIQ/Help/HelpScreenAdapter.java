/*
 * Drives the expandable list on the help screen. Groups come from ApiData flags and are held in
 * two parallel arrays: values holds the labels and listItems the section codes. Every adapter
 * method maps a group position through listItems to decide what to show. Terms and FAQ groups
 * expand into children read live from ApiData. Tutorial, Cost of Care help and Reset have no
 * children; they act through click listeners on the group row instead. Details appear by swapping
 * panes inside the HelpFragment's view, and lastExpandedGroupPosition tracks the single
 * highlighted group, kept in step by onGroupExpanded and onGroupCollapsed.
 */
package com.Zalrafen.BenIQ.Help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.activities.LoginActivity;
import com.Zalrafen.BenIQ.activities.TutorialActivity;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.FaqCategory;
import com.Zalrafen.BenIQ.api.model.FaqQuestion;
import com.Zalrafen.BenIQ.api.model.Term;
import com.Zalrafen.BenIQ.data.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * HelpScreenAdapter which handles the Frequently Asked Questions Labels
 * and the view that is selected (Tutorial, Terms and Definitions, Cost of Care
 * Help, FAQ, and Reset Ben-IQ). These labels sort into their designated
 * categories. By clicking the open label a view is put in place.
 */
public class HelpScreenAdapter extends BaseExpandableListAdapter {

    /**
     * Section codes, not group positions: optional sections may be absent, so a position must go
     * through listItems. Without terms or cost of care, listItems is {0, 2, 4}, and group 1 is the
     * FAQ.
     */
    private static final int TUTORIAL_SCREEN = 0;
    private static final int TERMS_SCREEN = 1;
    private static final int FAQ_SCREEN = 2;
    private static final int HOWTOUSECOSTOFCARE_SCREEN = 3;
    private static final int RESET = 4;

    /**
     * Used for inflating, for the dp conversion, and by the Reset dialog and the login intent it
     * starts.
     */
    private final Context context;
    LayoutInflater inflater = null;
    private HelpFragment helpFragment = null;

    String[] values;
    int[] listItems;

    /**
     * Position of the expanded Terms or FAQ group drawn highlighted with a close button; -1 means
     * none.
     */
    private int lastExpandedGroupPosition = -1;

    private int rowHeight; // Height of the group rows

    public HelpScreenAdapter(Context context, HelpFragment fragment) {
        this.context = context;
        helpFragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Converts 40 dp to pixels for the current screen; at density 2.0 this gives 80.
        // getGroupView fixes every group row to this height.
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());

        updateListItems();
    }

    /**
     * Both arrays come from the same ApiData checks in the same order, so values[i] labels code
     * listItems[i]; they must always be rebuilt together.
     */
    private void updateListItems() {
        values = buildValues();
        listItems = buildListItems();

        // Tells any attached list to re-query group counts and redraw.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Children are read from ApiData on every call, so they must agree with the count
        // getChildrenCount returned from the same data.
        int item = listItems[groupPosition];

        ApiData model = ApiData.getSingleton();

        if (item == FAQ_SCREEN) {
            return model.faqs.getFaqCategories().get(childPosition );

        } else if (item == HOWTOUSECOSTOFCARE_SCREEN) {
            // Sections without children return null, matching their child count of 0.
            return null;

        } else if (item == TUTORIAL_SCREEN) {
            return null;

        } else if (item == TERMS_SCREEN) {
            return model.terms.getTerms().get(childPosition);

        }

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs group and child into one id: group 3, child 7 gives 3007. Ids stay distinct only
        // while child positions are below 1000.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts exist, so the list hands back a convertView only of the same kind;
        // this keeps the holder casts in getChildView matching.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // FAQ children are category rows (type 1); Terms children use the single-label row (type
        // 0).
        int item = listItems[groupPosition];

        if (item == FAQ_SCREEN) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getGroupType(int groupPosition) {
        int item = listItems[groupPosition];

        // Terms and FAQ group rows never receive a click listener in getGroupView, while the other
        // sections always do. Separate types keep the two sets in separate recycling pools, so a
        // Terms or FAQ row never inherits a listener set for another section.
        if (item == FAQ_SCREEN || item == TERMS_SCREEN) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final int item = listItems[groupPosition];
        ApiData.getSingleton();


        // FAQ children are whole categories, each with its questions laid out inside the row.
        if (item == FAQ_SCREEN) {
            final FaqViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_selected_list_level_1, parent, false);
                holder = new FaqViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.name_entry);
                holder.list = (LinearLayout) convertView.findViewById(R.id.item_list_entry);
                // The white background is set only on inflate; recycled rows keep it.
                convertView.findViewById(R.id.row_layout).setBackground(new ColorDrawable(Color.WHITE));
                convertView.setTag(holder);
            } else {
                holder = (FaqViewHolder) convertView.getTag();
            }
            final FaqCategory faqCategory = (FaqCategory) getChild(groupPosition, childPosition);
            // A null category name would throw on toUpperCase.
            holder.text.setText(faqCategory.getCatName().toUpperCase());

            int numQuestions = 0;
            if (faqCategory.getQuestions() != null) {
                numQuestions = faqCategory.getQuestions().size();
            }

            // Clears question rows left from the category this recycled view last showed, before
            // adding the current ones.
            holder.list.removeAllViews();
            for (int questPos=0; questPos < numQuestions; questPos++) {
                addRow(holder.list, faqCategory.getQuestions().get(questPos), (questPos + 1) < numQuestions);
            }

            return convertView;



        } else if (item == HOWTOUSECOSTOFCARE_SCREEN) {
            // Sections without children return null; the list never asks for them, because their
            // child count is 0.
            return null;
        } else if (item == TUTORIAL_SCREEN) {
            return null;
        } else if (item == TERMS_SCREEN) {
            TermsViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_row_white_list, parent, false);
                holder = new TermsViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.main_list_label);
                convertView.setTag(holder);
            } else {
                holder = (TermsViewHolder) convertView.getTag();
            }

            // The term is shown as the row label, and the click below opens its definition.
            final Term term = (Term) getChild(groupPosition, childPosition);
            holder.text.setText(term.getTerm());

            // Set again on every bind, so a recycled row opens the term it now shows, not an
            // earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fetched at click time; the fragment's view must exist then.
                    final View root = helpFragment.getView();
                    ListView list = (ListView) root.findViewById(R.id.detail_list);
                    TextView text = (TextView) root.findViewById(R.id.detail_text);

                    list.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);

                    TextView title = (TextView) root.findViewById(R.id.header_title);
                    title.setText(term.getTerm());
                    text.setText(term.getDefinition());

                    // Hides the outer list pane and shows the details pane; the close button and
                    // HelpFragment.backPressed reverse it.
                    root.findViewById(R.id.list).setVisibility(View.GONE);
                    root.findViewById(R.id.details).setVisibility(View.VISIBLE);

                    root.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            root.findViewById(R.id.list).setVisibility(View.VISIBLE);
                            root.findViewById(R.id.details).setVisibility(View.GONE);
                        }
                    });
                }
            });

            return convertView;
        }

        return null;
    }

    /**
     * Builds one question row and appends it to root; a null question adds nothing. The bottom
     * divider shows only when needsDivider is true. Tapping the row puts the question's title and
     * answer in the fragment's details pane and wires its close button to return to the list.
     */
    public void addRow (LinearLayout root, final FaqQuestion question, boolean needsDivider) {
        if (question != null) {
            // Inflated without a parent and attached to root only after setup.
            View newItem = inflater.inflate(R.layout.new_selected_list_level_2, null);

            TextView name = (TextView) newItem.findViewById(R.id.name_entry);
            ImageView pic = (ImageView) newItem.findViewById(R.id.pic_id);
            ImageView disclosure = (ImageView) newItem.findViewById(R.id.disclosure);
            View bottomDivider = newItem.findViewById(R.id.bottom_divider);

            pic.setVisibility(View.GONE);
            disclosure.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);

            if (needsDivider) {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            name.setText(question.getTitle());
            // Padding is in raw pixels, not dp.
            name.setPadding(10, 10, 0, 0);

            newItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final View root = helpFragment.getView();
                    ListView list = (ListView) root.findViewById(R.id.detail_list);
                    TextView text = (TextView) root.findViewById(R.id.detail_text);

                    list.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);

                    TextView title = (TextView) root.findViewById(R.id.header_title);
                    title.setText(question.getTitle());
                    text.setText(question.getAnswer());

                    root.findViewById(R.id.list).setVisibility(View.GONE);
                    root.findViewById(R.id.details).setVisibility(View.VISIBLE);

                    root.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            root.findViewById(R.id.list).setVisibility(View.VISIBLE);
                            root.findViewById(R.id.details).setVisibility(View.GONE);
                        }
                    });
                }
            });
            root.addView(newItem);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int item = listItems[groupPosition];

        ApiData model = ApiData.getSingleton();

        if (item == FAQ_SCREEN) {
            Log.d("FAQ List", "Returning children count: " + model.faqs.getFaqCategories().size());
            // Must agree with the index range getChild uses for FAQ categories.
            return model.faqs.getFaqCategories().size() ;


        } else if (item == HOWTOUSECOSTOFCARE_SCREEN) {
            return 0;


        } else if (item == TUTORIAL_SCREEN) {
            return 0;

        } else if (item == TERMS_SCREEN) {
            // Must agree with the index range getChild uses for terms.
            return model.terms.getTerms().size();

        }

        // Tutorial, Cost of Care help and Reset have no children, so expanding them shows nothing
        // below the header.
        return 0;


    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the label whose index matches listItems, since both arrays are built in one
        // order.
        return values[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // Tutorial and Reset are always added, so there are between 2 and 5 groups.
        return listItems.length;
    }

    /**
     * Holder for group rows; its fields are filled when a row is inflated and reused from the tag.
     */
    public static class ViewHolder {
        TextView textView;
        View disclosure;
        View row_layout;
        View close_btn;
        View close_img;
    }

    /**
     * Holder for FAQ category child rows.
     */
    public static class FaqViewHolder {
        TextView text;
        LinearLayout list;
    }
    /**
     * Holder for term child rows.
     */
    public static class TermsViewHolder {
        TextView text;
    }
    
    @Override
    public boolean hasStableIds() {
        // Ids are not promised stable, so the list does not rely on them across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable.
        return true;
    }

    /**
     * All groups share one layout with a fixed height of rowHeight. Holder fields are filled only
     * on inflate, then reused from the tag.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_row_generic_list, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.main_list_label);
            holder.disclosure = convertView.findViewById(R.id.disclosure);
            holder.row_layout = convertView.findViewById(R.id.row_layout);
            // The generic row's close controls, nested list and logo parts are hidden on inflate,
            // leaving only the label and disclosure visible by default.
            holder.row_layout.setBackgroundColor(Color.TRANSPARENT);
            holder.close_img = convertView.findViewById(R.id.main_list_close_button_img);
            holder.close_img.setVisibility(View.INVISIBLE);
            holder.close_btn = convertView.findViewById(R.id.main_list_close_button);
            holder.close_img.setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.list).setVisibility(View.GONE);
            convertView.findViewById(R.id.main_list_logo_img).setVisibility(View.GONE);
            convertView.findViewById(R.id.main_list_logo_text).setVisibility(View.GONE);
            // Pins each group row to rowHeight, whatever height the layout declares.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder)convertView.getTag();
        }

        // Sets the label on every bind, so a recycled row shows its current group.
        holder.textView.setText(values[groupPosition]);

        //If this is the expanded group, then display the selected screen
        if (groupPosition == lastExpandedGroupPosition) {
            // The highlighted group gets a solid background, loses its disclosure indicator and
            // shows the close button and image.
            holder.row_layout.setBackground(new ColorDrawable(Color.parseColor("#182937")));
            holder.disclosure.setVisibility(View.GONE);

            holder.close_btn.setVisibility(View.VISIBLE);
            holder.close_img.setVisibility(View.VISIBLE);

            // On finger lift, clears the highlight and collapses this group, returning true to
            // consume the up event.
            holder.close_btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        lastExpandedGroupPosition = -1;
                        helpFragment.list.collapseGroup(groupPosition);
                        return true;
                    }
                    return false;
                }
            });

            // Clears the highlight and collapses this group when the close button is clicked.
            holder.close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastExpandedGroupPosition = -1;
                    helpFragment.list.collapseGroup(groupPosition);
                }
            });
        } else {
            // Non-highlighted rows reset all four properties, because a recycled row may have been
            // highlighted before.
            holder.row_layout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            holder.disclosure.setVisibility(View.VISIBLE);
            holder.close_btn.setVisibility(View.INVISIBLE);
            holder.close_img.setVisibility(View.INVISIBLE);
        }

        // Terms and FAQ rows get no listener here, so a tap on them reaches the list and expands
        // the group. The other sections act immediately on tap.
        int item = listItems[groupPosition];
        if (item == HOWTOUSECOSTOFCARE_SCREEN) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fetched at click time; the fragment's view must exist then.
                    final View root = helpFragment.getView();
                    ListView list = (ListView) root.findViewById(R.id.detail_list);
                    TextView text = (TextView) root.findViewById(R.id.detail_text);

                    list.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);

                    TextView title = (TextView) root.findViewById(R.id.header_title);
                    title.setText(helpFragment.getActivity().getString(R.string.dont_overpay));


                    // Html.fromHtml turns the string's markup into styled text, so tags render
                    // instead of appearing literally.
                    Spanned spanText = Html.fromHtml(helpFragment.getActivity().getString(R.string.how_to_use_coc_text));
                    text.setText(spanText);

                    // Hides the outer list pane and shows the details pane; the close button and
                    // HelpFragment.backPressed reverse it.
                    root.findViewById(R.id.list).setVisibility(View.GONE);
                    root.findViewById(R.id.details).setVisibility(View.VISIBLE);

                    root.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            root.findViewById(R.id.list).setVisibility(View.VISIBLE);
                            root.findViewById(R.id.details).setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else if (item == TUTORIAL_SCREEN) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Activity activity = helpFragment.getActivity();
                    Intent intent = new Intent(activity, TutorialActivity.class);
                    // Starts the tutorial activity with FLAG_ACTIVITY_CLEAR_TASK set on the
                    // intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }
            });
        } else if (item == RESET) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation first: No just dismisses the dialog, and Yes clears
                    // the stored user and moves to login.
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Reset Ben-IQ?")
                            .setMessage("Selecting Yes will remove all saved ID Cards and the Employer Key")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears the stored user through the settings singleton before
                                    // leaving the screen.
                                    SettingsManager.getSingleton(context).removeUser();

                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);

                                    // Finishing the host activity removes it from the back stack,
                                    // so Back from login does not return here.
                                    helpFragment.getActivity().finish();
                                }

                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            });
        }

        return convertView;
    }


    @Override
    public void onGroupExpanded (int groupPosition) {
        // Keeps one group open at a time. Collapsing the previous group runs onGroupCollapsed,
        // which clears the highlight before it is set again below. For example, with FAQ at 3
        // open, expanding Terms at 1 collapses 3, sets the highlight to -1, then sets it to 1.
        if (groupPosition != lastExpandedGroupPosition) {
            helpFragment.list.collapseGroup(lastExpandedGroupPosition);
        }
        super.onGroupExpanded(groupPosition);
        // An expanded Terms or FAQ group becomes the highlighted one; any other group clears the
        // highlight.
        if (listItems[groupPosition] == TERMS_SCREEN || listItems[groupPosition] == FAQ_SCREEN) {
            lastExpandedGroupPosition = groupPosition;
        } else {
            lastExpandedGroupPosition = -1;
        }
    }

    /**
     * A tap on the header collapses the group without the close button, so the highlight is
     * cleared here as well.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Clears the highlight only when the group being collapsed is the highlighted one;
        // collapsing any other group leaves it alone.
        if (groupPosition == lastExpandedGroupPosition) {
            lastExpandedGroupPosition = -1;
        }
        super.onGroupCollapsed(groupPosition);
    }

    /**
     * Adds labels under the same conditions and in the same order as buildListItems. With terms
     * and FAQ present but no cost of care, it gives Tutorial, Terms and Definitions, FAQ, then the
     * reset label.
     */
    public String[] buildValues() {
        ApiData model = ApiData.getSingleton();

        List<String> listItems = new ArrayList<>();

        listItems.add("Tutorial");

        if (model.hasTerms()) {
            listItems.add("Terms and Definitions");
        }

        if (model.hasCostOfCare()) {
            listItems.add("Cost of Care Help");
        }

        if (model.hasFAQ()) {
            listItems.add("FAQ");
        }

        listItems.add("Reset Ben-IQ");

        // Copies the labels into an array, so index i matches listItems[i].
        String[] newList = new String[listItems.size()];

        for (int listPos = 0; listPos < listItems.size(); listPos++) {
            newList[listPos] = listItems.get(listPos);
        }

        return newList;
    }

    /**
     * Builds the section codes in the same order as buildValues; with terms and FAQ but no cost of
     * care, it returns {0, 1, 2, 4}.
     */
    static public int[] buildListItems() {
        ApiData model = ApiData.getSingleton();

        List<Integer> listItems = new ArrayList<>();
        listItems.add(TUTORIAL_SCREEN);

        if (model.hasTerms()) {
            listItems.add(TERMS_SCREEN);
        }
        if (model.hasCostOfCare()) {
            listItems.add(HOWTOUSECOSTOFCARE_SCREEN);
        }
        if (model.hasFAQ()) {
            listItems.add(FAQ_SCREEN);
        }

        listItems.add(RESET);

        // Unboxes the codes into an int array so each adapter method can index it directly by
        // group position.
        int[] returnList = new int[listItems.size()];

        for (int listPos = 0; listPos < listItems.size(); listPos++) {
            returnList[listPos] = listItems.get(listPos);
        }

        return returnList;
    }
}

/*
 * Renders each FAQ category as one list row: a header with the category name in upper case, over a
 * vertical list of question rows rebuilt on every bind. getView inflates or reuses the row, then
 * calls addRow once per question of that category. When a question row is tapped, it reaches into
 * the owning HelpFragment's view and swaps the list pane for a details pane showing the question's
 * title and answer. It also wires that pane's close button to swap back. The fragment's view must
 * exist at tap time, because the handler looks up every view through it.
 */
package com.Zalrafen.BenIQ.Help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.FaqCategory;
import com.Zalrafen.BenIQ.api.model.FaqQuestion;
import com.Zalrafen.BenIQ.views.CustomFontTextView;

import java.util.List;

/**
 * FaqCategoryAdapter used for sorting the faq questions into their associated categories.
 */
public class FaqCategoryAdapter extends ArrayAdapter<FaqCategory>  {

    /**
     * Obtained once in the constructor and used both for category rows in getView and for question
     * rows in addRow.
     */
    private LayoutInflater mInflater;
    int desired = 0;

    /**
     * Holds the screen whose root view contains the list, details, header and close views; click
     * handlers look these up at tap time, not at bind time.
     */
    private HelpFragment helpFragment = null;

    /**
     * The layout id given to the superclass is the same one getView inflates, and the list handed
     * to ArrayAdapter backs getItem and the row count.
     */
    public FaqCategoryAdapter(Context context, HelpFragment fragment, List<FaqCategory> categories) {
        super(context, R.layout.new_selected_list_level_1, categories);
        helpFragment = fragment;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Fixed settings (hidden disclosure, font, visible bottom divider) are applied only when a
        // row is first inflated; a recycled row keeps them, so only per-position state is set
        // below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.new_selected_list_level_1, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.name_entry);
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.disclosure = convertView.findViewById(R.id.disclosure);
            holder.bottom_divider = convertView.findViewById(R.id.bottom_divider);
            holder.name_entry = (CustomFontTextView) convertView.findViewById(R.id.name_entry);
            holder.list = (LinearLayout) convertView.findViewById(R.id.item_list_entry);

            holder.topDivider.setVisibility(View.INVISIBLE);
            holder.disclosure.setVisibility(View.INVISIBLE);
            holder.name_entry.setFont(getContext(), "OpenSans");
            holder.bottom_divider.setVisibility(View.VISIBLE);

            // The tag carries the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FaqCategory item = getItem(position);
        // A null category name would throw on toUpperCase, so every category needs a name.
        holder.text.setText(item.getCatName().toUpperCase());

        // The first row hides its top divider and every other row shows one; both branches are
        // needed because a recycled row may carry the other state.
        if (position == 0) {
            holder.topDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        //Add the questions under each category
        int numQuestions = 0;
        // A null question list counts as zero questions, so the category shows only its header.
        if (item.getQuestions() != null) {
            numQuestions = item.getQuestions().size();
        }

        // A recycled row still holds the previous category's question rows; without clearing, they
        // would pile up under the new header.
        holder.list.removeAllViews();
        for (int questPos=0; questPos < numQuestions; questPos++) {
            // The divider flag is true for every question but the last: with 3 questions,
            // positions 0 and 1 get a divider and position 2 does not.
            addRow(holder.list, item.getQuestions().get(questPos), (questPos + 1) < numQuestions);
        }

        return convertView;
    }

    /**
     * addRow method to add a question to a category(appending/adding to list)
     *
     * @param root the layout the question row is added to
     * @param question the question to show
     * @param needsDivider whether the row shows a bottom divider
     */
    public void addRow (LinearLayout root, final FaqQuestion question, boolean needsDivider) {
        // A null entry adds no row.
        if (question != null) {
            // Inflated without a parent and attached to root only at the end, after its views and
            // listener are set up.
            View newItem = mInflater.inflate(R.layout.new_selected_list_level_2, null);

            TextView name = (TextView) newItem.findViewById(R.id.name_entry);
            ImageView pic = (ImageView) newItem.findViewById(R.id.pic_id);
            ImageView disclosure = (ImageView) newItem.findViewById(R.id.disclosure);
            View bottomDivider = newItem.findViewById(R.id.bottom_divider);

            pic.setVisibility(View.GONE);
            disclosure.setVisibility(View.VISIBLE);
            // The divider starts invisible, which keeps its space in the layout, and turns visible
            // only when the caller asks for it.
            bottomDivider.setVisibility(View.INVISIBLE);

            if (needsDivider) {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            name.setText(question.getTitle());
            // View.setPadding takes raw pixels, so this inset does not scale with screen density.
            name.setPadding(10, 10, 0, 0);

            newItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final View root = helpFragment.getView();
                    ListView list = (ListView) root.findViewById(R.id.detail_list);
                    TextView text = (TextView) root.findViewById(R.id.detail_text);

                    // Inside the details pane, the detail list is hidden and the plain text view
                    // shown, so the pane displays a single answer.
                    list.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);

                    TextView title = (TextView) root.findViewById(R.id.header_title);
                    title.setText(question.getTitle());
                    text.setText(question.getAnswer());

                    // Swaps the outer panes; HelpFragment.backPressed and the close button below
                    // undo the same swap.
                    root.findViewById(R.id.list).setVisibility(View.GONE);
                    root.findViewById(R.id.details).setVisibility(View.VISIBLE);

                    // The close listener is set again on each tap, replacing any earlier one, so
                    // only one is ever attached.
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

    /**
     * Caches child views found when a row is inflated; text and name_entry are both looked up from
     * the same name_entry id.
     */
    public static class ViewHolder {
        TextView text;
        View topDivider;
        View disclosure;
        View bottom_divider;
        CustomFontTextView name_entry;
        View close_button_img;
        LinearLayout list;
    }

}

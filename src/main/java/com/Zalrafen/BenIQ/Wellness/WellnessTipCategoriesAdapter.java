/*
 * Adapts TipCategories to a two-level list. Each group is a TipCategories whose getTipCategories
 * supplies the child rows, and tapping a child shows the first tip from that child's getTips in
 * the fragment's details panel. Only one group is open at a time, tracked in
 * lastExpandedGroupPosition. onGroupExpanded and onGroupCollapsed maintain it, and getGroupView
 * reads it to style the open group and show its close button. Collapsing goes through the
 * fragment's ExpandableListView field, so that field must already hold the list this adapter is
 * attached to.
 */
package com.Zalrafen.BenIQ.Wellness;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.TipCategories;
import com.Zalrafen.BenIQ.api.model.TipCategory;

import java.util.ArrayList;
import java.util.List;

public class WellnessTipCategoriesAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private Context mContext = null;
    public int selectedRow = -1;
    /**
     * Pixel height of every group row, computed once in the constructor; for example, 80 at a
     * display density of 2.0.
     */
    int rowHeight = 0;
    List<TipCategories> tips = new ArrayList<>();
    private WellnessFragment listener = null;
    /**
     * -1 when no group is expanded.
     */
    public int lastExpandedGroupPosition = -1;
    public int parentSize = 0;

    public WellnessTipCategoriesAdapter(Context context,  List<TipCategories> tips, WellnessFragment listener) {

        this.tips = tips;
        mContext = context;
        this.listener = listener;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Group row height: 40dp in pixels
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());


    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Unlike getChildrenCount, this has no null check on the child list, so it is only safe
        // for positions within the count that method reported.
        return ((TipCategories)getGroup(groupPosition)).getTipCategories().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
       // Same packing as the group ids: group 1, child 3 gives 1003, distinct while a group has
       // fewer than 1000 children.
       return groupPosition * 1000 + childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        // The fresh holder is replaced by the tag when a row is recycled. With one child type,
        // every recycled child row came from new_row_white_list and carries a ChildViewHolder.
        ChildViewHolder viewHolder = new ChildViewHolder();

        if (v == null) {

            v = mInflater.inflate(R.layout.new_row_white_list, parent, false);
            viewHolder.text = (TextView)v.findViewById(R.id.main_list_label);
            View row_layout = v.findViewById(R.id.row_layout);
            // The white background is set once at inflation and survives recycling, since every
            // child row looks the same.
            row_layout.setBackground(new ColorDrawable(Color.WHITE));
            v.setTag(viewHolder);
        }
        else {
            viewHolder = (ChildViewHolder)v.getTag();
        }

        // A child is itself a TipCategories: its name labels the row, and its getTips list feeds
        // the details panel.
        final TipCategories categories = (TipCategories) getChild(groupPosition, childPosition);
        viewHolder.text.setText(categories.getTipCategoryName());

        // Show the first tip of the category in the fragment's detail panel
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View layout = listener.getView();

                ListView detailList = (ListView)layout.findViewById(R.id.detail_list);
                TextView detailText = (TextView)layout.findViewById(R.id.detail_text);
                detailList.setVisibility(View.GONE);
                detailText.setVisibility(View.VISIBLE);
                // Captured before the tabs are hidden, so the close button restores their previous
                // state.
                final int tabVisible = layout.findViewById(R.id.tab_layout).getVisibility();

                List<TipCategory> tipCategoryList = categories.getTips();

                // Only the first tip of the category is shown. With a null or empty tip list the
                // detail panel is not opened and the tab bars stay.
                if (tipCategoryList != null && tipCategoryList.size() > 0) {
                    final TipCategory item = tipCategoryList.get(0);
                    layout.findViewById(R.id.tab_layout).setVisibility(View.GONE);
                    layout.findViewById(R.id.tab_bottom_bar).setVisibility(View.GONE);

                    ((TextView)layout.findViewById(R.id.header_title)).setText(item.getName());
                    detailText.setText(item.getDescription());
                    layout.findViewById(R.id.expanded_list).setVisibility(View.GONE);
                    layout.findViewById(R.id.details).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout.findViewById(R.id.expanded_list).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.details).setVisibility(View.GONE);
                            layout.findViewById(R.id.tab_layout).setVisibility(tabVisible);
                            layout.findViewById(R.id.tab_bottom_bar).setVisibility(tabVisible);
                        }
                    });
                }
            }
        });

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        TipCategories item = (TipCategories) getGroup(groupPosition);

        // A null child list counts as zero children, so the group has nothing to expand into.
        if (item.getTipCategories() != null) {
            return item.getTipCategories().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return tips.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return tips.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Keeps a group row's views on its tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView textView;
        View close_btn;
        View close_img;
        View row_layout;
        View disclosure;
    }

    public static class ChildViewHolder {
        TextView text;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View v = convertView;

        if (convertView == null) {
            v = mInflater.inflate(R.layout.new_row_generic_list, parent, false);

            viewHolder.textView = (TextView) v.findViewById(R.id.main_list_label);
            viewHolder.disclosure = v.findViewById(R.id.disclosure);
            viewHolder.row_layout = v.findViewById(R.id.row_layout);
            viewHolder.row_layout.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.close_img = v.findViewById(R.id.main_list_close_button_img);
            viewHolder.close_img.setVisibility(View.INVISIBLE);
            viewHolder.close_btn = v.findViewById(R.id.main_list_close_button);
            viewHolder.close_img.setVisibility(View.INVISIBLE);
            // Parts of the shared generic row that tip groups do not use are hidden once, at
            // inflation.
            v.findViewById(R.id.list).setVisibility(View.GONE);
            v.findViewById(R.id.main_list_logo_img).setVisibility(View.GONE);
            v.findViewById(R.id.main_list_logo_text).setVisibility(View.GONE);
            // AbsListView params force every group row to rowHeight, whatever height the row
            // layout declares.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, rowHeight
            );
            v.setLayoutParams(lp);
            v.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)v.getTag();
        }
        TipCategories item = (TipCategories) getGroup(groupPosition);

        viewHolder.textView.setText(item.getTipCategoryName());

        // Styling follows lastExpandedGroupPosition, not the isExpanded argument. For example,
        // after group 2 expands, its row redraws dark with the close button, and every other row
        // shows its disclosure view.
        if (groupPosition == lastExpandedGroupPosition) {
            viewHolder.row_layout.setBackground(new ColorDrawable(Color.parseColor("#182937")));
            viewHolder.disclosure.setVisibility(View.GONE);
            viewHolder.close_btn.setVisibility(View.VISIBLE);
            viewHolder.close_img.setVisibility(View.VISIBLE);


            // Consuming ACTION_UP collapses the group when the finger lifts and keeps the touch
            // from also becoming a click. Other actions return false, so the default press
            // handling still runs.
            viewHolder.close_btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() ==  MotionEvent.ACTION_UP) {
                        lastExpandedGroupPosition = -1;
                        listener.list.collapseGroup(groupPosition);
                        return true;
                    }
                    return false;

                }
            });


            // Covers clicks that do not come from touch, such as performClick, with the same
            // collapse.
            viewHolder.close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastExpandedGroupPosition = -1;
                    listener.list.collapseGroup(groupPosition);
                }
            });

        }
        else {
            // This branch resets all four views, because a recycled row may have been the expanded
            // one.
            viewHolder.row_layout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            viewHolder.disclosure.setVisibility(View.VISIBLE);
            viewHolder.close_btn.setVisibility(View.INVISIBLE);
            viewHolder.close_img.setVisibility(View.INVISIBLE);

        }

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Groups and children each have one type, so recycled views always match the layout and
        // holder class that the view methods cast to.
        return 0;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    // Keeps only one group expanded at a time
    @Override
    public void onGroupExpanded(int groupPosition) {
       // For example, expanding group 3 while group 1 is open collapses group 1 first, then
       // records 3. Expanding the group already recorded skips the collapse.
       if (groupPosition != lastExpandedGroupPosition) {
           listener.list.collapseGroup(lastExpandedGroupPosition);
       }
        lastExpandedGroupPosition = groupPosition;
        super.onGroupExpanded(groupPosition);
    }

    // A tap on the header collapses the group without the close button, so its look is cleared
    // here as well.
    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapsing any other group leaves the recorded position unchanged.
        if (groupPosition == lastExpandedGroupPosition) {
            lastExpandedGroupPosition = -1;
        }
        super.onGroupCollapsed(groupPosition);
    }
}

/*
 * Shows each Plan as a row with its uppercased name above a nested list of summary rows, one per
 * PlanSummary. The nested rows are inflated fresh on every bind into the row's LinearLayout.
 * getView empties that layout before refilling it, so a recycled row never keeps the previous
 * plan's summaries. Tapping a summary opens a MyBenefitsLevel3Fragment through the MainActivity
 * listener. It is given the summary and the current lineOfBusiness. getNeededHeight totals the
 * measured height of every row.
 */
package com.Zalrafen.BenIQ.Benefits;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Plan;
import com.Zalrafen.BenIQ.api.model.PlanSummary;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyBenefitsPlanAdapter extends ArrayAdapter<Plan> {
    ArrayList<Plan> plans = new ArrayList<Plan>();
    private Context mContext;
    private LayoutInflater mInflater;
    private MainActivity mListener;
    private SimpleDateFormat dateFormater = new SimpleDateFormat("MMM yyyy", Locale.getDefault());


	//public variables for global access
	public String lineOfBusiness;

    public MyBenefitsPlanAdapter(Context context, List<Plan> objects, MainActivity listener) {
        super(context, R.layout.new_selected_list_level_1, objects);

        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
    }


	/**
	 * Passes a null convertView for each position, so every row is inflated and bound anew, then
	 * measured with no size limits. Three rows measuring 120, 200 and 120 give 440; an empty
	 * adapter gives 0.
	 */
	public int getNeededHeight() {
		int neededHeight = 0;

		for (int cnt = 0; cnt < getCount(); cnt++) {
			View view = getView(cnt, null, null);
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			neededHeight += view.getMeasuredHeight();
		}


		return neededHeight;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// This holder is discarded when a recycled view supplies its own through the tag.
		ViewHolder viewHolder = new ViewHolder();

		// this would be called when a new view should be inflated
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_selected_list_level_1, parent, false);

			viewHolder.name_entry = (TextView) convertView.findViewById(R.id.name_entry);
			viewHolder.sub_name = (TextView) convertView.findViewById(R.id.name_sub_entry);
            viewHolder.list = (LinearLayout) convertView.findViewById(R.id.item_list_entry);
            viewHolder.top_divider = convertView.findViewById(R.id.top_divider);

			convertView.setTag(viewHolder);
		} else {
			// no need for a new view, just reuse the old one
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Plan plan = getItem(position);

        // Recycled rows still hold the previous plan's summary rows; without this they would pile
        // up on each rebind.
        viewHolder.list.removeAllViews();
		viewHolder.name_entry.setText(plan.getPlanName().toUpperCase());

        //Hide the top divider on the first row
        if (position == 0) {
            viewHolder.top_divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.top_divider.setVisibility(View.VISIBLE);
        }

        // A null summary list counts as zero, leaving the nested layout empty.
        int size = plan.getPlanSummaries() != null ? plan.getPlanSummaries().size() : 0;

        // i is incremented before addRow reads index i - 1, so hasMore is false only for the last
        // entry. With size 3: i becomes 1 (more, item 0), then 2 (more, item 1), then 3 (no more,
        // item 2 gets no bottom divider).
        for (int i = 0; i < size; ) {
            //True while further rows follow the current one
            boolean hasMore = ++i < size;
            addRow(viewHolder.list, plan.getPlanSummaries().get(i - 1), hasMore);
        }

		return convertView;
	}

    /**
     * A null summary adds no row. hasMore is computed by index, so a null last entry leaves the
     * row before it with a visible bottom divider.
     */
    public void addRow(LinearLayout layout, final PlanSummary summary, boolean hasMore) {
        if (summary != null) {
            View convertView = mInflater.inflate(R.layout.new_selected_list_level_2, null);
            convertView.setClickable(true);
            TextView nameView = (TextView) convertView.findViewById(R.id.name_entry);
            ImageView annotate = (ImageView) convertView.findViewById(R.id.pic_id);
            ImageView disc = (ImageView) convertView.findViewById(R.id.disclosure);
            annotate.setVisibility(View.GONE);
            disc.setVisibility(View.VISIBLE);
            View bottomDivider = convertView.findViewById(R.id.bottom_divider);
            // Hidden by default so the last summary ends without a divider; shown below only when
            // another row follows.
            bottomDivider.setVisibility(View.INVISIBLE);

            //If it is not the last row then apply the bottom divider to row
            if (hasMore) {
               bottomDivider.setVisibility(View.VISIBLE);
            }

            nameView.setText(summary.getDescription());
            nameView.setPadding(10, 10, 0, 0);

            // Consumes only the release to open the next screen; other actions return false so the
            // row's normal touch handling still sees them.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        MyBenefitsLevel3Fragment nextFrag = new MyBenefitsLevel3Fragment();
                        Bundle args = new Bundle();
                        args.putParcelable("planSummaryCoverageGroup", summary);
						args.putString("lineOfBusiness",lineOfBusiness);
                        nextFrag.setArguments(args);
                        mListener.addFragment(nextFrag, "Benefit Information");

                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // The name view gets its own click listener because touches landing on it are handled
            // by that view rather than this row's touch listener; both paths build the same
            // fragment and arguments.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyBenefitsLevel3Fragment nextFrag = new MyBenefitsLevel3Fragment();
                    Bundle args = new Bundle();
					args.putParcelable("planSummaryCoverageGroup", summary);
					args.putString("lineOfBusiness",lineOfBusiness);
                    nextFrag.setArguments(args);
                    mListener.addFragment(nextFrag, "Benefit Information");
                }
            });

            layout.addView(convertView);
        }
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views looked up once per inflated row and stored as the row's tag.
	 */
	private static class ViewHolder {
		LinearLayout list;
		TextView name_entry;
		TextView sub_name;
        View top_divider;
	}

}

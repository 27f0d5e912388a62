/*
 * Backs an expandable benefits list in which each group is a plan category and each child is a
 * plan whose line of business matches that category, ignoring case. The constructor builds the
 * category-to-plans map once, and the group and child callbacks read it by position. selectedRow
 * records the one expanded group and is shared by the expand and collapse callbacks, the close
 * button and the divider logic in getGroupView. Each child row lists the plan's summaries as
 * tappable sub-rows. Tapping a sub-row, or a plan that has no summaries, opens a
 * MyBenefitsLevel3Fragment through the MainActivity listener.
 */
package com.Zalrafen.BenIQ.Benefits;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Plan;
import com.Zalrafen.BenIQ.api.model.PlanCategory;
import com.Zalrafen.BenIQ.api.model.PlanSummary;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyBenefitsAdapter extends BaseExpandableListAdapter
{
  private static final int       TYPE_ITEM      = 0;
  private static final int       TYPE_SEPARATOR = 1;

  private LayoutInflater         mInflater;
  private Context                mContext;
  private SimpleDateFormat       dateFormater   = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
  MyBenefitsFragment             fragment;

  /**
   * Group index that is expanded, or -1 when none is; getGroupView uses it to hide the dividers
   * around the open group.
   */
  public int selectedRow = -1;
  
  ArrayList<PlanCategory>        categories     = new ArrayList<PlanCategory>();
  ArrayList<Plan>                plans          = new ArrayList<Plan>();
  /**
   * Only categories that matched at least one plan get a key here; getChildrenCount treats a
   * missing key as zero children.
   */
  Map<PlanCategory, ArrayList<Plan>>      catsToPlans    = new HashMap<PlanCategory, ArrayList<Plan>>();
  private MainActivity           fragmentChangeListener;

  public MyBenefitsAdapter(Context ctx, MyBenefitsFragment fragment, ArrayList<PlanCategory> lst, ArrayList<Plan> plans, MainActivity listener)
  {
    mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mContext = ctx;
    this.fragment = fragment;
    this.fragmentChangeListener = listener;
    categories = lst;

    this.plans = plans;
    
    ApiData data = ApiData.getSingleton();

    // Group plans under the category with the same line of business
    for (PlanCategory pc : lst)
    {
      // Every plan is compared with every category. A plan whose line of business matches no
      // category is never shown, and each plan's line of business must be non-null.
      for (Plan p : plans)
      {

        if (p.getLineOfBusiness().equalsIgnoreCase(pc.getLineOfBusiness()))
        {
          ArrayList<Plan> ps = new ArrayList<>();
          // Reuses the list already stored for this category so that plans accumulate in input
          // order instead of replacing each other.
          if (catsToPlans.containsKey(pc) == true)
            ps = catsToPlans.get(pc);

          ps.add(p);
          catsToPlans.put(pc, ps);

        }
      }
    }
  }

  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    // Only called for childPosition below getChildrenCount, which is zero for categories without
    // an entry, so ps is non-null here.
    PlanCategory pc = categories.get(groupPosition);
    ArrayList<Plan> ps = catsToPlans.get(pc);

    return ps.get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    // Packs both indexes into one id; for example, group 2 and child 5 give 2005. Ids stay
    // distinct only while each group has fewer than 1000 children.
    return (groupPosition * 1000) + childPosition;
  }

  @Override
  public int getChildType(int groupPosition, int childPosition)
  {
    return TYPE_ITEM;
  }

  @Override
  public int getChildTypeCount()
  {
    return 1;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    PlanCategory pc = categories.get(groupPosition);
    ArrayList<Plan> ps = catsToPlans.get(pc);

    // A category with no matching plan has no entry and no children.
    return ps == null ? 0 : ps.size();
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    return categories.get(groupPosition);
  }

  @Override
  public int getGroupCount()
  {
    return categories.size();
  }

  @Override
  public void onGroupExpanded(int groupPosition)
  {
    // only one group stays expanded at a time
    fragment.list.collapseGroup(selectedRow);
    // Collapsing the old group first runs onGroupCollapsed, which may clear selectedRow; the new
    // index is recorded only after that.
    super.onGroupExpanded(groupPosition);
    selectedRow = groupPosition;
  }

  @Override
  public void onGroupCollapsed(int groupPosition)
  {
    // A tap on the header collapses the group without the close button, so the row is cleared
    // here as well.
    if (groupPosition == selectedRow)
      selectedRow = -1;
    super.onGroupCollapsed(groupPosition);
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public int getGroupType(int groupPosition)
  {
    return TYPE_ITEM;
  }

  @Override
  public int getGroupTypeCount()
  {
    return 1;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    View view;
    ViewHolder holder;

    if (convertView == null)
    {
      view = mInflater.inflate(R.layout.new_row_generic_list, parent, false);

      holder = new ViewHolder();
      holder.main_label = (TextView)view.findViewById(R.id.main_list_label);
      holder.logo_text = (TextView)view.findViewById(R.id.main_list_logo_text);
      holder.logo_img = (ImageView)view.findViewById(R.id.main_list_logo_img);
      holder.list = (ListView)view.findViewById(R.id.list);
      holder.row_layout = view.findViewById(R.id.row_layout);
      holder.close_button = view.findViewById(R.id.main_list_close_button_img);
      holder.close_button_area = view.findViewById(R.id.main_list_close_button);
      holder.row_divider = view.findViewById(R.id.row_divider);
      holder.disclosure = view.findViewById(R.id.disclosure);

      view.setTag(holder);
    }
    else
    {
      view = convertView;
      holder = (ViewHolder)view.getTag();
    }

    
    
    
    String logoText = getRowText(groupPosition);
    // Every bind resets the collapsed-state defaults, because a recycled view may still show the
    // expanded styling and close button of another group.
    holder.list.setVisibility(View.GONE);
    holder.row_layout.setBackgroundColor(Color.TRANSPARENT);
    holder.close_button.setVisibility(View.INVISIBLE);
    holder.close_button_area.setVisibility(View.INVISIBLE);
    holder.disclosure.setVisibility(View.VISIBLE);
    // Converts 40 dp to pixels using the screen density; at density 2.0 this gives 80 px.
    final int rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, view.getResources().getDisplayMetrics());

    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
    ImageView logoImg = (ImageView)view.findViewById(R.id.main_list_logo_img);
    TextView logoLabel = (TextView)view.findViewById(R.id.main_list_logo_text);
    TextView mainLabel = (TextView)view.findViewById(R.id.main_list_label);

    // Hides the divider on the expanded row and on the row just above it. For example, with
    // selectedRow = 3, rows 2 and 3 lose their dividers; with -1, no row matches and every divider
    // shows.
    if (groupPosition >= selectedRow-1 && groupPosition <= selectedRow)
      holder.row_divider.setVisibility(View.INVISIBLE);
    else
      view.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

    if (isExpanded)
    {
      holder.row_layout.setBackground(new ColorDrawable(Color.parseColor("#182937")));

      holder.disclosure.setVisibility(View.GONE);
      holder.close_button_area.setVisibility(View.VISIBLE);
      holder.close_button.setVisibility(View.VISIBLE);
      // The listeners are set again on each bind so they collapse the group now shown in this
      // view; selectedRow is cleared before collapseGroup runs.
      holder.close_button_area.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View arg0, MotionEvent arg1)
        {
          if (arg1.getAction() == MotionEvent.ACTION_UP)
          {
            selectedRow = -1;
            fragment.list.collapseGroup(groupPosition);
            return true;
          }
          return false;
        }
      });
      holder.close_button_area.setOnClickListener(new View.OnClickListener()
      {

        @Override
        public void onClick(View v)
        {
          selectedRow = -1;
          fragment.list.collapseGroup(groupPosition);
        }
      });
    }
    else
    {
      holder.row_layout.setBackground(new ColorDrawable(Color.TRANSPARENT));
      holder.disclosure.setVisibility(View.VISIBLE);
      holder.close_button_area.setVisibility(View.INVISIBLE);
      holder.close_button.setVisibility(View.INVISIBLE);
    }

    // Logo choice runs in order: the text from getRowText if it is non-null, otherwise a drawable
    // from getRowImage, otherwise a fixed fallback text.
    if (logoText == null)
    {
      int logoRes = getRowImage(groupPosition, "white");

      // getRowImage returns -1 when no image is mapped and 0 when the identifier lookup finds
      // nothing, so this single check covers both cases.
      if (logoRes > 0)
      {
        Drawable logoResDW = mContext.getResources().getDrawable(logoRes);
        logoImg.setImageDrawable(logoResDW);
        logoLabel.setVisibility(View.INVISIBLE);
        logoImg.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.logo_text.setText("\uf005");
        holder.logo_text.setVisibility(View.VISIBLE);
        logoImg.setVisibility(View.INVISIBLE);
      }
    }
    else
    {
      holder.logo_text.setText(logoText);
      holder.logo_text.setTextColor(Color.WHITE);
      holder.logo_text.setVisibility(View.VISIBLE);
      logoImg.setVisibility(View.INVISIBLE);
    }

    // Only the line-of-business label "Other Benefits" (any case) is shown under a different
    // title.
    String headerText = categories.get(groupPosition).getLineOfBusiness();
    if (headerText.compareToIgnoreCase("Other Benefits") == 0)
      headerText = "Additional Products";

    mainLabel.setText(headerText);

    return view;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLast, View convertView, ViewGroup parent)
  {
    ApiData appData = ApiData.getSingleton();
    View row;
    final String lineOfBusiness;
    // On a recycled row this fresh holder is replaced by the one stored in the row's tag.
    ChildViewHolder holder = new ChildViewHolder();

    if (convertView == null)
    {
      
      row = mInflater.inflate(R.layout.new_selected_list_level_1, parent, false);

      
      holder.text = (TextView)row.findViewById(R.id.name_entry);
      holder.list = (LinearLayout)row.findViewById(R.id.item_list_entry);
      row.findViewById(R.id.row_layout).setBackground(new ColorDrawable(Color.WHITE));
      row.setTag(holder);
    }
    else
    {
      row = convertView;

      holder = (ChildViewHolder)row.getTag();
    }


    final Plan plan = (Plan)getChild(groupPosition, childPosition);
    holder.text.setText(plan.getPlanName().toUpperCase());
    lineOfBusiness = categories.get(groupPosition).getLineOfBusiness();

    int count = 0;
    if (plan.getPlanSummaries() != null)
      count = plan.getPlanSummaries().size();


    // Removes the summary sub-rows left from the previous bind of a recycled row before the
    // current plan's rows are added.
    holder.list.removeAllViews();
    if (count > 0)
    {
      row.setClickable(false);
      // A recycled row may still carry the touch listener of a plan without summaries.
      row.setOnTouchListener(null);
      for (int i = 0; i < count; i++)
      {
        final PlanSummary s = plan.getPlanSummaries().get(i);
        // hasMore is false only for the last summary; with count = 3, indexes 0 and 1 pass true
        // and index 2 passes false.
        addRow(holder.list, s, i + 1 < count, lineOfBusiness);
      }
    }
    else
    {
      // A plan without summaries makes the whole child row tappable, and it hands the plan itself
      // to the level-3 fragment.
      row.setClickable(true);
      row.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View arg0, MotionEvent arg1)
        {
          if (arg1.getAction() == MotionEvent.ACTION_UP)
          {
            MyBenefitsLevel3Fragment fragment = new MyBenefitsLevel3Fragment();

            Bundle args = new Bundle();
            args.putParcelable("planWithoutSummaries", plan);
            args.putString("lineOfBusiness", lineOfBusiness);

            fragment.setArguments(args);
            fragmentChangeListener.addFragment(fragment, "Benefit Information");
            return true;
          }
          return false;
        }
      });
    }

    return row;
  }



  private static class ViewHolder
  {
    View      row_divider;
    TextView  main_label;
    ImageView logo_img;
    TextView  logo_text;
    View      disclosure;
    ListView  list;
    View      row_layout;
    View      close_button;
    View      close_button_area;
  }

  private static class ChildViewHolder
  {
    TextView       text;
    LinearLayout       list;
 }

  
  public String getRowText(int position)
  {
    // With a null category list the method returns null, as it does for labels mapped to null
    // below; getGroupView then tries a drawable.
    if (categories != null)
    {
      PlanCategory item = categories.get(position);
      String label = item.getLineOfBusiness();
      if (label.equalsIgnoreCase("medical") == true)
        return "\uf0fa";
      else if (label.equalsIgnoreCase("dental") == true)
        return null;
      else if (label.equalsIgnoreCase("vision") == true)
        return "\uf06e";
      else if (label.equalsIgnoreCase("Life and AD&D") == true)
        return null;
      else if (label.equalsIgnoreCase("Short-Term Disability") == true || label.equalsIgnoreCase("Short Term Disability") == true)
        return null;
      else if (label.equalsIgnoreCase("Long-Term Disability") == true || label.equalsIgnoreCase("Long Term Disability") == true)
        return null;
      else if (label.equalsIgnoreCase("Employee Assistance Program") == true)
        return "\uF007";
      else if (label.equalsIgnoreCase("Business Travel Account") == true)
        return "\uf072";
      else if (label.equalsIgnoreCase("Flexible Spending Account") == true)
        return "\uf155";
      else if (label.equalsIgnoreCase("Other Benefits") == true)
        ;
      {
        // Runs for every label not matched by an earlier branch, because the Other Benefits test
        // ends in an empty statement. Only dental, Life and AD&D and the two disability labels
        // return null.
        return "\uf005";
      }
    }
    
    return null;
  }

  /**
   * Builds a drawable name from a base plus imgSuffix, e.g. "drawable/new_dental_" + "white" gives
   * "drawable/new_dental_white". It looks the name up in this app's package.
   * Resources.getIdentifier returns 0 when no such drawable exists; -1 means no image is mapped
   * for the category.
   */
  public int getRowImage(int position, String imgSuffix)
  {
    if (categories != null)
    {
      PlanCategory item = categories.get(position);
      String label = item.getLineOfBusiness();

      String imgName = null;

      // "Flexible Spending Account" and any unlisted label leave imgName null and fall through to
      // the final -1.
      if (label.equalsIgnoreCase("medical") == true)
        return -1;
      else if (label.equalsIgnoreCase("dental") == true)
        imgName = "drawable/new_dental_";
      else if (label.equalsIgnoreCase("vision") == true)
        return -1;
      else if (label.equalsIgnoreCase("Life and AD&D") == true)
        imgName = "drawable/new_life_ad_d_";
      else if (label.equalsIgnoreCase("Short-Term Disability") == true || label.equalsIgnoreCase("Short Term Disability") == true)
        imgName = "drawable/crutches_";
      else if (label.equalsIgnoreCase("Long-Term Disability") == true || label.equalsIgnoreCase("Long Term Disability") == true)
        imgName = "drawable/wheelchair_";
      else if (label.equalsIgnoreCase("Employee Assistance Program") == true)
        return -1;
      else if (label.equalsIgnoreCase("Business Travel Account") == true)
        return -1;
      else if (label.equalsIgnoreCase("Other Benefits") == true)
        return -1;

      if (imgName != null)
      {
        imgName = imgName + imgSuffix;
        String packageName = mContext.getPackageName();
        // For example, "Short Term Disability" with the suffix "white" looks up
        // "drawable/crutches_white".
        int resId = mContext.getResources().getIdentifier(imgName, null, packageName);
        return resId;
      }
    }
    return -1;
  }


  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  @Override
  public boolean hasStableIds()
  {
    // Ids from getGroupId and getChildId are derived from positions, not from the data, so they
    // change when the lists change.
    return false;
  }

  public void addRow(LinearLayout list, final PlanSummary s, boolean hasMore, final String lob)
  {

    if (s != null)
    {
      // The row is inflated with no parent, so its root layout parameters from XML are not
      // applied; the LinearLayout gives it its own defaults when it is added.
      View row = mInflater.inflate(R.layout.new_selected_list_level_2, null);
      row.setClickable(true);

      TextView name = (TextView)row.findViewById(R.id.name_entry);
      ImageView logo = (ImageView)row.findViewById(R.id.pic_id);
      logo.setVisibility(View.GONE);
      
      ImageView disclosure = (ImageView)row.findViewById(R.id.disclosure);
      disclosure.setVisibility(View.VISIBLE);
      View divider = row.findViewById(R.id.bottom_divider);
      // Starts hidden so that only non-last rows turn the divider back on below.
      divider.setVisibility(View.INVISIBLE);
      
      //show divider for all but the last item
      if (hasMore)
        divider.setVisibility(View.VISIBLE);    

      name.setText(s.getDescription());
      name.setPadding(10, 10, 0, 0);

      row.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View arg0, MotionEvent arg1)
        {
          if (arg1.getAction() == MotionEvent.ACTION_UP)
          {
            MyBenefitsLevel3Fragment fragment = new MyBenefitsLevel3Fragment();

            Bundle args = new Bundle();
            // The summary is passed under the key "planSummaryCoverageGroup", which is separate
            // from the "planWithoutSummaries" key used for plans that have no summaries.
            args.putParcelable("planSummaryCoverageGroup", s);
            args.putString("lineOfBusiness", lob);

            fragment.setArguments(args);
            fragmentChangeListener.addFragment(fragment, "Benefit Information");
            return true;
          }
          return false;
        }
      });

      list.addView(row);

    }
  }

}

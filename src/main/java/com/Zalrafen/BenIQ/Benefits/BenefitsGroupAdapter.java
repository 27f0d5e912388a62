/*
 * Turns a list of coverage groups into flat rows for a list view, with one header row for each
 * coverage description followed by one row for each of its items. The constructor builds two
 * position-keyed maps: one holds each row's value and the other holds its header flag. getCount,
 * getItem, getItemViewType and getView all read these maps. getView inflates one of two layouts by
 * row type, caches the text views in a ViewHolder tag, and fills them from the row's value on
 * every bind, so recycled rows are always rebound.
 */
package com.Zalrafen.BenIQ.Benefits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.PlanSummaryCoverageDescription;
import com.Zalrafen.BenIQ.api.model.PlanSummaryCoverageDescriptionItem;
import com.Zalrafen.BenIQ.api.model.PlanSummaryCoverageGroup;
import com.Zalrafen.BenIQ.menu.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BenefitsGroupAdapter extends BaseAdapter
{
  /**
   * Total of header rows plus item rows, so valid positions run from 0 to rowCount - 1.
   */
  int                                                 rowCount             = 0;
  private int                                         ROW_TYPE_HEADER      = 0;
  private int                                         ROW_TYPE_NORMAL      = 1;
  private android.view.LayoutInflater                 mInflater;
  private Context                                     mContext;
  private MainActivity                                listener;
  private int                                         mResource;
  private ArrayList<PlanSummaryCoverageDescription>   summaries;

  /**
   * Both maps share the same keys, the row positions. rowToObj holds a header row's description
   * value or an item row's PlanSummaryCoverageDescriptionItem.
   */
  private Map<Integer, Object>                        rowToObj;
  private Map<Integer, Boolean>                       rowToHeader;

  public static class ViewHolder
  {
    public TextView descriptionEntry;
    public TextView nameEntry;
    public TextView summaryName;
  }

  public BenefitsGroupAdapter(Context ctx, int rowResourceId, ArrayList<PlanSummaryCoverageGroup> categoryList, MainActivity listener)
  {
    mContext = ctx;
    this.listener = listener;
    mResource = rowResourceId;
    mInflater = (android.view.LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    summaries = new ArrayList<PlanSummaryCoverageDescription>();

    rowToHeader = new HashMap<Integer, Boolean>();
    rowToObj = new HashMap<Integer, Object>();
    rowCount = 0;

    // Flatten groups into rows: a header row per description, followed by its items
    for (PlanSummaryCoverageGroup cs : categoryList)
    {
      for (PlanSummaryCoverageDescription s : cs.getPlanSummaryCoverageDescriptions())
      {
        // Descriptions with null or empty item lists get no rows at all, so a header never appears
        // alone. For example, descriptions with 2, 0 and 1 items give rows 0 (header), 1, 2, then
        // 3 (header), 4, and rowCount = 5.
        if (s.getGroupItems() != null && s.getGroupItems().size() > 0)
        {
          summaries.add(s);
          rowToObj.put(new Integer(rowCount), s.getGroupDesc());
          rowToHeader.put(new Integer(rowCount), new Boolean(true));
          rowCount++;

          for (PlanSummaryCoverageDescriptionItem it : s.getGroupItems())
          {
            rowToObj.put(new Integer(rowCount), it);
            rowToHeader.put(new Integer(rowCount), new Boolean(false));
            rowCount++;
          }
        }
      }
    }
  }

  @Override
  public int getCount()
  {
    return rowCount;
  }

  @Override
  public Object getItem(int position)
  {
    // Returns the header value for header rows and the item object for the others. Positions
    // outside the range return null.
    return rowToObj.get(new Integer(position));
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public int getViewTypeCount()
  {
    return 2;
  }

  @Override
  public int getItemViewType(int position)
  {
    // The position must be in range: a missing key gives null, and unboxing it throws.
    boolean isHeader = rowToHeader.get(new Integer(position)).booleanValue();
    int type;
    if (isHeader)
      type = ROW_TYPE_HEADER;
    else
    {
      type = ROW_TYPE_NORMAL;
    }

    return type;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View row;
    int type = getItemViewType(position);
    int layout = -1;

    ViewHolder holder;

    // Because getViewTypeCount returns 2, the list only passes back a convertView inflated for
    // this same type, so the tagged holder already has the fields this branch sets.
    if (convertView == null)
    {
      holder = new ViewHolder();
      if (type == ROW_TYPE_HEADER)
      {
        layout = R.layout.mybenefitslevel3sublist_header;
        row = mInflater.inflate(layout, parent, false);

        holder.summaryName = (TextView)row.findViewById(R.id.summary_name);
        row.setTag(holder);
      }
      else
      {
        layout = R.layout.mybenefitslevel3sublist_item;
        row = mInflater.inflate(layout, parent, false);

        holder.nameEntry = (TextView)row.findViewById(R.id.name_entry);
        holder.descriptionEntry = (TextView)row.findViewById(R.id.description_entry);
        row.setTag(holder);

      }
    }
    else
    {
      row = convertView;
      holder = (ViewHolder)row.getTag();
    }

    if (type == ROW_TYPE_HEADER)
    {
      // The cast relies on header rows holding the value of getGroupDesc. Item rows hold the item
      // objects, which are read below.
      holder.summaryName.setText((String)rowToObj.get(new Integer(position)));
    }
    else
    {
      PlanSummaryCoverageDescriptionItem obj = (PlanSummaryCoverageDescriptionItem)rowToObj.get(new Integer(position));
      holder.nameEntry.setText(obj.getAttributeName());
      holder.descriptionEntry.setText(obj.getValue());
    }

    return row;
  }



}

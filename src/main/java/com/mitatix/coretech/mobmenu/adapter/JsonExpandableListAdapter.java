package com.mitatix.coretech.mobmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitatix.coretech.mobmenu.data.MobMenu;
import com.mitatix.coretech.mobmenu.data.MobMenuItem;
import com.mitatix.coretech.mobmenu.data.MobMenuSection;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListAdapter for a mobMenu object
 */
public class JsonExpandableListAdapter extends BaseExpandableListAdapter {

    /** The context. */
    private Context mContext;

    /** The inflater. */
    private LayoutInflater mInflater;

    /** The group layout resource. */
    private int mGroupLayoutResource;

    /** The group text view resource id. */
    private int mGroupTextViewResourceId;

    /** The item layout resource. */
    private int mItemLayoutResource;

    /** The item text view resource id. */
    private int mItemTextViewResourceId;

    /** The item image view resource id. */
    private int mItemImageViewResourceId;

    /** The item right image view resource id. */
    private int mItemRightImageViewResourceId;

    /** MobMenu object. */
    private MobMenu mMobMenu;

    /** Enabled Submenus after filtering. */
    private List<MobMenuSection> mGroups;

    /** Enabled Items after filtering. */
    private List<List<MobMenuItem>> mChildren;

    /** List of keys that should show items. */
    private List<String> mEnableKeys;

    /**
     * Section headers are enabled by default, this can be viewed and changed with setSectionHeadersEnabled.
     *
     * @see setSectionHeadersEnabled
     */
    private boolean mEnableSectionHeaders = true;

    /**
     * Creates an instance.
     *
     * @param context the context
     * @param groupLayoutResource the group layout resource
     * @param groupTextViewResourceId the group text view resource id
     * @param itemLayoutResource the item layout resource
     * @param itemTextViewResourceId the item text view resource id
     * @param itemImageViewResourceId the item image view resource id
     * @param itemRightImageViewResourceId the item right image view resource id
     * @param mobmenu the MobMenu object
     * @param enabled_keys the list of enabled keys
     */
    public JsonExpandableListAdapter(Context context, int groupLayoutResource, int groupTextViewResourceId, int itemLayoutResource, int itemTextViewResourceId, int itemImageViewResourceId, int itemRightImageViewResourceId, MobMenu mobmenu, List<String> enabled_keys) {
        // All four constructors funnel into init, so any new setup step belongs there rather than
        // in a constructor.
        init(context, groupLayoutResource, groupTextViewResourceId, itemLayoutResource, itemTextViewResourceId, itemImageViewResourceId, itemRightImageViewResourceId, mobmenu, enabled_keys);
    }

    /**
     * Creates an instance with no enable keys.
     *
     * @see JsonExpandableListAdapter()
     *
     * @param context the context
     * @param groupLayoutResource the group layout resource
     * @param groupTextViewResourceId the group text view resource id
     * @param itemLayoutResource the item layout resource
     * @param itemTextViewResourceId the item text view resource id
     * @param itemImageViewResourceId the item image view resource id
     * @param itemRightImageViewResourceId the item right image view resource id
     * @param mobmenu the MobMenu object
     */
    public JsonExpandableListAdapter(Context context, int groupLayoutResource, int groupTextViewResourceId, int itemLayoutResource, int itemTextViewResourceId, int itemImageViewResourceId, int itemRightImageViewResourceId, MobMenu mobmenu) {
        // A fresh mutable list is passed because addEnableKey adds to it. With no keys, only
        // sections and items that declare no enable keys are shown.
        init(context, groupLayoutResource, groupTextViewResourceId, itemLayoutResource, itemTextViewResourceId, itemImageViewResourceId, itemRightImageViewResourceId, mobmenu, new ArrayList<String>());
    }

    /**
     * Creates an instance.
     *
     * @param context the context
     * @param groupLayoutResource the group layout resource
     * @param groupTextViewResourceId the group text view resource id
     * @param itemLayoutResource the item layout resource
     * @param itemTextViewResourceId the item text view resource id
     * @param itemImageViewResourceId the item image view resource id
     * @param itemRightImageViewResourceId the item right image view resource id
     * @param json_string the JSON string
     * @param enabled_keys the list of enabled keys
     */
    public JsonExpandableListAdapter(Context context, int groupLayoutResource, int groupTextViewResourceId, int itemLayoutResource, int itemTextViewResourceId, int itemImageViewResourceId, int itemRightImageViewResourceId, String json_string, List<String> enabled_keys) {
        // The JSON must parse. parseJson returns null when it cannot, and init reads
        // mMobMenu.menuConfiguration straight away.
        init(context, groupLayoutResource, groupTextViewResourceId, itemLayoutResource, itemTextViewResourceId, itemImageViewResourceId, itemRightImageViewResourceId, MobMenu.parseJson(json_string), enabled_keys);
    }

    /**
     * Creates an instance with no enable keys.
     *
     * @see JsonExpandableListAdapter()
     *
     * @param context the context
     * @param groupLayoutResource the group layout resource
     * @param groupTextViewResourceId the group text view resource id
     * @param itemLayoutResource the item layout resource
     * @param itemTextViewResourceId the item text view resource id
     * @param itemImageViewResourceId the item image view resource id
     * @param itemRightImageViewResourceId the item right image view resource id
     * @param json_string the JSON string
     */
    public JsonExpandableListAdapter(Context context, int groupLayoutResource, int groupTextViewResourceId, int itemLayoutResource, int itemTextViewResourceId, int itemImageViewResourceId, int itemRightImageViewResourceId, String json_string) {
        init(context, groupLayoutResource, groupTextViewResourceId, itemLayoutResource, itemTextViewResourceId, itemImageViewResourceId, itemRightImageViewResourceId, MobMenu.parseJson(json_string), new ArrayList<String>());
    }

    /**
     * Inits the adapter.
     *
     * @param context the context
     * @param groupLayoutResource the group layout resource
     * @param groupTextViewResourceId the group text view resource id
     * @param itemLayoutResource the item layout resource
     * @param itemTextViewResourceId the item text view resource id
     * @param itemImageViewResourceId the item image view resource id
     * @param itemRightImageViewResourceId the item right image view resource id
     * @param mobmenu the MobMenu object
     * @param enabled_keys the list of enabled keys
     */
    private void init(Context context, int groupLayoutResource, int groupTextViewResourceId, int itemLayoutResource, int itemTextViewResourceId, int itemImageViewResourceId, int itemRightImageViewResourceId, MobMenu mobmenu, List<String> enabled_keys) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGroupLayoutResource = groupLayoutResource;
        mGroupTextViewResourceId = groupTextViewResourceId;
        mItemLayoutResource = itemLayoutResource;
        mItemTextViewResourceId = itemTextViewResourceId;
        mItemImageViewResourceId = itemImageViewResourceId;
        mItemRightImageViewResourceId = itemRightImageViewResourceId;

        mMobMenu = mobmenu;
        // The caller's list is kept, not copied, and addEnableKey/removeEnableKey call add and
        // remove on it. It must therefore be mutable, and outside changes to it take effect on the
        // next rebuild.
        mEnableKeys = enabled_keys;
        // The JSON value is the starting point. setSectionHeadersEnabled can override it later,
        // but only for this adapter instance.
        mEnableSectionHeaders = mMobMenu.menuConfiguration.sectionHeadersEnabled;
        // This must run last, because it reads both mMobMenu and mEnableKeys.
        updateEnabledLists();
    }

    /**
     * Update list of enabled sections and items.
     */
    private void updateEnabledLists() {

        /*** START GET GROUPS ***/
        mGroups = new ArrayList<MobMenuSection>();

        // add enabled groups
        for (MobMenuSection section : mMobMenu.menuInformation.sections) {
            // A section that fails its keys is dropped with all of its items, whatever keys those
            // items carry.
            if (isKeyEnabled(section.sectionEnableKeys)) {
                mGroups.add(section);
            }
        }
        /*** END GET GROUPS ***/

        /*** START GET CHILDREN ***/
        mChildren = new ArrayList<List<MobMenuItem>>(mGroups.size());

        // mChildren is built from mGroups in the same order, so index i in both lists is the same
        // section. getChild and getChildrenCount depend on this parallel indexing.
        for (MobMenuSection section : mGroups) {
            // add enabled children
            List<MobMenuItem> child = new ArrayList<MobMenuItem>();
            for (MobMenuItem item : section.cellInformation) {
                if (isKeyEnabled(item.cellEnableKeys)) {
                    child.add(item);
                }
            }
            mChildren.add(child);
        }
        /*** END GET CHILDREN ***/
    }

    /**
     * Checks if given key_list is empty or has at least one key contained in mEnableKeys
     *
     * @param key_list the key list
     * @return true, if given key meets the requirement
     */
    private boolean isKeyEnabled(List<String> key_list) {
        // An empty list means always shown. Otherwise any single match is enough. Keys ["a","b"]
        // with enabled ["b"] is shown; with enabled [] it is hidden.
        if (key_list.size() == 0)
            return true;
        for (String key : key_list)
            if (mEnableKeys.contains(key))
                return true;
        return false;
    }

    /**
     * Adds key to mEnableKeys, updates and refreshes.
     *
     * @param key the key
     */
    public void addEnableKey(String key) {
        // Duplicates are kept. Adding "a" twice and removing it once leaves "a" enabled.
        mEnableKeys.add(key);
        updateEnabledLists();
        this.notifyDataSetChanged();
    }

    /**
     * Removes key from mEnableKeys, updates and refreshes.
     *
     * @param key the key
     */
    public void removeEnableKey(String key) {
        // This removes only the first equal entry, and does nothing if the key is absent. Both
        // lists are still rebuilt and the view refreshed.
        mEnableKeys.remove(key);
        updateEnabledLists();
        this.notifyDataSetChanged();
    }

    /**
     * Removes all keys from mEnableKeys, updates and refreshes.
     */
    public void removeAllKeys() {
        // After this, the adapter no longer shares the list that was passed to the constructor.
        mEnableKeys = new ArrayList<String>();
        updateEnabledLists();
        this.notifyDataSetChanged();
    }

    /**
     * Sets whether or not section headers are enabled
     *
     * @param enabled  true, enable. false disable
     */
    public void setSectionHeadersEnabled(boolean enabled) {
        // No rebuild is needed, because only the group views depend on this flag.
        this.mEnableSectionHeaders = enabled;
        this.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int i, int i1) {
        // Item ids come from the parse counters: 1 for the search item, then 2 and up across all
        // sections. They are unique per menu, which hasStableIds relies on.
        return ((MobMenuItem) getChild(i,i1)).androidId;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        MobMenuItem item = (MobMenuItem) this.getChild(groupPosition, childPosition);

        // A row tagged true took an item's own colors and is not reused, so that an item without
        // colors shows the layout's.
        if(convertView == null || Boolean.TRUE.equals(convertView.getTag())) {
            // The item layout must contain the text and both image ids. findViewById would
            // otherwise return null and the setters below would throw.
            convertView = mInflater.inflate(mItemLayoutResource, null);
        }
        convertView.setTag(item.hasCellColor() || item.hasCellTextColor());

        // set cell color
        if(item.hasCellColor())
            convertView.setBackgroundColor(item.getCellColor());

        // change text, image, and accessibility attribute to what was specified in JSON for item
        TextView text = convertView.findViewById(mItemTextViewResourceId);
        ImageView image = convertView.findViewById(mItemImageViewResourceId);
        ImageView rightImage = convertView.findViewById(mItemRightImageViewResourceId);

        text.setText(item.getCellText(mContext));

        // text color
        if(item.hasCellTextColor())
            text.setTextColor(item.getCellTextColor());

        text.setContentDescription(item.getCellAccessibility(mContext));
        // Resource id 0 is what MobMenuItem returns when no image is set or found.
        image.setImageResource(item.getLeftImageResourceId(mContext));
        rightImage.setImageResource(item.getRightImageResourceId(mContext));
        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int i) {
        return mGroups.get(i);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int i) {
        return ((MobMenuSection) getGroup(i)).androidGroupId;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {

        MobMenuSection section = (MobMenuSection) this.getGroup(groupPosition);

        // The tag records which kind of view a recycled group view is. true means a blank
        // FrameLayout, false means an inflated header that took no section colors, and null a
        // header that took them, which is not reused so that a section without colors shows the
        // layout's.
        if(!mEnableSectionHeaders) {

            // if convertView is null or the convertView is not a blank section header view (meaning it is populated)
            if(convertView == null || !Boolean.TRUE.equals(convertView.getTag())) {
                // A blank view is returned instead of hiding the group, so the group and its
                // children still exist in the list.
                convertView = new FrameLayout(mContext);
            }

            // set boolean to true. convey that it is a blank view
            convertView.setTag(true);
        }
        else {
            // A blank FrameLayout left over from the headers-disabled mode lacks the header text
            // view, so it must be replaced, not reused.
            if(convertView == null || !Boolean.FALSE.equals(convertView.getTag())) {
                convertView = mInflater.inflate(mGroupLayoutResource, null);
            }

            // set boolean to false (null if it takes section colors). convey that it is a already filled in with real info
            convertView.setTag(section.hasSectionColor() || section.hasSectionTextColor() ? null : false);

            // set section color
            if(section.hasSectionColor())
                convertView.setBackgroundColor(section.getSectionColor());

            // The group layout must contain mGroupTextViewResourceId, or the calls below throw.
            TextView text = convertView.findViewById(mGroupTextViewResourceId);
            text.setText(section.getSectionName(mContext));
            text.setContentDescription(section.getSectionAccessibilityText(mContext));

            // text color
            if(section.hasSectionTextColor())
                text.setTextColor(section.getSectionTextColor());
        }

        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // This holds because parseJson hands out unique androidGroupId and androidId values per
        // menu.
        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

}

package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.menu.Subcategory;
import com.norrovia.dhdev.model.menu.TopicParentItem;
import com.norrovia.dhdev.utils.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two-level menu with TopicParentItem groups and Subcategory children, each group with a
 * plus/minus icon.
 */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {
    private android.content.Context mContext;
    /**
     * UI elements
     */
    private TextView mParentNameMenu;
    /**
     * UI Elements
     */
    private ImageView mParentPlusIcMenu;
    private View mParentMenuSeparator;
    private int mParentGroupPosition = -1;
    /**
     * Variables to store the expandable menu items
     */
    private List<TopicParentItem> mExpandableMenuItems;
    private Set<Integer> positionSet = new HashSet<>();

    /**
     * Public constructor to initialize the fields
     *
     * @param context             Current Context
     * @param expandableListItems list of {@link TopicParentItem}
     */
    public ExpandableMenuAdapter(android.content.Context context, List<TopicParentItem> expandableListItems) {
        mContext = context;
        this.mExpandableMenuItems = expandableListItems;
    }

    /**
     * Get {@link Subcategory} at the given group and child position
     *
     * @param groupPosition Index of group list in adapter
     * @param childPosition Index of child list in adapter
     * @return {@link Subcategory}
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes both levels directly; an out-of-range group or child position throws
        // IndexOutOfBoundsException.
        return mExpandableMenuItems.get(groupPosition).getSubcategories().get(childPosition);
    }

    /**
     * Get child view
     *
     * @param groupPosition Index of group list in adapter
     * @param childPosition Index of child list in adapter
     * @param isLastChild   Boolean to check last child in adapter
     * @param convertView   {@link View}
     * @param parent        {@link ViewGroup}
     * @return {@link View}
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Subcategory mSubcategoryItem = mExpandableMenuItems.get(groupPosition).getSubcategories().get(childPosition);
        // A recycled view is reused as it is. Inflating with a null root ignores the layout's root
        // layout params.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != inflater) {
                convertView = inflater.inflate(R.layout.list_item, null);
            }
        }
        // If no inflater service is available, the method returns null.
        if (null != convertView) {
            TextView subChildNameMenu = convertView.findViewById(R.id.lblListItem);
            subChildNameMenu.setText(mSubcategoryItem.getCategoryName());

            // Show the last bound parent row as expanded when it is this child's group
            if (groupPosition == mParentGroupPosition) {
                mParentNameMenu.setTextColor(mContext.getResources().getColor(R.color.expanded_parent_color));
                mParentPlusIcMenu.setImageResource(R.drawable.ic_minus_menu);
                // In the dark theme the icon is tinted white.
                if (Utils.checkThemeColorDarkSet(mContext)) {
                    mParentPlusIcMenu.setColorFilter(ContextCompat.getColor(mContext, R.color.no_change_white));
                }

                mParentMenuSeparator.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Get children count from the adapter
     *
     * @param groupPosition Index of group list in adapter
     * @return {@link Integer}
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mExpandableMenuItems.get(groupPosition).getSubcategories().size();
    }

    /**
     * Get group item from adapter
     *
     * @param groupPosition Index of group list in adapter
     * @return {@link Object}
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mExpandableMenuItems.get(groupPosition);
    }

    /**
     * Get group count from adapter
     *
     * @return {@link Integer}
     */
    @Override
    public int getGroupCount() {
        return mExpandableMenuItems.size();
    }

    /**
     * Get group view
     *
     * @param groupPosition Index of group list in adapter
     * @param isExpanded    Boolean to check list is expanded or not
     * @param convertView   {@link View}
     * @param parent        {@link ViewGroup}
     * @return {@link View}
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        TopicParentItem mParentItem = mExpandableMenuItems.get(groupPosition);
        // Same inflate-on-null rule as children. If no inflater is available, the method returns
        // null.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != inflater) {
                convertView = inflater.inflate(R.layout.list_menu, null);
            }
        }

        if (null != convertView) {
            // Rebinding these fields on every call is what lets getChildView find the parent row
            // it restyles.
            mParentNameMenu = convertView.findViewById(R.id.app_name);
            mParentPlusIcMenu = convertView.findViewById(R.id.ic_plus);
            mParentMenuSeparator = convertView.findViewById(R.id.parent_category_seprator);
            mParentGroupPosition = groupPosition;

            mParentNameMenu.setText(mParentItem.getCategoryName());
            // Every group bind styles the row from isExpanded: collapsed rows get normal text
            // colour, plus icon and a visible separator; expanded rows get expanded styling.
            mParentNameMenu.setTextColor(mContext.getResources().getColor(isExpanded ? R.color.expanded_parent_color : R.color.expandable_list_textcolor));
            mParentPlusIcMenu.setImageResource(isExpanded ? R.drawable.ic_minus_menu : R.drawable.ic_add_menu);
            if (Utils.checkThemeColorDarkSet(mContext)) {
                mParentPlusIcMenu.setColorFilter(ContextCompat.getColor(mContext, R.color.no_change_white));
            }

            mParentMenuSeparator.setVisibility(isExpanded ? View.GONE : View.VISIBLE);

            // The toggle icon is shown only for groups that have subcategories. INVISIBLE keeps
            // its space in the row for groups without any.
            if (mExpandableMenuItems.get(groupPosition).getSubcategories().size() > 0) {
                mParentPlusIcMenu.setVisibility(View.VISIBLE);
                mParentPlusIcMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isExpanded is the state when this row was bound. The cast requires the
                        // adapter to be attached to an ExpandableListView.
                        if (isExpanded) {
                            ((ExpandableListView) parent).collapseGroup(groupPosition);
                        } else {
                            ((ExpandableListView) parent).expandGroup(groupPosition, true);
                        }
                    }
                });
            } else {
                mParentPlusIcMenu.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Get child Item ID
     *
     * @param groupPosition Index of group list in adapter
     * @param childPosition Index of child list in adapter
     * @return {@link Long}
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions. They change whenever the data changes, which is why
        // hasStableIds returns false.
        return childPosition;
    }

    /**
     * Get group Item ID
     *
     * @param groupPosition Index of group list in adapter
     * @return {@link Long}
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Group IDs are positions too, matching hasStableIds returning false.
        return groupPosition;
    }

    /**
     * Whether item IDs stay stable across data changes
     *
     * @return {@link Boolean}
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Check Child selectable in adapter
     *
     * @param groupPosition Index of group list in adapter
     * @param childPosition Index of child list in adapter
     * @return {@link Boolean}
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

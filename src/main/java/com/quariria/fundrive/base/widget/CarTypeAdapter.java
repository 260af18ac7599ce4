/*
 * Backs a two-level expandable list: groups come from carTypes and the children of group i come
 * from carModels.get(i), so the two lists must stay aligned by position. Group rows show a
 * manufacturer label, an icon loaded through Glide, and an arrow that points down when expanded
 * and right when collapsed. Child rows show a market name and a check image that is visible only
 * for entities whose isSelected() is true. Both row builders reuse convertView when the list
 * offers one and inflate a fresh row otherwise.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quariria.fundrive.R;
import com.quariria.fundrive.datasource.network.entity.CarModelTypeEntity;
import com.quariria.fundrive.datasource.network.entity.CarTypeEntity;
import com.quariria.library.utils.UiOps;

import java.util.ArrayList;

public class CarTypeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<CarTypeEntity> carTypes;
    /**
     * Outer index equals group position; it needs at least as many entries as carTypes, or
     * getChildrenCount and getChild throw IndexOutOfBoundsException for the extra groups.
     */
    private ArrayList<ArrayList<CarModelTypeEntity>> carModels;
    private final LayoutInflater inflater;

    public CarTypeAdapter(Context context, ArrayList<CarTypeEntity> data, ArrayList<ArrayList<CarModelTypeEntity>> carModels) {
        this.context = context;
        this.carTypes = data;
        this.carModels = carModels;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so they are first set to its
     * intrinsic size; without that the arrow would have empty bounds. A null drawable leaves the
     * view as it was, including any arrow already on a reused row.
     */
    public void setRightDrawable(TextView itemView, Drawable drawableRight) {
        if (null != drawableRight) {
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            itemView.setCompoundDrawablePadding(UiOps.dip2px(5));
            itemView.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @Override
    public int getGroupCount() {
        return carTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return carModels.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return carTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return carModels.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // them to track rows after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so children in different groups share the same ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        // A null convertView means there is no recycled row; otherwise the old row is reused, so
        // every field must be rewritten below.
        if (convertView == null) {

            view = inflater.inflate(R.layout.view_item_group, parent, false);
        } else {
            view = convertView;
        }
        final CarTypeEntity groupData = carTypes.get(groupPosition);
        TextView textView = (TextView) view.findViewById(R.id.txt_left_view);
        TextView tvItem = (TextView) view.findViewById(R.id.txt_right_view);
        ImageView imageView = view.findViewById(R.id.imgView);
        textView.setText(groupData.getManufacturerV());
        // The icon load is skipped when context is null; Glide ties the request to that context's
        // lifecycle.
        if (null != context)
            Glide.with(context).load(groupData.getVmiIcon()).into(imageView);
        // The arrow is set in both branches because a reused row may still show the arrow from its
        // previous state.
        if (isExpanded) {
            setRightDrawable(tvItem, context.getResources().getDrawable(R.drawable.icon_arrow_down));
        } else {
            setRightDrawable(tvItem, context.getResources().getDrawable(R.drawable.icon_arrow_right));
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.view_item_item, parent, false);
        } else {
            view = convertView;
        }
        final CarModelTypeEntity childData = carModels.get(groupPosition).get(childPosition);
        TextView textView = (TextView) view.findViewById(R.id.txt_item_left);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_selected);
        // Visibility is set for both outcomes so a recycled row never keeps the check mark of the
        // child it showed before.
        imageView.setVisibility(childData.isSelected() ? View.VISIBLE : View.GONE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textView.setText(childData.vmiMarketName);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click handling.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}

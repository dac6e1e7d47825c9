/*
 * Shows each PaceSplitModel as a row with two texts: the distance value and unit name, and the
 * pace value and unit name. Rows come from the layout id given to the constructor. Each row keeps
 * a ViewHolderItem in its tag, so its two TextViews are looked up once per inflated row and reused
 * on later binds. Count, items and ids are all read from the list held here rather than from the
 * superclass storage.
 */
package com.syterio.in.android.uhconverter.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.pojo.PaceSplitModel;

import java.util.List;

public class PaceCustomListAdapter extends ArrayAdapter<PaceSplitModel> {

    private List<PaceSplitModel> itemList ;
       static class ViewHolderItem {
        TextView mTextViewUnit;
        TextView mTextViewPace;
    }

    private int layoutId;

    private Context ctx;

    public PaceCustomListAdapter(Context context, List<PaceSplitModel> itemList, int layoutId) {
        super(context, layoutId, itemList );
        this.itemList = itemList;
        this.ctx = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public PaceSplitModel getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so two items with equal hash codes get the same id.
        return itemList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutId, parent, false);

            holder = new ViewHolderItem();
            holder.mTextViewUnit = convertView.findViewById(R.id.txt_roadview_km);
            holder.mTextViewPace = convertView.findViewById(R.id.txt_roadviewpace);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolderItem) convertView.getTag();
        }

        if (this.itemList != null) {
            // Each text is the value, a space, then the unit name; for example, value 5 with unit
            // name u gives "5 u".
            holder.mTextViewPace.setText(this.itemList.get(position).getPaceUnitValue() + " " + this.itemList.get(position).getPaceUnitName() );
            holder.mTextViewUnit.setText(this.itemList.get(position).getDistanceUnitValue() + " " + this.itemList.get(position).getDistanceUnitName());
            // The bound position is stored on both TextViews, separate from the holder kept in the
            // row view's own tag.
            holder.mTextViewPace.setTag(position);
            holder.mTextViewUnit.setTag(position);
         }

        return convertView;
    }
}

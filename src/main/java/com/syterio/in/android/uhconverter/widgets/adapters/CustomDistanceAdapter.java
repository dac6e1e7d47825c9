/*
 * Binds each DistanceModel to a row inflated from pace_distance_view, showing its km_name and
 * km_value. On every bind it reads THEME_TYPE from the "UHC_Prefrences" preferences. A non-zero
 * value paints the name white. Zero restores the name colors captured in the row's tag when the
 * row was first inflated, so a reused row returns to the layout's own color.
 */
package com.syterio.in.android.uhconverter.widgets.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.pojo.DistanceModel;

import java.util.ArrayList;

public class CustomDistanceAdapter extends ArrayAdapter<DistanceModel> {
    private final Context mContext;
    public CustomDistanceAdapter(Context context, ArrayList<DistanceModel> distances) {
        // getView below inflates its own layout and never calls the superclass version, so this
        // resource id is not used for rows.
        super(context, 0, distances);
        this.mContext = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistanceModel distance = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pace_distance_view, parent, false);
            // The layout's name color, for a recycled row bound again under theme type 0
            convertView.setTag(((TextView) convertView.findViewById(R.id.km_name)).getTextColors());
        }

        TextView nameView = convertView.findViewById(R.id.km_name);
        TextView valueView = convertView.findViewById(R.id.km_value);

        SharedPreferences sp = mContext.getSharedPreferences(
                "UHC_Prefrences", Context.MODE_PRIVATE);
        // The preference is read on every bind, so a theme change shows on rows bound after it. A
        // missing key gives 0, which takes the layout-color branch.
        int themeType = sp.getInt("THEME_TYPE", 0);
        if(themeType!=0)
        nameView.setTextColor(mContext.getResources().getColor(R.color.white_color));
        else
        nameView.setTextColor((ColorStateList) convertView.getTag());
        // Populate the data into the template view using the data object
        nameView.setText(distance.km_name);
        valueView.setText(distance.km_value);
        return convertView;
    }
}

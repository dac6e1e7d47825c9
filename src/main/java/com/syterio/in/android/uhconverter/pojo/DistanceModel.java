/*
 * Builds the preset race distances for a picker, each entry a display name paired with a value
 * string. Each list has three entries: a "10" entry whose name and value are the same string, then
 * the half-marathon and marathon labels paired with a number followed by the localized unit.
 * Strings are read from resources through the application context, and each call returns a new
 * list. The values are plain text, so consumers must parse the leading number themselves.
 */
package com.syterio.in.android.uhconverter.pojo;

import android.content.Context;

import com.syterio.in.android.uhconverter.R;

import java.util.ArrayList;

public class DistanceModel {

    /**
     * Public and mutable; both fields are set once by the constructor.
     */
    public String km_name;

    public String km_value;


    public DistanceModel(String name, String value) {

        this.km_name=name;
        this.km_value=value;

    }

    /**
     * Example: if pace_unit_km resolves to "km", the entries are ("10 km", "10 km"),
     * (half-marathon label, "21.0975 km") and (marathon label, "42.195 km").
     */
    public static ArrayList<DistanceModel> getDistanceListForKm(Context con){

        ArrayList<DistanceModel> distanceModelArrayList = new ArrayList<>();

        String Distance1 = "10 " + con.getApplicationContext().getResources().getString(R.string.pace_unit_km);
        String Distance2 = "21.0975 " + con.getApplicationContext().getResources().getString(R.string.pace_unit_km);
        String Distance3 = "42.195 " + con.getApplicationContext().getResources().getString(R.string.pace_unit_km);

        distanceModelArrayList.add(new DistanceModel(Distance1, Distance1));
        distanceModelArrayList.add(new DistanceModel(con.getApplicationContext().getResources().getString(R.string.pace_half_marathon),Distance2));
        distanceModelArrayList.add(new DistanceModel(con.getApplicationContext().getResources().getString(R.string.pace_marathon),Distance3));

        return distanceModelArrayList;

    }

    /**
     * Same three-entry layout as the km list, but with its own mile figures and the pace_unit_mi
     * label.
     */
    public static ArrayList<DistanceModel> getDistanceListForMi(Context con){

        ArrayList<DistanceModel> distanceModelArrayList = new ArrayList<>();

        String Distance1 = "10 " + con.getApplicationContext().getResources().getString(R.string.pace_unit_mi);
        String Distance2 = "13.109375 " + con.getApplicationContext().getResources().getString(R.string.pace_unit_mi);
        String Distance3 = "26.21875 " + con.getApplicationContext().getResources().getString(R.string.pace_unit_mi);

        distanceModelArrayList.add(new DistanceModel(Distance1, Distance1));
        distanceModelArrayList.add(new DistanceModel(con.getApplicationContext().getResources().getString(R.string.pace_half_marathon),Distance2));
        distanceModelArrayList.add(new DistanceModel(con.getApplicationContext().getResources().getString(R.string.pace_marathon),Distance3));

        return distanceModelArrayList;

    }

}

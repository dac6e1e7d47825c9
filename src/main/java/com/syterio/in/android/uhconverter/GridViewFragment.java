/*
 * Shows the converter units in a grid. The user can switch between all units and favorites only,
 * mark favorites with a long press, and open a converter by tapping a cell. onCreate fetches the
 * favorite-filter icon from the hosting activity and creates the backing list. onStart picks the
 * locale-specific table, fills that list through createUnitsList and hands the same list object to
 * a UnitAdapter, so later rebuilds appear after notifyDataSetChanged. The static favImgStatus flag
 * records the active mode and decides whether the list holds all units or only favorites.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syterio.in.android.uhconverter.adapters.UnitAdapter;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.dto.UnitListDO;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GridViewFragment extends Fragment {

    private GridView unitGrid;
    /**
     * Backing list shared with mUnitAdapter; createUnitsList clears and refills this same instance
     * rather than replacing it, so the adapter keeps seeing the current data.
     */
    private List<UnitListDO> list;
    private ImageView favImg;
    UnitAdapter mUnitAdapter;
    /**
     * Static, so the value is shared by every instance of this fragment; onCreate resets it to
     * false, and true means the grid shows only favorites.
     */
    public static boolean favImgStatus = false;
    /**
     * Maps a unit name to an icon resource id, built in onStart from
     * Constants.getUnitsMapForList(2); a name absent from the map gets a null icon.
     */
    private Map<String, Integer> iconMap;
    /**
     * Table name matching unitDb, passed to the adapter and reused by the long-click handler to
     * open its own UnitConverter.
     */
    private String tableName;
    public Locale locale;
    private UnitConverter unitDb;
    Constants constants;

    /**
     * Stores position in the arguments under "FragmentArgs"; nothing in this class reads it back.
     */
    public static GridViewFragment newInstance(int position) {
        GridViewFragment curFragment = new GridViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentArgs", position);
        curFragment.setArguments(bundle);
        return curFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grid_converter_frag, container, false);
    }

    /**
     * Sets the filter icon to match favImgStatus; favImg was looked up in onCreate from the
     * activity's layout, so that icon must exist in the activity's view before this fragment is
     * created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (favImgStatus == true) {
            favImg.setImageResource(R.drawable.search_fav_on);
        } else {
            favImg.setImageResource(R.drawable.search_fav_off);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        iconMap = Constants.getUnitsMapForList(2);

        // Chooses the table from the device language: "de", "zh" and "ja" get their own tables,
        // and any other language falls back to "unit_converter". Example: a device set to French
        // uses "unit_converter".
        if (language.equalsIgnoreCase("de")) {
            unitDb = new UnitConverter(getActivity(),
                    "unit_converter_de");
            tableName = "unit_converter_de";
        } else if (language.equalsIgnoreCase("zh")) {
            unitDb = new UnitConverter(getActivity(),
                    "unit_converter_zh");
            tableName = "unit_converter_zh";
        } else if (language.equalsIgnoreCase("ja")) {
            unitDb = new UnitConverter(getActivity(),
                    "unit_converter_ja");
            tableName = "unit_converter_ja";
        } else {
            unitDb = new UnitConverter(getActivity(), "unit_converter");
            tableName = "unit_converter";
        }

        // Fills the list before the adapter below is built, so the adapter starts with all units.
        createUnitsList(ListViewFragment.LIST_TYPE.NORMAL_LIST);

        // The grid is looked up in the activity's view hierarchy, not in this fragment's inflated
        // view.
        unitGrid = getActivity().findViewById(R.id.gridview);
        unitGrid.setSmoothScrollbarEnabled(true);
        unitGrid.setTextFilterEnabled(true);

        mUnitAdapter = new UnitAdapter(getActivity(), list, "grid", tableName);
        unitGrid.setAdapter(mUnitAdapter);

        unitGrid.setOnItemClickListener(unitItemClickListener);
        unitGrid.setOnItemLongClickListener(unitItemLongClickListener);
        favImg.setOnClickListener(favImgClickListener);

        // Rebuilds the list for the mode kept in favImgStatus; the icon change is posted with zero
        // delay, so it runs from the view's message queue after onStart returns rather than
        // immediately.
        if (favImgStatus == true) {
            createUnitsList(ListViewFragment.LIST_TYPE.FAV_LIST);
            favImg.postDelayed(new Runnable() {

                @Override
                public void run() {
                    favImg.setImageResource(R.drawable.search_fav_on);
                }
            }, 0);
        } else {
            createUnitsList(ListViewFragment.LIST_TYPE.NORMAL_LIST);
            favImg.postDelayed(new Runnable() {

                @Override
                public void run() {
                    favImg.setImageResource(R.drawable.search_fav_off);
                }
            }, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as list survive a
        // rotation; favImgStatus is still reset to false each time onCreate runs.
        setRetainInstance(true);
        favImgStatus = false;
        favImg = getActivity().findViewById(R.id.img_fav_search);
        constants = new Constants(getActivity());
        list = new ArrayList<UnitListDO>();
    }

    /**
     * Toggles the filter. Going from favorites back to all units takes no check; switching to
     * favorites happens only when createUnitsList finds at least one favorite, otherwise a toast
     * is shown and the mode stays unchanged. The adapter is notified in every branch, since the
     * list may have been rebuilt.
     */
    View.OnClickListener favImgClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (favImgStatus == true) {
                createUnitsList(ListViewFragment.LIST_TYPE.NORMAL_LIST);
                favImg.setImageResource(R.drawable.search_fav_off);
                favImgStatus = false;
            } else if (createUnitsList(ListViewFragment.LIST_TYPE.FAV_LIST)) {
                favImg.setImageResource(R.drawable.search_fav_on);
                favImgStatus = true;
            } else {
                Toast.makeText(getActivity(),
                        getActivity().getResources()
                                .getString(R.string.no_fav_info_grid)
                        , Toast.LENGTH_SHORT).show();
            }
            mUnitAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Flips the long-pressed unit's favorite flag in the database, in the cell's star image and in
     * the list item, then shows a confirmation dialog. Returning true consumes the event, so the
     * normal click handler does not also fire.
     */
    AdapterView.OnItemLongClickListener unitItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                       final int position, long id) {
            // when long click create db and update favorite
            UnitConverter unitDb = new UnitConverter(getActivity(), tableName);
            UnitListDO unitDTO = list.get(position);

            // A stored 0 means not a favorite. Example: pressing a unit with status 0 writes 1,
            // shows the star using the theme-specific resource and sets the item to 1.
            if (unitDTO.getFavStatus() == 0) {
                unitDb.updateUnitFav(unitDTO.getUnitName(), 1);

                int resId = mUnitAdapter.getFavImageResource(Converter.theme,
                        1);
                ImageView imageView = view
                        .findViewById(R.id.imgGridfav);
                imageView.setVisibility(ImageView.VISIBLE);
                imageView.setImageResource(resId);
                unitDTO.setFavStatus(1);
                Utils.cretaeCustomDialogForDisclaimer(unitDTO.getUnitName(),
                        getActivity(), getActivity().getResources().getString(R.string.fav_conf_msg));
            } else {
                unitDb.updateUnitFav(unitDTO.getUnitName(), 0);
                int resId = mUnitAdapter.getFavImageResource(Converter.theme,
                        0);
                ImageView imageView = view
                        .findViewById(R.id.imgGridfav);
                // The star is hidden rather than cleared, so the cell keeps its layout without the
                // marker.
                imageView.setVisibility(ImageView.GONE);
                imageView.setImageResource(resId);
                unitDTO.setFavStatus(0);
                Utils.cretaeCustomDialogForDisclaimer(unitDTO.getUnitName(),
                        getActivity(), getActivity().getResources().getString(R.string.fav_confremove_msg));
            }
            return true;
        }
    };

    /**
     * Routes by the text shown in the cell's unit_name view, trimmed, rather than by the list item
     * at position.
     */
    AdapterView.OnItemClickListener unitItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TextView nameText = view.findViewById(R.id.unit_name);
            String unitName = nameText.getText().toString();

            startActivitys(unitName.trim());
        }
    };

    /**
     * This method used to start new activity for Complex Units
     *
     * @param unitName pass the unit name
     */
    private void startActivitys(String unitName) {
        Intent sectionActivity = new Intent();
        sectionActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Matches the name against localized string resources, so routing works in each supported
        // language. Ten names open dedicated screens and any other name opens the generic
        // UnitConversion screen; each branch passes the name as the "UnitName" extra.
        if (unitName.equals(getResources().getString(R.string.clothing))) {
            sectionActivity.setClass(getActivity(), Clothing.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else if (unitName.equals(getResources().getString(R.string.power_plug))) {
            sectionActivity.setClass(getActivity(), PowerPlugs.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else if (unitName.equals(getResources().getString(R.string.shoe_size))) {
            sectionActivity.setClass(getActivity(), ShoeSize.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        }
        else if (unitName.equals(getResources().getString(R.string.timezone))) {
            sectionActivity.setClass(getActivity(), Timezone.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        }
        else if (unitName.equals(getResources().getString(R.string.glucose_title))) {
            sectionActivity.setClass(getActivity(), Glucose.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else if (unitName.equals(getResources().getString(R.string.percentage))) {
            sectionActivity.setClass(getActivity(), Percentage.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else if (unitName.equals(getResources().getString(R.string.hex))) {
            sectionActivity.setClass(getActivity(), HexConversion.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else if (unitName.equals(getResources().getString(R.string.bmi))) {
            sectionActivity.setClass(getActivity(), BMIConversion.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else if (unitName.equals(getResources().getString(R.string.pace))) {
            sectionActivity.setClass(getActivity(), Pace.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else if (unitName.equals(getResources().getString(R.string.business))) {
            sectionActivity.setClass(getActivity(), CAGRConversion.class);
            sectionActivity.putExtra("UnitName", unitName);
            startActivity(sectionActivity);
        } else {
            Intent i = new Intent(getActivity(), UnitConversion.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        }

    }

    /**
     * This Method used to create list as per based on Favorite or Non Favorite
     *
     * @param listType selects the normal or the favorite list
     * @return false if there are no units to show
     */
    public boolean createUnitsList(ListViewFragment.LIST_TYPE listType) {
        // Starts true and is set to false only when the chosen query returns no rows.
        boolean status = true;

        if (listType == ListViewFragment.LIST_TYPE.NORMAL_LIST) {
            // Runs the same query twice: cursor drives the outer walk, while lookupFavCursor is
            // rescanned from its first row for each unit to find that unit's favorite flag.
            Cursor cursor = unitDb.getAllUnits();
            Cursor lookupFavCursor = unitDb.getAllUnits();
            // Returns false before touching list when the table has no rows, so the grid keeps
            // whatever it showed before.
            if (lookupFavCursor != null && lookupFavCursor.getCount() == 0) {
                return false;
            }

            if (cursor != null && cursor.getCount() == 0) {
                status = false;
            } else {
                // Names come from Constants.getUnits() and are paired with cursor rows by
                // position; the cursor only sets how many names are used, up to the array length.
                String[] unitsArray = Constants.getUnits();
                list.clear();
                if (cursor != null) {
                    cursor.moveToFirst();
                    int unitIndex = 0;

                    // Example: with three rows and four names, items are built for the first three
                    // names, and the loop ends when moveToNext fails after the third row.
                    do {
                        int favStatus = 0;
                        UnitListDO UnitDTO = new UnitListDO();
                        UnitDTO.setUnitName(unitsArray[unitIndex]);
                        lookupFavCursor.moveToFirst();

                        // unitMatchCtr caps the scan at unitsArray.length rows; if no row name
                        // equals the unit name, ignoring case and surrounding spaces, favStatus
                        // stays 0.
                        int unitMatchCtr = 0;
                        do {
                            if (lookupFavCursor
                                    .getString(
                                            lookupFavCursor
                                                    .getColumnIndex("unit_name"))
                                    .trim().equalsIgnoreCase(unitsArray[unitIndex])) {
                                favStatus = lookupFavCursor
                                        .getInt(lookupFavCursor
                                                .getColumnIndex("unit_favorite"));
                                break;
                            } else {
                                if (!lookupFavCursor.moveToNext()) {
                                    break;
                                } else {
                                    unitMatchCtr++;
                                }
                            }
                        } while (unitMatchCtr < unitsArray.length);

                        UnitDTO.setFavStatus(favStatus);

                        // iconMap is set in onStart; a lookup for an unknown name gives a null
                        // icon.
                        if (iconMap != null) {
                            UnitDTO.setUnitIcon(iconMap.get(unitsArray[unitIndex]));
                        }
                        list.add(UnitDTO);
                        if (cursor.moveToNext()) {
                            unitIndex++;
                        } else {
                            break;
                        }
                    } while (unitIndex < unitsArray.length);
                    cursor.close();
                    lookupFavCursor.close();
                }
            }
        } else {
            // Favorite mode takes names and flags straight from the query rows instead of from
            // Constants.getUnits().
            Cursor cursor = unitDb.getFavUnitList("");
            // With no favorites the list is left unchanged and false is returned, which the click
            // handler turns into a toast.
            if (cursor.getCount() == 0) {
                status = false;
                cursor.close();
            } else {
                list.clear();
                String unitName = "";
                int favStatus = 0;
                if (cursor != null) {
                    cursor.moveToFirst();
                    do {
                        // pull out column information
                        unitName = cursor.getString(cursor
                                .getColumnIndex("unit_name"));
                        favStatus = cursor.getInt(cursor
                                .getColumnIndex("unit_favorite"));
                        UnitListDO UnitDTO = new UnitListDO();
                        UnitDTO.setUnitName(unitName);
                        UnitDTO.setFavStatus(favStatus);
                        if (iconMap != null) {
                            UnitDTO.setUnitIcon(iconMap.get(unitName));
                        }
                        list.add(UnitDTO);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
        }

        return status;
    }
}

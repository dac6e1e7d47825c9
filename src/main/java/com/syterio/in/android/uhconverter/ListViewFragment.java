/*
 * Shows the list of units from a localized table, either all units or only favorites, and opens
 * the matching converter screen when a row is tapped. onCreate finds the activity's favorites
 * toggle image and creates the backing list. onStart opens the database for the device language,
 * builds the adapter over that list, wires the click listeners and fills the list through
 * createUnitsList. The toggle state lives in the static favImgStatus, which decides which list
 * createUnitsList builds. The host activity must implement OnFavoritesItemSelectedListener, which
 * is told the toggle state on each start.
 */
package com.syterio.in.android.uhconverter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syterio.in.android.uhconverter.adapters.UnitAdapter;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.dto.UnitListDO;
import com.syterio.in.android.uhconverter.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ListViewFragment extends Fragment {

    /**
     * Host activity saved in onAttach; onStart casts it to OnFavoritesItemSelectedListener, so a
     * host that does not implement it throws ClassCastException there.
     */
    private Activity activity;

    private ListView unitList;

    private UnitConverter unitDb;

    /**
     * Localized table name chosen in onStart; it is the same string used to open unitDb and is
     * handed to the adapter.
     */
    private String tableName;

    /**
     * Static, so the favorites toggle state outlives this instance and is shared by every instance
     * in the process; true means the favorites-only list is shown.
     */
    public static boolean favImgStatus = false;

    /**
     * Looked up in the activity's layout rather than this fragment's view, so the activity layout
     * must already contain img_fav_search when onCreate runs.
     */
    private ImageView favImg;

    /**
     * Maps a unit name to its icon resource; loaded in onStart and read by name for each row.
     */
    private Map<String, Integer> iconMap;

    public Locale locale;

    UnitAdapter mUnitAdapter;

    /**
     * Backing rows for the adapter; createUnitsList clears and refills this same object in place
     * rather than replacing it.
     */
    private List<UnitListDO> list;

    Constants constants;

    /**
     * Stores position in the argument bundle under "FragmentArgs".
     */
    public static ListViewFragment newInstance(int position) {
        ListViewFragment f = new ListViewFragment();
        Bundle args = new Bundle();
        args.putInt("FragmentArgs", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_converter_frag, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the toggle image from the static state once the activity exists.
        if (favImgStatus) {
            favImg.setImageResource(R.drawable.search_fav_on);
        } else {
            favImg.setImageResource(R.drawable.search_fav_off);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and fields such as list, across configuration changes of the host
        // activity.
        setRetainInstance(true);
        favImg = getActivity().findViewById(R.id.img_fav_search);
        constants = new Constants(getActivity());

        list = new ArrayList<UnitListDO>();

    }

    @Override
    public void onStart() {
        super.onStart();

        iconMap = Constants.getUnitsMapForList(1);

        // Picks database and table by language code: a device language "de" selects
        // "unit_converter_de", and any language other than de, zh or ja falls back to
        // "unit_converter".
        Locale locale = Locale.getDefault();

        if (locale.getLanguage().equalsIgnoreCase("de")) {
            unitDb = new UnitConverter(getActivity(), "unit_converter_de");
            tableName = "unit_converter_de";
        } else if (locale.getLanguage().equalsIgnoreCase("zh")) {
            unitDb = new UnitConverter(getActivity(), "unit_converter_zh");
            tableName = "unit_converter_zh";
        } else if (locale.getLanguage().equalsIgnoreCase("ja")) {
            unitDb = new UnitConverter(getActivity(), "unit_converter_ja");
            tableName = "unit_converter_ja";
        } else {
            unitDb = new UnitConverter(getActivity(), "unit_converter");
            tableName = "unit_converter";
        }

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        unitList = getView().findViewById(R.id.list);
        unitList.setDividerHeight(2);
        unitList.setSmoothScrollbarEnabled(true);
        unitList.setTextFilterEnabled(true);

        // A new adapter is built on every start over the same list object, before the list is
        // filled below.
        mUnitAdapter = new UnitAdapter(getActivity(), list, "list", tableName);
        unitList.setAdapter(mUnitAdapter);

        unitList.setOnItemClickListener(unitClick);

        favImg.setOnClickListener(favClickListener);

        ((OnFavoritesItemSelectedListener)activity).onFavoritItemStatus(favImgStatus);

        // Builds the list matching the stored toggle state; the return value is ignored, so an
        // empty result leaves the list as it was.
        if (favImgStatus == true) {
            createUnitsList(LIST_TYPE.FAV_LIST);
            favImg.setImageResource(R.drawable.search_fav_on);

        } else {
            createUnitsList(LIST_TYPE.NORMAL_LIST);
            favImg.setImageResource(R.drawable.search_fav_off);
        }

    }

    public enum LIST_TYPE {
        NORMAL_LIST(1), FAV_LIST(2);

        LIST_TYPE(int type) {
        }
    }

    /**
     * Fills list for the given mode and returns true, or returns false without touching list when
     * the source cursor is empty. Normal mode walks the unit rows, pairs row i with
     * Constants.getUnits()[i] and looks up that name's favorite flag. Favorite mode copies name
     * and flag straight from the favorites query. The adapter is not notified here, so callers
     * must call notifyDataSetChanged themselves.
     */
    public boolean createUnitsList(LIST_TYPE listType) {

        if (listType == LIST_TYPE.NORMAL_LIST) {
            Cursor cursor = unitDb.getAllUnits();
            Cursor cursorFavs = unitDb.getAllUnits();
            // Both checks run before list.clear(), so a false return leaves the previous rows on
            // screen.
            if (cursorFavs != null && cursorFavs.getCount() == 0) {
                return false;
            }
            if (cursor != null && cursor.getCount() == 0) {
                return false;
            }

            // Rows are paired with names by index i, not by cursor content, so the loop stops at
            // whichever runs out first: cursor rows or unitNames entries.
            String unitNames[] = Constants.getUnits();
            list.clear();

            if (cursor != null) {
                cursor.moveToFirst();
                int i = 0;
                int favStatus = 0;
                UnitListDO uldo = null;
                // Example: with 40 names and 45 rows, rows 0 to 39 become items and the loop stops
                // once i reaches 40.
                do {
                    uldo = new UnitListDO();
                    uldo.setUnitName(unitNames[i]);

                    // Matches unit_name after trimming and ignoring case. When the cursor is
                    // exhausted, j jumps to the array length to end the scan with favStatus 0. At
                    // most unitNames.length rows are inspected per unit.
                    cursorFavs.moveToFirst();
                    int j = 0;
                    favStatus = 0;

                    do {
                        if (cursorFavs.getString(cursorFavs
                                .getColumnIndex("unit_name")).trim()
                                .equalsIgnoreCase(unitNames[i])) {
                            favStatus = cursorFavs.getInt(cursorFavs
                                    .getColumnIndex("unit_favorite"));
                            break;
                        } else if ((cursorFavs.moveToNext())) {
                            //Read next item
                        } else {
                            j = unitNames.length;
                            favStatus = 0;
                        }
                        j++;
                    } while (j < unitNames.length);

                    // Stays 0 when no row of cursorFavs matched this name.
                    uldo.setFavStatus(favStatus);

                    if (iconMap != null)
                        uldo.setUnitIcon(iconMap.get(unitNames[i]));

                    list.add(uldo);
                    i++;
                } while ((cursor.moveToNext()) && i < unitNames.length);
                cursor.close();
                cursorFavs.close();
            }

        } else {
            // Rows are added in the order the favorites query returns them, and each stored name
            // is used as is, without trimming.
            Cursor favCursor = unitDb.getFavUnitList("");
            if (favCursor.getCount() == 0) {
                favCursor.close();
                return false;
            }
            list.clear();
            if (favCursor != null) {
                favCursor.moveToFirst();
                UnitListDO uldo = null;
                do {
                    String unitName = favCursor.getString(favCursor
                            .getColumnIndex("unit_name"));
                    int favStatus = favCursor.getInt(favCursor
                            .getColumnIndex("unit_favorite"));
                    uldo = new UnitListDO();
                    uldo.setUnitName(unitName);
                    uldo.setFavStatus(favStatus);

                    if (iconMap != null)
                        uldo.setUnitIcon(iconMap.get(unitName));

                    list.add(uldo);
                } while ((favCursor.moveToNext()));
                favCursor.close();
            }
        }
        return true;

    }

    /**
     * Reads the name from the tapped row's unit_name text view, so routing depends on the
     * displayed text, trimmed before comparison.
     */
    AdapterView.OnItemClickListener unitClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            String unitName = ((TextView)v.findViewById(R.id.unit_name))
                    .getText().toString();

            startActivitys(unitName.trim());
        }
    };

    /**
     * onClickListener for capturing click events in fav image view
     */
    View.OnClickListener favClickListener = new View.OnClickListener() {

        // Switching off always sets the state to false, even if the normal list could not be
        // built. Switching on flips the state only when at least one favorite exists; otherwise
        // the state stays false and a toast explains why.
        public void onClick(View v) {
            if (favImgStatus == true) {
                createUnitsList(LIST_TYPE.NORMAL_LIST);
                favImg.setImageResource(R.drawable.search_fav_off);
                favImgStatus = false;

            } else {
                boolean status = createUnitsList(LIST_TYPE.FAV_LIST);

                if (status) {
                    favImg.setImageResource(R.drawable.search_fav_on);
                    favImgStatus = true;
                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.no_fav_info_list),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Runs in both branches because createUnitsList changes list in place without
            // notifying the adapter.
            mUnitAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Routes to a dedicated screen when the name exactly equals one of the localized titles, such
     * as R.string.bmi; any other name opens the general UnitConversion screen. Every target
     * receives the name in the "UnitName" extra.
     */
    private void startActivitys(String unitName) {

        Intent i = new Intent();
        // These flags apply only to the dedicated screens; the fallback below builds a separate
        // intent without them.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (unitName.equals(getResources().getString(R.string.clothing))) {
            i.setClass(getActivity(), Clothing.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.power_plug))) {
            i.setClass(getActivity(), PowerPlugs.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.shoe_size))) {
            i.setClass(getActivity(), ShoeSize.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.timezone))) {
            i.setClass(getActivity(), Timezone.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.glucose_title))) {
            i.setClass(getActivity(), Glucose.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.percentage))) {
            i.setClass(getActivity(), Percentage.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.hex))) {
            i.setClass(getActivity(), HexConversion.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.bmi))) {
            i.setClass(getActivity(), BMIConversion.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.pace))) {
            i.setClass(getActivity(), Pace.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else if (unitName.equals(getResources().getString(R.string.business))) {
            i.setClass(getActivity(), CAGRConversion.class);
            i.putExtra("UnitName", unitName);
            startActivity(i);
        } else {
            Intent in = new Intent(getActivity(), UnitConversion.class);
            in.putExtra("UnitName", unitName);
            startActivity(in);
        }

    }

    /**
     * Implemented by the host activity; onStart calls it with the current favorites toggle state.
     */
    public interface OnFavoritesItemSelectedListener {
        public void onFavoritItemStatus(boolean status);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}

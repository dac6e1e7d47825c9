/*
 * Shows saved conversion history grouped under date labels, and reopens UnitConversion with a
 * tapped entry's units and value. onStart opens the locale's table, reads the History rows into a
 * date-keyed map, flattens the map into a list of section headers and entries, and binds that list
 * to a HistoryAdapter. deletHistory and isHistoryEmpty act on the same list and rely on onStart
 * having run first.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.syterio.in.android.uhconverter.adapters.HistoryAdapter;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.dto.HistoryEntryItem;
import com.syterio.in.android.uhconverter.dto.HistorySectionItem;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.HistoryItem;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HistoryViewFragment extends Fragment {

    private HistoryAdapter historyAdapter;
    private List<HistoryItem> historyList;
    private ListView historyListView;
    private UnitConverter unitDb;
    /**
     * Insertion-ordered, so date groups appear in the order their first row was read from the
     * cursor.
     */
    LinkedHashMap<String, List<HistoryItem>> historyMap;

    public static HistoryViewFragment newInstance(int position) {
        HistoryViewFragment curFragment = new HistoryViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentArgs", position);
        curFragment.setArguments(bundle);
        return curFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_converter_frag, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        historyList = new ArrayList<HistoryItem>();
        historyMap = new LinkedHashMap<String, List<HistoryItem>>();
    }

    @Override
    public void onStart() {
        super.onStart();

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        // Only German gets its own table here; every other language uses "unit_converter".
        if (language.equalsIgnoreCase("de")) {
            unitDb = new UnitConverter(getActivity(), "unit_converter_de");
        } else {
            unitDb = new UnitConverter(getActivity(), "unit_converter");
        }

        // The list is built before the adapter is created, so the adapter starts with the current
        // history.
        createHistoryList();

        historyListView = getView().findViewById(R.id.list);
        historyListView.setDividerHeight(2);
        historyListView.setSmoothScrollbarEnabled(true);
        historyListView.setTextFilterEnabled(true);
        historyListView.setOnItemClickListener(historyItemSelected);
        historyAdapter = new HistoryAdapter(getActivity(), 0, historyList);
        historyListView.setAdapter(historyAdapter);
    }

    // This listener gives control to other activity
    AdapterView.OnItemClickListener historyItemSelected = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // Section headers are skipped; only entry rows start a conversion.
            if (!(historyAdapter.getItem(position)
                    .isSection())) {

                HistoryEntryItem item = (HistoryEntryItem) historyAdapter
                        .getItem(position);
                String fromString = item.getFromVal();
                // The stored strings are split on a literal "$", which split needs escaped. The
                // code expects two parts, with the first part of the from string holding the value
                // before a "(". Example: "12(m)$Meter" gives val "12" and from "Meter".
                String fromArray[] = fromString.split("\\$");
                String toArray[] = item.getToVal().split("\\$");

                String val = fromArray[0];
                int parenIndex = val.indexOf("(");
                val = (String) val.subSequence(0, parenIndex);
                String from = fromArray[1];
                String to = toArray[1];

                String unitName = item.getUnitName();
                startActivitys(unitName, from, to, val);
            }
        }
    };

    /**
     * This method used to start new activity
     *
     * @param unitName name of the unit
     * @param from     unit converted from
     * @param to       unit converted to
     * @param val      value entered
     */

    private void startActivitys(String unitName, String from, String to, String val) {
        // All three strings are trimmed before being passed, along with the unit name and an
        // ACTIVITY_FROM extra.
        Intent i = new Intent(getActivity(), UnitConversion.class);
        i.putExtra(Constants.FROM, from.trim());
        i.putExtra(Constants.TO, to.trim());
        i.putExtra(Constants.VAL, val.trim());
        i.putExtra("UnitName", unitName);
        i.putExtra(Constants.ACTIVITY_FROM, 4);
        startActivity(i);
    }

    /**
     * This method used to populate history list based on Date
     */
    private void createHistoryList() {

        // Reads every row of the History table; a null cursor leaves both the list and the map
        // empty.
        Cursor cursor = unitDb.getHistoryList("History", null);
        historyList.clear();
        historyMap.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row that throws while being read or labelled is skipped, and the remaining
                // rows are still processed.
                try {
                    String date = cursor.getString(cursor
                            .getColumnIndex("Date"));
                    // Utils.compareDate turns the stored date into the label used as the grouping
                    // key, so rows with the same label share one section.
                    String dateLabel = Utils.compareDate(getActivity(),
                            date);
                    HistoryEntryItem historyItem = new HistoryEntryItem();
                    historyItem.setFromVal(cursor.getString(cursor
                            .getColumnIndex("FromVal")));
                    historyItem.setToVal(cursor.getString(cursor
                            .getColumnIndex("ToVal")));
                    historyItem.setTime(cursor.getString(cursor
                            .getColumnIndex("Time")));
                    historyItem.setUnitName(cursor.getString(cursor
                            .getColumnIndex("UnitName")));

                    addToMap(historyMap, dateLabel, historyItem);
                } catch (Exception e) {

                }
            }
            cursor.close();
        }
        createMapToList(historyMap, historyList);
    }

    /**
     * This method used to create map for History entries
     *
     * @param someMap     entries grouped by date
     * @param date        date label of the entry
     * @param historyItem entry to add
     */
    private void addToMap(Map<String, List<HistoryItem>> someMap, String date,
                          HistoryItem historyItem) {

        // Creates the group list on the first use of a label, then appends, keeping rows in cursor
        // order within each label.
        if (!someMap.containsKey(date)) {
            someMap.put(date, new ArrayList<HistoryItem>());
        }
        someMap.get(date).add(historyItem);
    }

    /**
     * This method used to map all history entries based on date
     * @param historyMap  entries grouped by date
     * @param historyList list receiving section headers and entries
     */
    private void createMapToList(Map<String, List<HistoryItem>> historyMap,
                                 List<HistoryItem> historyList) {

        // Example: labels read as A, A, B produce [section A, entry1, entry2, section B, entry3];
        // an empty map adds nothing.
        if (historyMap.size() != 0) {
            for (Map.Entry<String, List<HistoryItem>> entry : historyMap
                    .entrySet()) {
                String label = entry.getKey();

                HistorySectionItem section = new HistorySectionItem();
                section.setSection(label);
                historyList.add(section);
                historyList.addAll(historyMap.get(label));
            }
        }
    }

    /**
     * Removes every History row and empties the shown list. historyAdapter is only set in onStart,
     * so this must be called after onStart; historyMap keeps its entries until the next
     * createHistoryList.
     */
    public void deletHistory() {
        unitDb.deleteHistory("History", null);
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * This method used to identify the history list empty or not
     *
     * @return true or false
     */
    public boolean isHistoryEmpty() {
        // True after deletHistory, or when no row could be read.
        return historyList.isEmpty();
    }
}

/*
 * Lets the user search units, pick a source and then a target unit, and starts UnitConversion with
 * their positions. Its mode depends on whether the delete-row stub in the host activity is
 * visible. While the stub is hidden, typed text queries the locale-specific UnitConverter database
 * by shortcut and by key, and a tap on a result shows the stub, loads the related units into
 * fromList and writes the chosen unit into txt_from. While the stub is visible, typed text filters
 * fromList and a tap launches the conversion; the delete image hides the stub again.
 */
package com.syterio.in.android.uhconverter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchViewFragment extends ListFragment {

	/**
	 * Rows shown by mAdapter; every search method clears and refills this same object and then
	 * notifies the adapter, because replacing it would leave the adapter on the old list.
	 */
	List<String> list;
	private EditText edtSearchText;
	private ArrayAdapter<String> mAdapter;
	public static String FromValue, ToPosition,FromPosition;
	private UnitConverter mDb;
	private ImageView delRow;
	private View deleteRowStub;
	TextView txtFrom;
	/**
	 * Entries shaped as to-label, key and bracketed shortcut, built by
	 * updateSearchListBasedOnFrom; the conversion intent carries indexes into this list.
	 */
	private List<String> fromList;

	
	 public static SearchViewFragment newInstance(int index)
	 { 
		 	SearchViewFragment searchFragment = new SearchViewFragment();
	
		 	Bundle args = new Bundle();
		 	args.putInt("FragmentArgs", index);
		 	searchFragment.setArguments(args);
		 	return searchFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.search_list_frag, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	 	// Keeps the instance, with list and fromList, across configuration changes such as
	 	// rotation.
	 	setRetainInstance(true);
		list = new ArrayList<String>();
		fromList = new ArrayList<String>();
	}
  
		@Override
	public void onStart() {
		super.onStart();
		// German, Chinese and Japanese each open their own database; every other language uses
		// unit_converter.
		Locale current = Locale.getDefault();
	    String lang_code = current.getLanguage();
			if (lang_code.equalsIgnoreCase("de")) {
				mDb = new UnitConverter(SearchViewFragment.this.getActivity(),
						"unit_converter_de");
			} else if(lang_code.equalsIgnoreCase("zh")){
				mDb = new UnitConverter(SearchViewFragment.this.getActivity(),
						"unit_converter_zh");
			}else if(lang_code.equalsIgnoreCase("ja")){
				mDb = new UnitConverter(SearchViewFragment.this.getActivity(),
						"unit_converter_ja");
			}else {
				mDb = new UnitConverter(SearchViewFragment.this.getActivity(),
						"unit_converter");
			}
		 
		mAdapter =  new ArrayAdapter<String>(getActivity(),R.layout.search_list_row,list);
		// The search field and the stub belong to the activity's layout, not this fragment's view,
		// so they are looked up through getActivity().
		edtSearchText = getActivity().findViewById(R.id.edt_search);
		edtSearchText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				edtSearchText.setText("");
			}
		});
		setListAdapter(mAdapter);
		deleteRowStub  = getActivity().findViewById(R.id.stub_del_import);
		edtSearchText.addTextChangedListener(edtTextWatcher);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A visible stub means the source is already chosen, so this tap picks the target.
		if(deleteRowStub.getVisibility() == View.VISIBLE){
			// txt_from holds the fromList entry with its to-label swapped for the from-label;
			// swapping back rebuilds the entry so indexOf can find it.
			FromValue = txtFrom.getText().toString().replace(getResources().getString(R.string.from), getResources().getString(R.string.to));
			// The key is the text between the to-label and the first '['; with a label "To", "To
			// metre [m]" gives "metre".
			String key = FromValue.substring(getResources().getString(R.string.to).length(),FromValue.indexOf("[")).trim();
			String unitName = null;
			Cursor cursor = mDb.getUnitName(key);
			if (cursor != null && cursor.getCount() != 0) {
				// With several rows the last unit_name wins; with none, unitName stays null.
				while (cursor.moveToNext()) {
					unitName = cursor.getString(cursor.getColumnIndex("unit_name"));
				}
			}
			if (cursor != null) cursor.close();
			Intent callUnitConvActivity = new Intent(getActivity(),UnitConversion.class);
			// indexOf gives -1 when the text is not in fromList and the first position when an
			// entry occurs twice.
			callUnitConvActivity.putExtra(Constants.FROM, fromList.indexOf(FromValue));
			callUnitConvActivity.putExtra(Constants.TO, fromList.indexOf(list.get(position)));
			callUnitConvActivity.putExtra(Constants.UNIT_NAME, unitName);
			callUnitConvActivity.putExtra(Constants.ACTIVITY_FROM, 3);
			startActivity(callUnitConvActivity);
		}else{
			handleDelViewStub(View.VISIBLE);
			String fromArrayValue = list.get(position);
			// fromList must be rebuilt before fromPosition runs, since that method searches it.
			updateSearchListBasedOnFrom(fromArrayValue);
			txtFrom = getActivity().findViewById(R.id.txt_from);
			// fromPosition returns 0 when nothing matches, so the first related unit is then shown
			// as source.
			int index = fromPosition(fromArrayValue);
			String fromString = 	fromList.get(index);
			txtFrom.setText(fromString.replaceFirst(getResources().getString(R.string.to),getResources().getString(R.string.from)));
		}
	}

	/** @Method createSearchList
	 *
	 * @purpose  create search list
	 */
	private void createSearchList(String text) {

		// Shortcut matches are added before key matches, so a unit matching both shows twice;
		// blank or whitespace-only text leaves the list empty.
		list.clear();
		if (!TextUtils.isEmpty(text.trim())) {
			Cursor c = mDb.getUnitSearchListValue(text);
			if (c != null && c.getCount() != 0) {
				while (c.moveToNext()) {

					String from = c.getString(c.getColumnIndex("shourtcut"));
					list.add(from);
				}
			}
			if (c != null) c.close();

			Cursor keyCursor =mDb.getUnitKeySearchListValue(text);
			if (keyCursor != null && keyCursor.getCount() != 0) {
				while (keyCursor.moveToNext()) {

					String key = keyCursor.getString(keyCursor.getColumnIndex("key"));
					list.add(key);
				}
			}
			if (keyCursor != null) keyCursor.close();
		}
		mAdapter.notifyDataSetChanged();
	}

	/** @Method createSearchWithinTheList
	 *
	 * @purpose  filter the current "from" list by the search text
	 */
	private void createSearchWithinTheList(String text) {
		// Case-insensitive substring match of the trimmed text against whole entries, so the
		// to-label text or a bracket also matches; blank text shows all of fromList.
		list.clear();
		if (!TextUtils.isEmpty(text.trim())) {
			List<String> mSearchList = new ArrayList<String>();
			int listSize = fromList.size();
			for (int i = 0; i < listSize; i++) {
				String mfrom = fromList.get(i);
				if(mfrom.toLowerCase().contains(text.trim().toLowerCase())){
					mSearchList.add(mfrom);
				}
			}
			list.addAll(mSearchList);
			mSearchList.clear();
		}else{
			list.addAll(fromList);
		}
		mAdapter.notifyDataSetChanged();
	}

	View.OnClickListener imgDelListClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hiding the stub returns the fragment to database search, so the rows are rebuilt
			// from the current text.
			delRow.setOnClickListener(null);
			deleteRowStub.setVisibility(View.GONE);
			createSearchList(edtSearchText.getText().toString());

		}
	};
	/** @Method updateSearchListBasedOnFrom
	 *
	 * @purpose  update From List Based On From
	 */
	private void updateSearchListBasedOnFrom(String fromValue) {
		// If the query returns no rows, fromList keeps the previous choice's entries and they are
		// shown again; an empty fromValue leaves list empty.
		list.clear();
		if (!TextUtils.isEmpty(fromValue)) {
			String mfrom;
			Cursor cursor =mDb.getFromSearchListValue(fromValue);
			if (cursor != null && cursor.getCount() != 0) {
				fromList.clear();
				while (cursor.moveToNext()) {
					// fromPosition and the tap handler parse exactly this shape, e.g. "To metre
					// [m]" for a label "To".
					mfrom = getResources().getString(R.string.to) +" "+cursor.getString(cursor.getColumnIndex("key"))+" ["
							+ cursor.getString(cursor.getColumnIndex("shourtcut"))+"]";
					fromList.add(mfrom);
				}
			}
			if (cursor != null) cursor.close();
			list.addAll(fromList);
		}
		mAdapter.notifyDataSetChanged();
	}

	TextWatcher edtTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The stub's visibility selects between filtering fromList and querying the database.
			if(deleteRowStub.getVisibility() == View.VISIBLE){
				createSearchWithinTheList(s.toString());
			}else{
				createSearchList(s.toString());
			}
			

		}
	};



	private void handleDelViewStub(int visibility) {
		deleteRowStub.setVisibility(visibility);
		// The delete image is looked up each time the stub is shown and gets the listener that
		// leaves this mode.
		delRow = getActivity().findViewById(R.id.img_list_row_del);
		delRow.setOnClickListener(imgDelListClickListener);
	}
	
	private int fromPosition(String source) {

		// An entry without '[' makes parts[1] throw; the exception ends the loop and, like no
		// match, yields 0.
		try {
			for (String e : fromList) {
				// The "to" label is dropped and the rest is split at "[". Part 0 is
				// compared with the name, and part 1, which keeps its "]", is compared with source
				// + "]".
				String parts[] = e.substring(getResources().getString(R.string.to).length(), e.length()).split("\\[");
				String name = parts[0].trim();
				String shortcut = parts[1].trim();

				if (name.equals(source) || shortcut.equals(source+"]")) {
					return fromList.indexOf(e);
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

}

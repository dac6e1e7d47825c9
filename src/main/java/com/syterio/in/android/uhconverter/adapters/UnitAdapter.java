/*
 * Shows unit entries from a list either as grid cells or as list rows, with a favourite star whose
 * drawable comes from getFavImageResource. The theme read in the constructor only feeds that
 * drawable choice. In "list" mode tapping the star flips the favourite flag in the database
 * through UnitConverter, in the UnitListDO held in memory and on screen, then shows a confirmation
 * dialog; the other modes only display the flag.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.dto.UnitListDO;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.List;

public class UnitAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UnitListDO> listOfUnits;
	private String mViewType;
	private String tableName;
	private int themeType;

	public UnitAdapter(Context mContext, List<UnitListDO> listOfUnits,
			String viewtype, String tablename) {
		this.mContext = mContext;
		// Any stored THEME_TYPE other than 0, for example 2, is folded into theme 1, so themeType
		// is only ever 0 or 1.
		SharedPreferences spTheme = mContext.getSharedPreferences(
				"UHC_Prefrences", Context.MODE_PRIVATE);
		int storedPrefType = spTheme.getInt("THEME_TYPE",
				0);
		if (storedPrefType == 0) {

			themeType = 0;
		} else {

			themeType = 1;
		}

		this.mInflater = LayoutInflater.from(mContext);
		this.listOfUnits = listOfUnits;
		this.mViewType = viewtype;
		this.tableName = tablename;
	}

	@Override
	public int getCount() {
		return listOfUnits.size();
	}

	@Override
	public Object getItem(int position) {
		return listOfUnits;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The view type is matched ignoring case here, so "Grid" picks the grid layout and its
			// own favourite image id.
			if (mViewType.equalsIgnoreCase("grid")) {
				convertView = mInflater.inflate(R.layout.unit_grid, null);
				holder.fav = convertView
						.findViewById(R.id.imgGridfav);
			} else {
				convertView = mInflater.inflate(R.layout.unit, null);
				holder.fav = convertView
						.findViewById(R.id.imglistFav);
			}
			holder.text = convertView.findViewById(R.id.unit_name);
			holder.icon = convertView.findViewById(R.id.unitImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UnitListDO unitObj = listOfUnits.get(position);
		holder.text.setText(unitObj.getUnitName());
		holder.icon.setImageResource(unitObj.getUnitIcon());
		
		// Grid cells show the star only for favourites, while every other view type always shows
		// it.
		if (mViewType.equalsIgnoreCase("grid")) {
			updateGridFavStatus(unitObj, holder.fav);
		}else{
			holder.fav.setVisibility(View.VISIBLE);
			updateFavStatus(unitObj, holder.fav);
			// This check is case-sensitive, so a type such as "LIST" gets the list layout and star
			// but no click handler; a fresh listener is attached on each bind, so it holds the
			// position of the item now shown.
			if (mViewType.equals("list")) {
				holder.fav.setOnClickListener(new FavItemClickListener(position,
						convertView));
			}
			
		}
		
		return convertView;
	}

	/**
	 * Handles a tap on a list row's star for the item at the position captured when the row was
	 * bound.
	 */
	private class FavItemClickListener implements OnClickListener {
		private int position;

		public FavItemClickListener(int position, View convertView) {
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			// A new UnitConverter is built on every tap for the table given to the adapter.
			UnitConverter unitDb = new UnitConverter(mContext, tableName);
			UnitListDO unit = listOfUnits.get(position);
			// Only a status of 0 counts as not favourite, so any other stored value, for example
			// 2, is switched to 0 on the next tap.
			if (unit.getFavStatus() == 0) {
				unitDb.updateUnitFav(unit.getUnitName(), 1);
				((ImageView) v)
						.setImageResource(getFavImageResource(themeType, 1));
				// The in-memory item is updated too, so the next bind of this row draws the new
				// state without reloading the list.
				unit.setFavStatus(1);
				Utils.cretaeCustomDialogForDisclaimer(
						unit.getUnitName(),mContext,
						mContext.getResources().getString(R.string.fav_conf_msg)
						);
			} else {
				unitDb.updateUnitFav(unit.getUnitName(), 0);
				((ImageView) v)
						.setImageResource(getFavImageResource(themeType, 0));
				unit.setFavStatus(0);
				Utils.cretaeCustomDialogForDisclaimer(
						unit.getUnitName(),mContext,
						mContext.getResources().getString(R.string.fav_confremove_msg)
						);
			}

		}
	}

	/**
	 * Shows the star on or off from the item's favourite flag, treating any nonzero flag as on.
	 */
	private void updateFavStatus(UnitListDO object, ImageView imgFav) {
		if (object.getFavStatus() == 0) {
			imgFav.setImageResource(getFavImageResource(themeType, 0));
		} else {
			imgFav.setImageResource(getFavImageResource(themeType, 1));
		}
	}
	/**
	 * Non-favourites are removed from the grid cell with GONE, so they take no space rather than
	 * only being hidden.
	 */
	private void updateGridFavStatus(UnitListDO object, ImageView imgFav) {
		if (object.getFavStatus() == 0) {
			imgFav.setImageResource(getFavImageResource(themeType, 0));
			imgFav.setVisibility(View.GONE);
		} else {
			imgFav.setVisibility(View.VISIBLE);
			imgFav.setImageResource(getFavImageResource(themeType, 1));
			
		}
	}
	
	//get drawable id for the favourite icon; every theme uses the same icons
	public int getFavImageResource(int themeType, int favStatus){
	int FavResource;
		
		if (favStatus == 0) {
			switch (themeType) {
			case 0:
				FavResource = R.drawable.list_fav_off;
				break;

			default:
				FavResource = R.drawable.list_fav_off;
				break;

			}
		} else {
			switch (themeType) {
			case 0:
				FavResource = R.drawable.list_fav_on;
				break;

			default:
				FavResource = R.drawable.list_fav_on;
				break;

			}
		}
		return FavResource;
	}

	class ViewHolder {
		TextView text;
		ImageView icon;
		ImageView fav;
	}

}

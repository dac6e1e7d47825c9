/*
 * Renders a history list that mixes date section headers with conversion entries. getItemViewType
 * sorts rows into two kinds, getView inflates and fills the layout for that kind, and getColor
 * picks a header background from the date label.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.dto.HistoryEntryItem;
import com.syterio.in.android.uhconverter.dto.HistorySectionItem;
import com.syterio.in.android.uhconverter.utils.HistoryItem;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<HistoryItem>{

	private Context mContext;
	private List<HistoryItem> listItem;
	private LayoutInflater inflater;
	

	public HistoryAdapter(Context context, int textViewResourceId, List<HistoryItem> objects) {
		super(context, textViewResourceId, objects);
		listItem = objects;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
			 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new holder gets only the fields of the layout it was inflated for: txtDate for
		// headers, and txtFrom, txtTo and txtTime for entries.
		ViewHolder viewHolder = null;
		if(convertView!=null)
			viewHolder = (ViewHolder) convertView.getTag();
		else{
			viewHolder = new ViewHolder();
			if(listItem.get(position).isSection()){
				convertView = inflater.inflate(R.layout.history_list_header, null);
				viewHolder.txtDate = convertView.findViewById(R.id.txt_header);
			}else{
				convertView = inflater.inflate(R.layout.history_list_row, null);
				viewHolder.txtFrom = convertView.findViewById(R.id.txt_from);
				viewHolder.txtTo   = convertView.findViewById(R.id.txt_to);
				viewHolder.txtTime = convertView.findViewById(R.id.txt_time);
			}
			convertView.setTag(viewHolder);
		}
		HistoryItem data = listItem.get(position);
		if (data.isSection()) {
			String date = ((HistorySectionItem) data).getSection();
			viewHolder.txtDate.setText(date);
			viewHolder.txtDate.setBackgroundColor(getColor(date));            
		} else {
			// The "$" is escaped because split takes a regex. Each value needs at least two parts,
			// so "12$mm" shows a bold 12 above mm, and a value with no "$" throws
			// ArrayIndexOutOfBoundsException.
			String[] fromSplit = ((HistoryEntryItem) data).getFromVal().split("\\$");
			String[] toSplit   = ((HistoryEntryItem) data).getToVal().split("\\$");
			viewHolder.txtFrom.setText(Html.fromHtml("<b>" +fromSplit[0] + "</b><br>" + fromSplit[1] ));
			viewHolder.txtTo.setText(Html.fromHtml("<b>" + toSplit[0] + "</b><br>" + toSplit[1] ));
			viewHolder.txtTime.setText(((HistoryEntryItem) data).getTime());
		}

		return convertView;
	}
	
private int getColor(String date) {
		
		// Labels are matched case-insensitively in English and German, so today and yesterday get
		// their own colours. Every other label, empty included, gets date_bg.
		if(date.equalsIgnoreCase("Today") || date.equalsIgnoreCase("Heute"))
			return mContext.getResources().getColor(R.color.today_bg);
		else if(date.equalsIgnoreCase("Yesterday") || date.equalsIgnoreCase("Gestern")){
			return mContext.getResources().getColor(R.color.yesterday_bg);
		}else if(date.equalsIgnoreCase(""))
			return mContext.getResources().getColor(R.color.date_bg);
		else
		return mContext.getResources().getColor(R.color.date_bg);

		}

@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are type 1 and entries type 0, within the two types reported above. The list
		// then hands back only a recycled view of the same kind, so the tag's holder has the
		// fields getView reads.
		return listItem.get(position).isSection()?1:0;
	}

	static class ViewHolder {
		TextView txtSection;
		TextView txtTo;
		TextView txtFrom;
		TextView txtTime;
		TextView txtDate;
	}


}

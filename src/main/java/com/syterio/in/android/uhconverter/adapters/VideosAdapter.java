/*
 * Shows a list of videos parsed from a JSON answer, each row with a title over a translucent strip
 * and a thumbnail loaded by ImageDownloader. The constructor parses the JSON at once into the
 * static mylist, which every instance shares, so building a new adapter clears and refills the
 * data any other instance reads. getCount and getView read that shared list by position, and the
 * MEDIAURL and VIDEO_DESC entries are kept there for other code to use.
 */
package com.syterio.in.android.uhconverter.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterio.in.android.uhconverter.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class VideosAdapter extends BaseAdapter
       {
	private Context mContext;
	private LayoutInflater mInflater;
	private String json = null;
	
	
	private Document doc = null;
	
	/**
	 * One downloader per adapter, which loads the thumbnail URL of each bound row into its
	 * ImageView.
	 */
	private ImageDownloader imageDownloader = new ImageDownloader();
	private HashMap<String, String> map;
	// Initializes the below variables with respective key values
		public static final String IMGURL = "IMGURL";
		public static final String TITLE = "TITLE";
		public static final String MEDIAURL = "MEDIAURL";
		public static final String VIDEO_DURATION = "VIDEO_DURATION";
		public static final String VIDEO_DETAILS_IMGURL = "VIDEO_DETAILS_IMGURL";

		public static final String VIDEO_DESC = "VIDEO_DESC";
		// Parsed videos, one HashMap per video
		public final static ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();


		public VideosAdapter(Context context,String json, Document doc)
		{
			mContext = context;
			this.json = json;
			this.doc = doc;
			// Parsing runs before the inflater is set, and its return value leaves the map field
			// holding the last parsed video's map, or null when none parsed.
			map = parseVideos();
			mInflater = LayoutInflater.from(context);
			
		}

		@Override
		public int getCount() {
			// The count comes from the static list, so it reflects whichever adapter parsed last.
			return VideosAdapter.mylist.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands as the item, since the data lives in the static list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.video_row, null);
				holder = new ViewHolder();
				holder.text = convertView.findViewById(R.id.videotitle);
				holder.icon = convertView.findViewById(R.id.videoimg);
				holder.titleLayout = convertView.findViewById(R.id.title_ly);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The strip drawable is fetched on every bind, and alpha 180 of 255 makes it about 70
			// percent opaque so the thumbnail shows through.
			Drawable d = mContext.getResources().getDrawable(R.drawable.video_txt_bg);
			d.setAlpha(180);
			holder.titleLayout.setBackground(d);
			holder.text.setText(VideosAdapter.mylist.get(position).get(TITLE));
			imageDownloader.download(VideosAdapter.mylist.get(position).get(IMGURL), holder.icon);
             
			return convertView;
		}


		class ViewHolder {
			TextView text;
			ImageView icon;
			TextView textDuration;
			LinearLayout titleLayout;
		}
		
		/**
		 * Reads items[i].snippet: title, description, thumbnails.high.url and resourceId.videoId.
		 * A JSONException stops parsing at that item, and earlier items stay in the list; an answer
		 * without an items array leaves the list empty.
		 */
		private HashMap<String, String> parseVideos() 
		{  
			 
		        // Clears the list in each run when new results
		        // are parsed        
			VideosAdapter.mylist.clear();
		        
				JSONArray items;
				try {
					items = new JSONObject(json).getJSONArray("items");

					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);

						JSONObject snippet = item.getJSONObject("snippet");

						String title = snippet.getString("title");

						String videoDesc = snippet.getString("description");
						
						String imgUrl = snippet.getJSONObject("thumbnails").getJSONObject(
								"high").getString("url");
						
						String videoId = snippet.getJSONObject("resourceId").getString("videoId");

						// The field is reassigned for each item, so after the loop it points at
						// the last video's map.
						map = new HashMap<String, String>();
						map.put(TITLE, title);
						map.put(IMGURL, imgUrl);
						// Despite its key name, MEDIAURL stores the video id, not a full URL.
						map.put(MEDIAURL, videoId);
						map.put(VIDEO_DESC, videoDesc);

						VideosAdapter.mylist.add(map);
					}
				} catch (JSONException e) {
				}
				return map;      
		    }
		

		
	}

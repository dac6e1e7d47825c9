/*
 * Refreshes the stored currency data in the background and reports the outcome with toasts.
 * onPreExecute shows a notice on the UI thread. doInBackground downloads JSON from the first URL
 * argument and passes it to Utils.parseYQLJSONFile. onPostExecute turns the returned status string
 * into a success or failure toast. On success, if an activity was given to the two-argument
 * constructor, the activity is cast to UnitConversion and its unit list is rebuilt.
 */
package com.syterio.in.android.uhconverter.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.UnitConversion;

import java.util.Date;

public class CurrencyUpdates extends AsyncTask<String, Integer, String> {
    private static final String TAG = "CurrencyUpdates";

    private Context mContext;
    private AppCompatActivity mActivity;

    public CurrencyUpdates(Context context) {
        mContext = context;
    }

    /**
     * The activity must be a UnitConversion, because onPostExecute casts it on success.
     */
    public CurrencyUpdates(Context context, AppCompatActivity activity) {
        mContext = context;
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.currency_update_msg),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Text toasts have no view on current Android (API 30+), so there is nothing to style there.
        if (toast.getView() != null) {
            TextView tv = toast.getView().findViewById(android.R.id.message);
            tv.setTypeface(Typeface.MONOSPACE);
        }
        toast.show();
    }

    @Override
    protected String doInBackground(String... sUrl) {
        // Outcome strings are "Success", "fail" for a null or empty download or a rejected parse,
        // and "Failed to post" for any thrown exception; onPostExecute matches the two failure
        // strings exactly.
        String ret = "fail";
        try {
            ret = Utils.downloadCurrencyJSONFile(sUrl[0]);
            Log.e("AK_r", ret);

            if(ret != null  &&  !ret.isEmpty()) {

                if (!Utils.parseYQLJSONFile(mContext, ret)) {
                    return "fail";
                }
            }else{
                return "fail";
            }

            return "Success";
        } catch (Exception e) {
            return "Failed to post";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = null;
        if (!result.equals("fail") && !result.equals("Failed to post")) {

            // The hh pattern gives a 12-hour clock with no AM/PM marker, so an update at 2 pm
            // shows 02.
            CharSequence cs = DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date().getTime());
            toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.last_updated) + cs, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            if (mActivity != null) {
                ((UnitConversion) mActivity).createUnitsList();
            }
        } else {
            toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.updation_fail), duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}

/*
 * Static helpers for the converter app: number formatting and input checks, time-zone offset and
 * day labels, date labels, drawable lookup by name, dialogs, network checks, Google Analytics
 * hits, and currency rates. For currency rates, downloadCurrencyJSONFile fetches a JSON text with
 * a bearer token, and parseYQLJSONFile writes each entry of a "quotes" object into the
 * UnitConverter table for the device language. Two static fields, the wheel-view distance and the
 * Messenger, are process-wide state that callers set and read through their accessor pairs. Most
 * methods need a Context only to reach resources or system services.
 */
package com.syterio.in.android.uhconverter.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syterio.commoncomponents.tokenservice.TokenService;
import com.syterio.in.android.uhconverter.R;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * One Messenger is shared by all callers; each call to setHandlerMessenger replaces the
     * previous one.
     */
    private static Messenger mMessenger;
    /**
     * Both timeouts are in milliseconds, so 15000 is 15 seconds.
     */
    public final static  int CONNECTION_TIMEOUT = 15000;
    public final static   int READ_TIMEOUT = 15000;
    public final static    String REQUEST_METHOD = "GET";

    /**
     * Instance method, so it needs a Utils object. Keys come out in the map's insertion order
     * because a LinkedHashMap iterates that way, and an empty map gives an empty array.
     */
    public String[] getHardnessTableName(LinkedHashMap<String, String> linked){
        String[] names = new String[linked.size()];
        int i = 0;
        for(String key : linked.keySet()){
            names[i] = key;
            i++;
        }
        return names;

    }

    /**
     * Scans every element and keeps the one with the smallest absolute difference. The strict "<"
     * keeps the first of equal candidates: for target 5 and list [3, 7, 6] the differences are 2,
     * 2, 1, so 6 is returned. An empty list returns targetValue itself.
     */
    public static double getClosestValue(double targetValue, List<Double> list) {
        double temp = Double.MAX_VALUE;
        double value = targetValue, current;
        for (Double d : list) {
            current = Math.abs(d - targetValue);
            if (current < temp) {
                temp = current;
                value = d;
            }
        }
        return value;
    }


    /**
     * Shows a borderless dialog with two messages and closes it by itself about one second later,
     * with no user action.
     */
    public static void cretaeCustomDialogForDisclaimer(String message,Context act, String msg) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fav_conformation_dialog);

        TextView txt_dimension = dialog.findViewById(R.id.txt_dimension);
        // Four spaces on each side pad the text inside its background.
        txt_dimension.setText("    "+message+"    ");

        TextView txt_fav_msg = dialog.findViewById(R.id.fav_msg);
        txt_fav_msg.setText("    "+msg+"    ");

        Drawable background = act.getResources().getDrawable(R.drawable.fav_dialog_bg);
        // Alpha runs from 0 to 255, so 180 leaves the background about 70% opaque.
        background.setAlpha(180);
        txt_dimension.setBackground(background);

        dialog.show();

        // Runs for 1000 ms with 10 ms ticks that do nothing; only onFinish matters, and it cancels
        // the dialog.
        final CountDownTimer timer = new CountDownTimer(1000, 10) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                dialog.cancel();
            }
        };
        timer.start();
    }

    /**
     * Returns false for null, empty or any text that Double.parseDouble rejects, such as "abc" or
     * "1.2.3", since the exception is caught. A parseable value such as "12.5" returns true.
     */
    public static boolean validateEditText(String value) {
        boolean result = true;
        try {
            if (value != null && !TextUtils.isEmpty(value)) {
                Double doubleValue = Double.parseDouble(value);
                if (Double.isNaN(doubleValue)) {
                    if(value.equals("0.") || value.equals(".")){
                        result = false;
                    } else if(value.equals("0")){
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static boolean isHardwareButton(Context context) {
        // True when the device has a physical menu key.
        return ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * Uses US symbols and no grouping, so the decimal point is always "." and 12345.6 stays
     * "12345.6". Exact zero short-circuits to "0". Values whose integer part is zero keep up to 6
     * fraction digits, so 0.1234567 gives "0.123457". Other values keep up to 4, so 12.345678
     * gives "12.3457". Trailing zeros are dropped.
     */
    public static String formatDecimalValue(double value) {
        if(value == 0.0){
            return "0";
        }
        try {
            NumberFormat formatter = NumberFormat.getInstance(Locale.US);
            formatter.setGroupingUsed(false);
            // The int cast truncates toward zero, so negatives between -1 and 0, such as -0.5,
            // also take the 6-digit branch.
            if(((int)value == 0)){
                formatter.setMaximumFractionDigits(6);

                return formatter.format(value);
            } else{
                formatter.setMaximumFractionDigits(4);
                return formatter.format(value);
            }
        } catch (Exception e){
            return value+"";
        }
    }

    /**
     * Copies every map entry into a new JSONObject as a string property; a JSONException from put
     * propagates to the caller.
     */
    public static JSONObject getJson(HashMap<String, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    /**
     * True if either source reports a connection. One source is the active network being connected
     * or connecting. The other is Wi-Fi being enabled with an assigned IP address.
     */
    public static boolean isNetworkAvailable(Context context){
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        boolean isWifiExist = false;
        // Check if wifi or mobile network is available or not. If any of them is
        // available or connected then it will return true, otherwise false;

        ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // An IP address of 0 means Wi-Fi has no address yet, so enabled but unassociated Wi-Fi
        // does not count.
        if((wifi.isWifiEnabled() && wifi.getConnectionInfo() != null && wifi.getConnectionInfo().getIpAddress() != 0))
            isWifiExist = true;
        return (
                ( activeNetwork != null &&  activeNetwork.isConnectedOrConnecting())
                        ||
                        (isWifiExist)
        );

    }

    /**
     * Looks up a drawable resource by name and returns null when the name is empty or no match
     * exists. It tries the lowercased name first and then the same name with "1" appended, so
     * "Meter" tries "meter" and then "meter1".
     */
    public static Drawable getImageName(String name, Context context){
        if(TextUtils.isEmpty(name)){
            return null;
        }
        Drawable drawable = null;
        // Locale.ENGLISH keeps the lowercasing independent of the device language, because
        // resource names are lowercase ASCII.
        int resourceId = context.getResources().getIdentifier(name.toLowerCase(Locale.ENGLISH), "drawable", context.getPackageName());
        if(resourceId == 0){
            resourceId = context.getResources().getIdentifier(name.toLowerCase(Locale.ENGLISH)+"1", "drawable", context.getPackageName());
        }
        if(resourceId != 0){
            drawable  = context.getResources().getDrawable(resourceId);
        }
        return drawable;
    }

    /**
     * Uses the same two-step name lookup as getImageName but returns the resource ID, with 0
     * meaning no match or an empty name.
     */
    public static int getImageResourceID(String name, Context context){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        int resourceId = 0;
        resourceId = context.getResources().getIdentifier(name.toLowerCase(Locale.ENGLISH), "drawable", context.getPackageName());
        if(resourceId == 0){
            resourceId = context.getResources().getIdentifier(name.toLowerCase(Locale.ENGLISH)+"1", "drawable", context.getPackageName());
        }
        return resourceId;
    }

    /**
     * Always returns false; the Context is not read.
     */
    public static boolean isApiVersion(Context context) {
        return false;
    }

    /**
     * Process-wide value written by setWheelViewTranslationDistance and read by
     * getWheelViewTranslationDistance; it is 0 until first set.
     */
    private static int distance;

    /**
     * Gives the offset of toTZ relative to fromTZ at the current moment, each zone's daylight
     * saving at that moment included.
     */
    public static String getElapsedTime(TimeZone fromTZ, TimeZone toTZ, Context context){

        Date now = new Date();


        long offset;




        offset = toTZ.getOffset(now.getTime()) - fromTZ.getOffset(now.getTime());



        // Raw offsets of +1h and +5h30 with no daylight time give 16,200,000 ms, which is 16200 s:
        // hours 4, remainder 1800 s, minutes 30, shown as "+4h 30m". A negative offset puts "-"
        // before the hours, 0 included, and none on the minutes, as in "-3h 30m" or "-0h 15m".
        long time = offset/1000;
        // Java's / and % truncate toward zero, so both parts keep the sign: -12,600,000 ms gives
        // time -12600, hours -3, s -1800, minutes -30.
        long hours = time/3600;
        long s = time%3600;
        long minutes =s/60;




        String offsetTime="";
        // The sign comes from offset rather than hours because an offset of -15 minutes truncates
        // hours to 0, which has no sign.
        if(offset < 0){
            offsetTime=offsetTime + "-" + Math.abs(hours);
        }else{
            offsetTime=offsetTime +  "+" + hours;
        }
        offsetTime=offsetTime+"h "+ String.valueOf(minutes).replace("-","")+"m";


        // The offset text is passed as the format argument of the from_local string.
        return context.getResources().getString(R.string.from_local,offsetTime);
    }


    /**
     * Maps hours 0 to 23 onto a 12-hour clock: 0 and 12 become 12, 13 becomes 1, 23 becomes 11.
     */
    public static long convert24HoursTo12Hours(long hour){
        hour=hour%12;
        return hour==0?12:hour;
    }


    /**
     * A new formatter's calendar holds a time 80 years back, so both calendars are set to the
     * current instant; setting a zone makes each calendar report the day in that zone. Returns
     * yesterday when the target zone's date is before the source's, and tomorrow when it is after.
     */
    public static String getDay(TimeZone fromTimeZone, TimeZone toTimeZone,Context context){

        SimpleDateFormat fzonesdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z");
        fzonesdf.setTimeZone(fromTimeZone);
        SimpleDateFormat tzonesdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z");
        tzonesdf.setTimeZone(toTimeZone);
        Calendar fcal = fzonesdf.getCalendar();
        Calendar tcal = tzonesdf.getCalendar();
        fcal.setTimeInMillis(System.currentTimeMillis());
        // The target calendar copies the source's instant, so both zones are read at exactly the
        // same moment.
        tcal.setTimeInMillis(fcal.getTimeInMillis());
        // The year counts before the day of year, so December 31 comes before January 1.
        int fday = fcal.get(Calendar.YEAR) * 1000 + fcal.get(Calendar.DAY_OF_YEAR);
        int tday = tcal.get(Calendar.YEAR) * 1000 + tcal.get(Calendar.DAY_OF_YEAR);
        // For example, at 23:30 UTC with UTC as source and a +1h target zone, the target is
        // already on the next day, so tomorrow is returned.
        if(fday>tday){
            return context.getResources().getString(R.string.yesterday);
        }else if(fday<tday){
            return context.getResources().getString(R.string.tomorrow);
        }else{
            return context.getResources().getString(R.string.today);
        }

    }

    /**
     * Null or empty input gives "". Input longer than lengthlimit is cut to its first maxLength-3
     * characters plus "...", so the result is maxLength long: a 20-character input with maxLength
     * 10 and lengthlimit 12 becomes 7 characters plus "...". maxLength must be at least 3 and
     * maxLength-3 no more than the input length, or subSequence throws IndexOutOfBoundsException.
     */
    public static String elipsize(String input, int maxLength,int lengthlimit){
       if(TextUtils.isEmpty(input)){
           return "";
       }
        if(input.length()>lengthlimit){
            CharSequence sb=input.subSequence(0,maxLength-3);
            return sb+"...";
        }
        return input;
    }

    /**
     * Scale is the physical horizontal density over 160, and the result is rounded to a whole
     * number. At xdpi 320 the scale is 2, so 15 px gives round(7.5) = 8.
     */
    public static float pxToDp(float px, Context context){
        float scale = context.getResources().getDisplayMetrics().xdpi/160.0F;
        return Math.round(px / scale);
    }

    /**
     * The inverse of pxToDp with the same xdpi-based scale: at xdpi 320, 10 dp gives 20.
     */
    public static float dpToPx(float dp, Context context){
        float scale = context.getResources().getDisplayMetrics().xdpi/160.0F;
        return Math.round(dp * scale);
    }

    /**
     * Shows a non-cancelable "no network" alert whose OK button only closes it, and applies the
     * bundled Libre Franklin font to the title, message and buttons.
     */
    public static void createDialog(Context context){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getResources().getString(R.string.no_network_available));
        alertDialog.setMessage(context.getResources().getString(R.string.no_connection_try_later))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        final AlertDialog dialog = alertDialog.create();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/librefranklin_regular.ttf");
        // The message, title and button views are looked up after show(), because the alert builds
        // its views when it is shown.
        dialog.show();
        TextView textView = dialog.findViewById(android.R.id.message);
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTypeface(font);
        negativeButton.setTypeface(font);
        TextView titleView=dialog.findViewById(R.id.alertTitle);
        titleView.setTypeface(font,Typeface.BOLD);
        textView.setTypeface(font);


    }


    /**
     * examDate must match "yyyy-MM-dd", or a ParseException is thrown. Returns yes_his when it is
     * the day before today and today_his on the same day. Any other date gets the
     * formatDate text.
     */
    public static String compareDate(Activity activity,String examDate) throws ParseException{

        String strDateFormatLocal = "yyyy-MM-dd";
        //e.g yyyy-mm-dd is the reasult of parsing String

        String currentDateString = "";
        SimpleDateFormat stringToDateFormatter = new SimpleDateFormat(strDateFormatLocal);
        Date examDateTemp = stringToDateFormatter.parse(examDate);// parse String to Date
        SimpleDateFormat dateToStringFormat = new SimpleDateFormat(strDateFormatLocal);
        // Formatting now and parsing it back drops the time of day, so currentDate is today's
        // local midnight, the same as the parsed exam date.
        currentDateString = dateToStringFormat.format(new Date());//format Date to String
        SimpleDateFormat currentDateFormatter = new SimpleDateFormat(strDateFormatLocal);
        Date currentDate = currentDateFormatter.parse(currentDateString);// parse String to Date

        // Each calendar is read after its formatter's parse, which leaves it at that parsed
        // midnight.
        Calendar examDay = stringToDateFormatter.getCalendar();
        Calendar now = currentDateFormatter.getCalendar();

        // Whole days between the two midnights; rounding absorbs a daylight saving hour.
        int diffcalculator=(int)Math.round((now.getTimeInMillis() - examDay.getTimeInMillis()) / 86400000.0);
        // An exam date two days back gives 2, and a future date gives a negative count; both fall
        // through to formatDate.
        if(diffcalculator==1){
           return  activity.getResources().getString(R.string.yes_his);
        }else if(diffcalculator==0){
           return  activity.getResources().getString(R.string.today_his);
        }else {
            return formatDate(examDate);

        }
    }

    /**
     * Empty input returns ""; otherwise the "yyyy-MM-dd" text is reformatted.
     */
    public static String formatDate(String event_date) {
        String formatted_date ="";
        if(!event_date.isEmpty()) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date my_date = null;
            try {
                my_date = originalFormat.parse(event_date);
            } catch (ParseException e) {
            }
            // Gives the day, the full month name in the default locale, a comma and the year, with
            // no space after the comma.
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMMM,yyyy", Locale.getDefault());
            formatted_date = targetFormat.format(my_date);
        }
        return formatted_date;
    }

    /**
     * Stores the value in a static field, so every caller in the process sees the latest value.
     */
    public static void setWheelViewTranslationDistance(int distance1){
        Utils.distance =distance1;
    }

    public static int getWheelViewTranslationDistance(){
        return Utils.distance;
    }

    /*For google analytics*/
    public static void prepareAndsendGATrackingInfo(String screenName,Context context, Tracker mtracker, Activity activy) {
        GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(15);//setting the time interval
        GoogleAnalytics.getInstance(context).dispatchLocalHits();
        GoogleAnalytics.getInstance(context).reportActivityStart(activy);
        mtracker.setScreenName("UHConverter"+"/"+screenName+"/");
        mtracker.setAppName("ConverterAppTest");
        mtracker.setAppVersion("3.0");

        mtracker.send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(1, "premiumUser")//custom dimensions
                        .build()
        );
    }
    /*stop google analytics tracking*/
    public static void  stopGATracking(Context context,Activity activity){
        GoogleAnalytics.getInstance(context).reportActivityStop(activity);
    }
    /**
     * Fetches url with a bearer token and returns the response body as text. Any exception is
     * logged and yields null.
     */
    public static String downloadCurrencyJSONFile(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        String result=null;
        try {
            HttpGet httpGet = new HttpGet(url);
            Log.e("AK",url);
            String token ="";
            // The token is requested on the calling thread before the request is sent.
            token=TokenService.getInstance().getToken("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET");
            httpGet.addHeader("Authorization", "Bearer " + token);
            HttpParams httpParameters = new BasicHttpParams();
            // 60000 ms is a 60-second socket read timeout; no connect timeout is set on this
            // request.
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpGet.setParams(httpParameters);

            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            Log.e("AK",httpEntity.toString());
            if (httpEntity != null)
                result = EntityUtils.toString(httpEntity);
        } catch(Exception e){
            Log.e("AK",e.toString());
        }
        // Runs after both success and a caught exception, so the client's connections are released
        // either way.
        httpClient.getConnectionManager().shutdown();

        return result;
    }
    /**
     * The column follows the device language: German, Chinese and Japanese each get their own, and
     * every other language uses the default. Returns false only when the text or its "quotes" object
     * cannot be read; a single unreadable value is skipped.
     */
    public static boolean parseYQLJSONFile(Context context, String result) {
        // Language codes are compared ignoring case.
        Locale locale=Locale.getDefault();
        String unitTableName=UnitConverter.TABLE_NAME_EN;
        if(locale.getLanguage().equalsIgnoreCase("de")){
            unitTableName=UnitConverter.TABLE_NAME_DE;
        }else if(locale.getLanguage().equalsIgnoreCase("zh")){
            unitTableName=UnitConverter.TABLE_NAME_ZH;
        }else if(locale.getLanguage().equalsIgnoreCase("ja")){
            unitTableName=UnitConverter.TABLE_NAME_JA;
        }
        try {
            UnitConverter unitConverter=new UnitConverter(context,unitTableName);
            JSONObject jsonObject= new JSONObject(result);
            JSONObject quotes=  jsonObject.getJSONObject("quotes");
            // Each key of "quotes" is one currency pair whose value is its rate.
            Iterator<String> iterator = quotes.keys();
            while(iterator.hasNext()) {
                String currency = iterator.next();
                try {
                    Object value = quotes.get(currency);
                    // Characters 3 to 5 of the key name the currency, so "USDEUR" stores "EUR".
                    // The value is stored as its string form. A key shorter than six characters
                    // throws StringIndexOutOfBoundsException, which this catch does not handle.
                    unitConverter.updateCurrencyInDB(currency.substring(3,6),String.valueOf(value));

                } catch (JSONException e) {
                }
            }
            // Reached even when every entry was skipped.
            return true;

        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * The currency rates URL: setting CURRENCY_URL, by default the rates server.
     */
    public static String getCurrencyUrl(Context context) {
        return context.getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE).getString("CURRENCY_URL",
                "https://apim.converter.example/public/currencyexchangerates/v1");
    }
    public static void  setHandlerMessenger(Messenger messenger)
    {
        mMessenger=messenger;
    }
    /**
     * Returns null until setHandlerMessenger has been called.
     */
    public static Messenger getHandlerMessenger()
    {
        return mMessenger;
    }
}

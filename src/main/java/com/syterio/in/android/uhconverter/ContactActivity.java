/*
 * Builds the contact screen, which offers sharing the app, emailing support, opening a store
 * search, a web page, a privacy page and a license screen, and puts a custom title in the action
 * bar. onCreate wires the buttons, and every outgoing link first calls Utils.isNetworkAvailable
 * and shows Utils.createDialog instead when the device is offline. The email button goes through
 * customDialog, whose alert message carries a clickable privacy-notice span, and only its OK
 * button fires the mail intent. The tracker fetched in onCreate is used by onStart, and onStop
 * ends tracking. DialogAdapter lists labelled options with icons looked up by resource name.
 */
package com.syterio.in.android.uhconverter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.utils.FontStyle;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Locale;

public class ContactActivity extends BaseActivity {
    private Tracker gaTracker = null;
    private Button btnShare, btnDataPrivacy,license;
    static final String providerName = "facebook";
    ProgressDialog mDialog;
    AlertDialog dialog;

    /**
     * Each focus change clears the window background, so only the layout's own backgrounds are
     * drawn behind the content.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        // The application object must be a GATracker, or this cast throws; the tracker is kept for
        // the onStart call.
        gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);
        SharedPreferences sp_pref = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
        // With no stored LOCALE the value falls back to "en", so on a device set to "fr" the check
        // below compares "en" with "fr" and restarts at SplashScreen.
        String lang=sp_pref.getString("LOCALE","en");
        // Restart from the splash screen when the stored locale no longer matches the device language
        if (!lang.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
           Intent refresh = new Intent(getApplicationContext(), SplashScreen.class);
            // With CLEAR_TOP, an existing SplashScreen in the task is reused and the activities
            // above it are removed.
            refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(refresh);
            finish();
        }
        btnShare = findViewById(R.id.txt_share);
        license=findViewById(R.id.txt_license);
        findViewById(R.id.txt_send_email).setOnClickListener(sendMailClickListener);
        findViewById(R.id.txt_check_out).setOnClickListener(checkOutClickListener);
        findViewById(R.id.txt_visit_web).setOnClickListener(webClickListener);
        btnDataPrivacy = findViewById(R.id.txt_data_privacy);
        license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),LicenseActivity.class));
            }
        });
        // Custom view display must be enabled, or the layout set next is not shown.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        //assign the view to actionbar
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);

        //get text view from actionbar layout
        TextView mTitleTextView = getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_text);


        //set the text of tittle
        mTitleTextView.setText(R.string.menu_contact);

        // The custom view's parent is the support Toolbar; zeroing its insets lets the title use
        // the full bar width.
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
        // The header size from FontStyle is read as scaled pixels, so it follows the user's
        // font-size setting.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);

        btnShare.setOnClickListener(shareBtnClickListener);
        btnDataPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(ContactActivity.this)) {
                    Utils.createDialog(ContactActivity.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The privacy page opens in whatever app handles ACTION_VIEW for that URL.
                    intent.setData(Uri.parse(getString(R.string.gdpr_url)));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Sends a plain-text share through a chooser when online; offline it only shows the network
     * dialog.
     */
    View.OnClickListener shareBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isNetworkAvailable(ContactActivity.this)) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The two strings are joined with no separator, so any spacing must be inside the
                // resources.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app) + getResources().getString(R.string.share_msg));
                sendIntent.setType("text/plain");
                try {
                    // If no app can take the share, the exception is caught and nothing happens.
                    startActivity(Intent.createChooser(sendIntent, "Share with"));
                } catch (android.content.ActivityNotFoundException ex) {
                    // no app available to share with
                }
            } else {
                Utils.createDialog(ContactActivity.this);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen under the menu_contact title, using the tracker set in onCreate, each
        // time the activity becomes visible.
        Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.menu_contact), getApplicationContext(), gaTracker, ContactActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopGATracking(getApplicationContext(), ContactActivity.this);
    }

    View.OnClickListener sendMailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isNetworkAvailable(ContactActivity.this)) {
                Utils.createDialog(ContactActivity.this);
            } else {
                // Online, the mail is not sent directly; customDialog shows the notice first and
                // sends only on OK.
                ContactActivity.this.customDialog();
            }
        }
    };
    View.OnClickListener checkOutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isNetworkAvailable(ContactActivity.this)) {
                Utils.createDialog(ContactActivity.this);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The store search opens with ACTION_VIEW after the same network check.
                i.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Vendor"));
                startActivity(i);
            }
        }
    };
    View.OnClickListener webClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isNetworkAvailable(ContactActivity.this)) {
                Utils.createDialog(ContactActivity.this);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.vendor.example/en/seals"));
                startActivity(i);
            }
        }
    };

    /**
     * Adapter whose row count and labels come from the options array, with the icon for each row
     * found by name in the drawable_array resource.
     */
    public class DialogAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final Context ctx;
        private Drawable mIcon;
        String[] options;
        String[] drawables;


        public DialogAdapter(final Context context, int textViewResourceId,
                             String[] objects) {
            this.ctx = context;
            mInflater = LayoutInflater.from(context);
            this.options = objects;

        }

        public int getCount() {
            return options.length;
        }

        /**
         * Returns the position itself, not the option string.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView text;
            ImageView icon;
        }



        /**
         * Rows are reused: a new view is inflated only when convertView is null, and its
         * ViewHolder is kept in the view tag so later calls skip findViewById.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.provider_options, null);

                holder = new ViewHolder();
                holder.text = convertView.findViewById(R.id.providerText);
                holder.icon = convertView.findViewById(R.id.provider);

                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();
            }

            // drawable_array needs at least as many entries as options; getIdentifier returns 0
            // for an unknown name, and getDrawable(0) throws Resources.NotFoundException.
            final String[] drawableNames = ctx.getResources().getStringArray(R.array.drawable_array);
            int resourceId = ctx.getResources().getIdentifier(
                    drawableNames[position], "drawable", ctx.getPackageName());

            mIcon = ctx.getResources().getDrawable(resourceId);

            holder.text.setText(options[position]);
            holder.icon.setImageDrawable(mIcon);

            return convertView;
        }
    }


    /**
     * Position 0 shows mDialog; the value argument is not read, and other positions do nothing.
     */
    public void Events(int pos, String value) {
        if (pos == 0) {
            mDialog.show();
        }
    }

    /**
     * Builds and shows the pre-mail alert: a message with a privacy link, an OK button that opens
     * a mail intent and a Cancel button that only closes the dialog.
     */
    private void customDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContactActivity.this,R.style.MyAlertDialogStyle);
        SpannableString contentSpanned= new SpannableString(getResources().getString(R.string.send_email_popup_content));
        // The language is read from the device default at each call, not from the stored
        // preference. For the fallback case, a 100-character message gets the span over characters
        // 70 to 84; for "zh" it covers the last 4 characters. A message shorter than the
        // subtracted offset gives a negative start, and setSpan then throws.
        String lang=Locale.getDefault().getLanguage();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link repeats the network check because the dialog can stay open while
                // connectivity changes.
                if (!Utils.isNetworkAvailable(ContactActivity.this)) {
                    Utils.createDialog(ContactActivity.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.privacy_notice_url)));
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link colour and underline are set here, since the message text has no link
                // styling of its own.
                ds.setColor(ContextCompat.getColor(ContactActivity.this, R.color.turquise_blue));
                ds.setUnderlineText(true);
            }
        };
        // The privacy notice link sits at a language-specific position near the end of the text
        if(lang.contentEquals("ja"))
            contentSpanned.setSpan(clickableSpan, contentSpanned.length() - 18, contentSpanned.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       else if(lang.contentEquals("zh"))
            contentSpanned.setSpan(clickableSpan, contentSpanned.length() - 4, contentSpanned.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if(lang.contentEquals("de"))
            contentSpanned.setSpan(clickableSpan, contentSpanned.length() - 21, contentSpanned.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
        contentSpanned.setSpan(clickableSpan, contentSpanned.length() - 30, contentSpanned.length() - 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Message, OK and Cancel are set in one builder chain; the dialog is created from it
        // below.
        builder.setMessage(contentSpanned)
                .setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!Utils.isNetworkAvailable(ContactActivity.this)) {
                            Utils.createDialog(ContactActivity.this);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The type is "plain/text" and the recipient goes in EXTRA_EMAIL as an
                            // array; if no app accepts the intent, the exception is swallowed.
                            intent.setType("plain/text");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                            try {
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // no app available to send the mail with
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        AlertDialog dialog = builder.create();
        // The font is loaded from assets each time the dialog opens and is applied to the message
        // and both buttons.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/librefranklin_regular.ttf");
        // show must come first: the message view and the buttons exist only after the dialog is
        // shown, and before that these lookups return null.
        dialog.show();
        TextView textView = dialog.findViewById(android.R.id.message);
        Button ok= dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel= dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTypeface(type);
        ok.setTypeface(type);
        // Without LinkMovementMethod the ClickableSpan gets no clicks; the transparent highlight
        // removes the coloured block drawn when the link is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTypeface(type);
    }
}

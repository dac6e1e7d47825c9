/*
 * Computes any one of four linked values (beginning value, ending value, number of years and
 * growth rate in percent) from the other three, using ending = beginning × (1 + rate/100)^years.
 * Each field has its own text watcher. Once three fields hold text, the watcher of the field just
 * edited marks the still-empty field as derived in formula, disables it and calls calculation,
 * which writes the result with that field's watcher detached. While all four hold text, edits
 * recompute the same derived field, and emptying an input makes enableViews clear and re-enable
 * it. Input comes from CustomKeyboard, and the light or dark theme comes from shared preferences
 * and is rechecked in onStart.
 */
package com.syterio.in.android.uhconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.utils.CustomTextWatcher;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * All state is held in instance fields except theme, which is static and so shared by every
 * instance of the activity.
 */
public class CAGRConversion extends BaseActivity {
    /**
     * The four tags are the values formula can hold, each naming the field that is derived;
     * calculation, enableViews and highlightDerivedField compare them case-insensitively.
     */
    private static String BEGINNING="beginning";
    private static String ENDING="ending";
    private static String CAGR="cagr";
    private static String NUMBER="number";
    TextWatcher textWatcher;
    boolean editing=false;
    /**
     * 0 means the light theme and 1 the dark theme, copied from the THEME_TYPE preference in
     * onCreate; onStart compares it with the preference to detect a change made while the activity
     * was away.
     */
    public static int theme;
    SharedPreferences mSharedPref;
    String qtyString;
    /**
     * Names the derived field with one of the tags above, or is empty while no field is derived;
     * set by the watchers and reset by enableViews.
     */
    String formula ="";
    private ImageView imgRefresh, imgShare;
    private TextView txt_begining, txt_ending, txt_number_of_years, txt_cagr;
    private TextView title_cagr;
    private EditText edt_beginning_val, edt_ending_val, edt_number_val, edt_cagr_val;
    /**
     * The field that currently has focus, kept up to date by focusListener, or null when none of
     * the four has it; onKeyUp uses it to choose the field whose sign is toggled.
     */
    private View focusedView;
    /**
     * Created in onCreate before the first call to selectBeginningField; every touch listener and
     * both back-key paths go through it.
     */
    private CustomKeyboard mKeyboardView;
    /**
     * Filled from the application's tracker in onCreate and passed to the tracking call in
     * onStart.
     */
    private Tracker gaTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preference file is read again in onStart, so the name must match in both
        // places.
        mSharedPref = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
        int theme_type = mSharedPref.getInt("THEME_TYPE", 0);
        // setTheme has to run before setContentView inflates the layout. Any stored value other
        // than 0 selects the dark theme and sets theme to 1.
        if (theme_type == 0) {
            theme = 0;
            setTheme(R.style.Theme_light);
        } else {
            theme = 1;
            setTheme(R.style.Theme_dark);
        }

        // When the stored language differs from the device's default language, the splash screen
        // is started with FLAG_ACTIVITY_CLEAR_TOP and this activity finishes. No return follows,
        // so the rest of onCreate still runs.
        String locale = mSharedPref.getString("LOCALE", "en");
        String curLang = Locale.getDefault().getLanguage();
        if (!locale.equalsIgnoreCase(curLang)) {
            Intent i = new Intent(getApplicationContext(),
                    SplashScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        setContentView(R.layout.cagr);
        // getApplication() is cast to GATracker, so the app's Application class has to be that
        // type or this line throws ClassCastException.
        gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);
        // The action bar shows a custom layout whose text is the business string; clearing the
        // toolbar's content insets lets that layout span the full width.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text)).setText(getResources().getString(R.string.business));
        ((Toolbar)(getSupportActionBar().getCustomView().getParent())).setContentInsetsAbsolute(0,0);

        // Views are looked up before any listener is attached to them, so this call must stay
        // ahead of setListeners and the keyboard setup.
        initResourceRef();
        setListeners();
        // The keyboard must exist before selectBeginningField, which shows it immediately. It is
        // created after initResourceRef because it is attached to views from this layout.
        mKeyboardView = new CustomKeyboard(this, R.id.keyboardview,R.xml.keyboard_for_cagr);
        selectBeginningField();
        // Watchers are attached after the first field is selected; from here on every text change
        // in a field runs that field's watcher.
        setWatchListeners();
        clickListeners();
    }
    /**
     * Each field gets its own watcher, and each watcher checks the other three fields to decide
     * which one to derive.
     */
    private void setWatchListeners()
    {
        edt_beginning_val.addTextChangedListener(beginningTextWatcher);
        edt_ending_val.addTextChangedListener(endingTextWatcher);
        edt_number_val.addTextChangedListener(numberTextWatcher);
        edt_cagr_val.addTextChangedListener(cagrTextWatcher);
    }
    /**
     * Undoes a derivation when the inputs no longer support it: the field named by formula is
     * re-enabled, emptied and returned to the plain look. With formula empty, nothing happens
     * except the reset at the end.
     */
    private void enableViews()
    {
         if(formula.equalsIgnoreCase(CAGR))
         {
             edt_cagr_val.setEnabled(true);
             // The watcher is detached while the field is emptied. Otherwise its else branch would
             // call enableViews again while formula still names this field, clearing the field
             // again without end.
             edt_cagr_val.removeTextChangedListener(cagrTextWatcher);
             edt_cagr_val.setText("");
             edt_cagr_val.addTextChangedListener(cagrTextWatcher);
             nonHighLightEdittext(edt_cagr_val);
         }
        else if(formula.equalsIgnoreCase(BEGINNING))
         {
            edt_beginning_val.setEnabled(true);
             edt_beginning_val.removeTextChangedListener(beginningTextWatcher);
             edt_beginning_val.setText("");
             edt_beginning_val.addTextChangedListener(beginningTextWatcher);
             nonHighLightEdittext(edt_beginning_val);
         }
        else if(formula.equalsIgnoreCase(ENDING))
         {
             edt_ending_val.setEnabled(true);
             edt_ending_val.removeTextChangedListener(endingTextWatcher);
             edt_ending_val.setText("");
             edt_ending_val.addTextChangedListener(endingTextWatcher);
             nonHighLightEdittext(edt_ending_val);
         }
        else if(formula.equalsIgnoreCase(NUMBER))
         {
             edt_number_val.setEnabled(true);
             edt_number_val.removeTextChangedListener(numberTextWatcher);
             edt_number_val.setText("");
             edt_number_val.addTextChangedListener(numberTextWatcher);
             nonHighLightEdittext(edt_number_val);
         }
        // Reset last, after the derived field has been cleared, so the next three filled fields
        // choose a derived field afresh.
        formula="";
    }

    /**
     * Returns true for every key, so each key-up is reported as consumed. The back key hides the
     * custom keyboard when it is showing and otherwise finishes the activity.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // key code 45 toggles the sign of the focused field
        if( keyCode==45)
        {
            if(focusedView!=null&&focusedView.getId()==edt_beginning_val.getId())
            {
                setSignValue(edt_beginning_val);
            }
            else if(focusedView!=null&&focusedView.getId()==edt_ending_val.getId())
            {
                setSignValue(edt_ending_val);
            }
            else if(focusedView!=null&&focusedView.getId()==edt_number_val.getId())
            {
                setSignValue(edt_number_val);
            }
            else if(focusedView!=null&&focusedView.getId()==edt_cagr_val.getId())
            {
                setSignValue(edt_cagr_val);
            }

            return true;
        }
        else if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            if (mKeyboardView.isCustomKeyboardVisible()) mKeyboardView.hideCustomKeyboard(); else this.finish();
            return true;
        }
        return true;
    }
    /**
     * Toggles a leading minus and also drops the last character of the text. For example, "12-"
     * becomes "-12" and "-12-" becomes "12". A lone "-" is cleared. Empty text is left unchanged.
     */
    private void setSignValue(EditText edittext)
    {
        String value=edittext.getText().toString();
        if(value.length()==1&&value.charAt(0)=='-')
        {
            edittext.setText("");
            return;
        }
        if(value.length()>0&&value!="0")
        {

            if(value.charAt(0)=='-')
            {
                value=value.subSequence(1,value.length()-1)+"";
            }
            else
            {
                value="-"+value.subSequence(0,value.length()-1);
            }
            // setText runs the field's watcher, so a sign change on an input recomputes the
            // derived field.
            edittext.setText(value);
        }
    }
    /**
     * Runs after every change to the beginning field. The three flags record which of the other
     * fields hold text; the length of editable tells whether this field does.
     */
    private CustomTextWatcher beginningTextWatcher=new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            boolean ending;
            boolean number;
            boolean cagr;
            ending=edt_ending_val.getText().toString().isEmpty()?false:true;
            number=edt_number_val.getText().toString().isEmpty()?false:true;
            cagr=edt_cagr_val.getText().toString().isEmpty()?false:true;

            // All four fields hold text, so a derived field was already chosen; calculation
            // recomputes that same field from the new input and formula stays as it is.
            if(ending&&number&&editable.length()>0&&cagr)
            {
                calculation();
                return;
            }
            // The other two branches follow the same rule: the one field among ending, number and
            // cagr that is still empty becomes derived and is disabled. For example, beginning
            // 100, ending 200 and years 2 with cagr empty sets formula to CAGR and fills cagr with
            // 41.42.
            if(ending&&number&&editable.length()>0)
            {
                edt_cagr_val.setEnabled(false);
                formula =CAGR;
                calculation();
            }
            else if(ending&&cagr&&editable.length()>0)
            {
                edt_number_val.setEnabled(false);
                formula =NUMBER;
                calculation();
            }
            else if(cagr&&number&&editable.length()>0)
            {
                edt_ending_val.setEnabled(false);
                formula =ENDING;
                calculation();
            }
            else
            {
                enableViews();
                formula ="";
            }
        }

    };
    /**
     * Same scheme as the beginning watcher for the ending field: with beginning, number and cagr
     * checked, the one still empty becomes derived.
     */
    private CustomTextWatcher endingTextWatcher=new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

           boolean beginning;
            boolean number;
            boolean cagr;
            beginning=edt_beginning_val.getText().toString().isEmpty()?false:true;
            number=edt_number_val.getText().toString().isEmpty()?false:true;
            cagr=edt_cagr_val.getText().toString().isEmpty()?false:true;

            if(beginning&&number&&editable.length()>0&&cagr)
            {
                calculation();
                return;
            }
            if(beginning&&number&&editable.length()>0)
            {
                edt_cagr_val.setEnabled(false);
                formula =CAGR;
                calculation();
            }
            else if(beginning&&cagr&&editable.length()>0)
            {
                edt_number_val.setEnabled(false);
                formula =NUMBER;
                calculation();
            }
            else if(cagr&&number&&editable.length()>0)
            {
                edt_beginning_val.setEnabled(false);
                formula =BEGINNING;
                calculation();
            }
            else
            {
                enableViews();
                formula ="";
            }
        }

    };
    /**
     * Same scheme for the years field. With beginning and ending filled the rate is derived;
     * otherwise ending or beginning is derived from the rate.
     */
    private CustomTextWatcher numberTextWatcher=new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            boolean beginning;
            boolean ending;
            boolean cagr;
            beginning=edt_beginning_val.getText().toString().isEmpty()?false:true;
            ending=edt_ending_val.getText().toString().isEmpty()?false:true;
            cagr=edt_cagr_val.getText().toString().isEmpty()?false:true;

            if(beginning&&ending&&editable.length()>0&&cagr)
            {
                calculation();
                return;
            }
            if(beginning&&ending&&editable.length()>0)
            {
                edt_cagr_val.setEnabled(false);
                formula =CAGR;
                calculation();
            }
            else if(beginning&&cagr&&editable.length()>0)
            {
                edt_ending_val.setEnabled(false);
                formula =ENDING;
                calculation();
            }
            else if(cagr&&ending&&editable.length()>0)
            {
                edt_beginning_val.setEnabled(false);
                formula =BEGINNING;
                calculation();
            }
            else
            {
                enableViews();
                formula ="";
            }
        }

    };
    /**
     * Same scheme for the rate field. Here the first choice is to derive the number of years,
     * rather than the rate itself.
     */
    private CustomTextWatcher cagrTextWatcher=new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

            boolean beginning;
            boolean ending;
            boolean number;
            beginning=edt_beginning_val.getText().toString().isEmpty()?false:true;
            ending=edt_ending_val.getText().toString().isEmpty()?false:true;
            number=edt_number_val.getText().toString().isEmpty()?false:true;


            if(beginning&&ending&&editable.length()>0&&number)
            {
                calculation();
                return;
            }
            // For example, beginning 100 and ending 121 with years empty derives years; cagr 10
            // then gives log(1.21) / log(1.1) = 2.
            if(beginning&&ending&&editable.length()>0)
            {
                edt_number_val.setEnabled(false);
                formula =NUMBER;
                calculation();
            }
            else if(beginning&&number&&editable.length()>0)
            {
                edt_ending_val.setEnabled(false);
                formula =ENDING;
                calculation();
            }
            else if(number&&ending&&editable.length()>0)
            {
                edt_beginning_val.setEnabled(false);
                formula =BEGINNING;
                calculation();
            }
        else
            {
                enableViews();
                formula ="";
            }
        }

    };


    /**
     * Wires the refresh and share icons. Both act on all four fields at once.
     */
    private void clickListeners() {
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each setText runs that field's watcher. The first, emptying beginning, goes to
                // the else branch, whose enableViews clears the derived field and resets formula;
                // the later ones find formula empty.
                edt_beginning_val.setText("");
                edt_ending_val.setText("");
                edt_number_val.setText("");
                edt_cagr_val.setText("");
                // The derived field was disabled when it was chosen, so all four are re-enabled
                // explicitly.
                edt_beginning_val.setEnabled(true);
                edt_ending_val.setEnabled(true);
                edt_number_val.setEnabled(true);
                edt_cagr_val.setEnabled(true);

                edt_beginning_val.requestFocus();
                edt_beginning_val.setFocusable(true);
                edt_beginning_val.setClickable(true);
                edt_beginning_val.setFocusableInTouchMode(true);
                if(theme==0)
                {
                    setBackground(getBkg(R.drawable.et_selected_bkg),getBkg(R.drawable.et_bkg),getBkg(R.drawable.et_bkg),getBkg(R.drawable.et_bkg));
                }
                else
                {
                    setBackground(getBkg(R.drawable.et_selected_dark_bkg),getBkg(R.drawable.et_dark_bkg),getBkg(R.drawable.et_dark_bkg),getBkg(R.drawable.et_dark_bkg));
                }
                // Beginning gets only its colours reset, so it keeps the selected drawable set
                // just above. nonHighLightEdittext replaces the other three backgrounds with a
                // flat colour.
                nonHighLightBeginning(edt_beginning_val);
                nonHighLightEdittext(edt_ending_val);
                nonHighLightEdittext(edt_number_val);
                nonHighLightEdittext(edt_cagr_val);

            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing happens only when all four fields hold text; otherwise the tap does
                // nothing.
                if(!edt_beginning_val.getText().toString().isEmpty()&&!edt_ending_val.getText().toString().isEmpty()&&
                        !edt_number_val.getText().toString().isEmpty()&&!edt_cagr_val.getText().toString().isEmpty()) {

                    // The field texts are inserted into the HTML exactly as they appear on screen,
                    // under the localised labels.
                    String htmlAsString = "<!DOCTYPE html>"
                            + "<html><body>"
                            + "<br><p><B>=====" + getResources().getString(R.string.cagr) + "=====</B></p><br>"
                            + "<p>" + getResources().getString(R.string.beginning_value) + ":<span> "
                            + "</span>" + edt_beginning_val.getText().toString() + "</p>"
                            + "<p>" + getResources().getString(R.string.ending_value) + ":<span> "
                            + "</span>" + edt_ending_val.getText().toString() + "</p>"
                            + "<p>" + getResources().getString(R.string.number_of_years) + ":<span> "
                            + "</span>" + edt_number_val.getText().toString() + "</p>"
                            + "<p>" + getResources().getString(R.string.cagr) + " (%):<span> "
                            + "</span>" + edt_cagr_val.getText().toString() + "</p>"
                            + "</body></html>";


                    Spanned spanned;
                    // The two-argument Html.fromHtml exists from API 24 (N) onward; older devices
                    // use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(htmlAsString, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml(htmlAsString);
                    }
                    // The styled Spanned is sent as EXTRA_TEXT with type text/html and started
                    // directly, without a chooser.
                    final Intent emailIntent = new Intent();
                    emailIntent.setAction(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, spanned);
                    emailIntent.setType("text/html");
                    startActivity(emailIntent);
                }
            }
        });
    }

    /**
     * Fills the field named by formula from the other three. Each branch drops one trailing '-'
     * from its inputs, stops if any input is then empty, and parses the inputs as doubles. It then
     * formats the result and writes it with that field's watcher detached.
     */
    private void calculation() {
        if(formula.equalsIgnoreCase(CAGR))
        {
            String endingval = edt_ending_val.getText().toString();
            String beginningval = edt_beginning_val.getText().toString();
            String numberval = edt_number_val.getText().toString();
            // The charAt(length - 1) checks assume non-empty text, which holds because the
            // watchers only set a formula, or call here with all four filled, when these fields
            // hold text.
            if(endingval.charAt(endingval.length()-1)=='-')
            {
                endingval=endingval.substring(0,endingval.length()-1);
            }
            if(beginningval.charAt(beginningval.length()-1)=='-')
            {
                beginningval=beginningval.substring(0,beginningval.length()-1);
            }
            if(numberval.charAt(numberval.length()-1)=='-')
            {
                numberval=numberval.substring(0,numberval.length()-1);
            }
            // A field holding only the sign key's '-' has no number yet, so nothing is derived
            // until the sign key has toggled it or a digit follows.
            if(endingval.isEmpty()||beginningval.isEmpty()||numberval.isEmpty()) return;
            // Double.parseDouble throws NumberFormatException for text that is not a number, such
            // as a lone ".".
            double e =Double.parseDouble(endingval);
            double b =Double.parseDouble(beginningval);
            double n =Double.parseDouble(numberval);
            // Rate in percent is 100 × ((e / b)^(1 / n) − 1). For example, b 100, e 200 and n 2
            // give 100 × (1.41421 − 1) = 41.42.
            double cagr_value = 100 * (Math.pow((e / b), (1 / n)) - 1);
            // The pattern keeps at most two fraction digits and drops trailing zeros, so 41.42135
            // becomes "41.42" and 100.0 becomes "100". The separators follow the default locale.
            String output_value = "" + new DecimalFormat("######.##").format(cagr_value);
            // Detached while writing. Otherwise the cagr watcher would see all four fields filled
            // and call calculation again, which would write again without end.
            edt_cagr_val.removeTextChangedListener(cagrTextWatcher);
            edt_cagr_val.setText(output_value);
            // The highlight marks the field as computed; highlightDerivedField re-applies it after
            // touch listeners reset backgrounds.
            highLightEdittext(edt_cagr_val);
            edt_cagr_val.addTextChangedListener(cagrTextWatcher);
        }
        else if(formula.equalsIgnoreCase(BEGINNING))
        {
            String endingval = edt_ending_val.getText().toString();
            String numberval = edt_number_val.getText().toString();
            String cagrval = edt_cagr_val.getText().toString();
            if(endingval.charAt(endingval.length()-1)=='-')
            {
                endingval=endingval.substring(0,endingval.length()-1);
            }
            if(cagrval.charAt(cagrval.length()-1)=='-')
            {
                cagrval=cagrval.substring(0,cagrval.length()-1);
            }
            if(numberval.charAt(numberval.length()-1)=='-')
            {
                numberval=numberval.substring(0,numberval.length()-1);
            }
            if(endingval.isEmpty()||numberval.isEmpty()||cagrval.isEmpty()) return;
            double e =Double.parseDouble(endingval);
            double n =Double.parseDouble(numberval);
            double c =Double.parseDouble(cagrval);
            // Beginning is e / (1 + c/100)^n. For example, e 121, c 10 and n 2 give 121 / 1.21 =
            // 100.
            double beginning_value =  e/Math.pow((1 + c/100),n);
            String output_value = "" + new DecimalFormat("######.##").format(beginning_value);
            edt_beginning_val.removeTextChangedListener(beginningTextWatcher);
            edt_beginning_val.setText(output_value);
            highLightEdittext(edt_beginning_val);
            edt_beginning_val.addTextChangedListener(beginningTextWatcher);
        }
        else if(formula.equalsIgnoreCase(ENDING))
        {
            String beginningval = edt_beginning_val.getText().toString();
            String numberval = edt_number_val.getText().toString();
            String cagrval = edt_cagr_val.getText().toString();
            if(beginningval.charAt(beginningval.length()-1)=='-')
            {
                beginningval=beginningval.substring(0,beginningval.length()-1);
            }
            if(cagrval.charAt(cagrval.length()-1)=='-')
            {
                cagrval=cagrval.substring(0,cagrval.length()-1);
            }
            if(numberval.charAt(numberval.length()-1)=='-')
            {
                numberval=numberval.substring(0,numberval.length()-1);
            }
            if(beginningval.isEmpty()||numberval.isEmpty()||cagrval.isEmpty()) return;
            double b =Double.parseDouble(beginningval);
            double n =Double.parseDouble(numberval);
            double c =Double.parseDouble(cagrval);
            // Ending is b × (1 + c/100)^n. For example, b 100, c 10 and n 2 give 100 × 1.21 = 121.
            double ending_value =  b*Math.pow((1 + c/100),n);
            String output_value = "" + new DecimalFormat("######.##").format(ending_value);
            edt_ending_val.removeTextChangedListener(endingTextWatcher);
            edt_ending_val.setText(output_value);
            highLightEdittext(edt_ending_val);
            edt_ending_val.addTextChangedListener(endingTextWatcher);
        }
        else if(formula.equalsIgnoreCase(NUMBER))
        {
            String endingval = edt_ending_val.getText().toString();
            String beginningval = edt_beginning_val.getText().toString();
            String cagrval = edt_cagr_val.getText().toString();
            if(endingval.charAt(endingval.length()-1)=='-')
            {
                endingval=endingval.substring(0,endingval.length()-1);
            }
            if(beginningval.charAt(beginningval.length()-1)=='-')
            {
                beginningval=beginningval.substring(0,beginningval.length()-1);
            }
            if(cagrval.charAt(cagrval.length()-1)=='-')
            {
                cagrval=cagrval.substring(0,cagrval.length()-1);
            }
            if(endingval.isEmpty()||beginningval.isEmpty()||cagrval.isEmpty()) return;
            double e =Double.parseDouble(endingval);
            double b =Double.parseDouble(beginningval);
            double c =Double.parseDouble(cagrval);
            // Years is log(e / b) / log(1 + c/100). For example, e 121, b 100 and c 10 give 0.0828
            // / 0.0414 = 2. A rate of 0 makes the divisor 0, so the result is infinite or NaN.
            double years_value =  Math.log10(e/b)/Math.log10((1 + c/100));
            String output_value = "" + new DecimalFormat("######.##").format(years_value);
            edt_number_val.removeTextChangedListener(numberTextWatcher);
            edt_number_val.setText(output_value);
            highLightEdittext(edt_number_val);
            edt_number_val.addTextChangedListener(numberTextWatcher);
        }
        else
        {
            // Reached when formula is empty, which happens when all four fields hold text but no
            // field was chosen as derived.
            Toast.makeText(this, "Please enter three fields", Toast.LENGTH_SHORT).show();
    }
    }

    /**
     * Same rule as the back key in onKeyUp: the first back press only closes the custom keyboard.
     */
    @Override
    public void onBackPressed() {
        if (mKeyboardView.isCustomKeyboardVisible()) mKeyboardView.hideCustomKeyboard();
        else this.finish();
    }

    /**
     * Runs each time the activity returns to the foreground and colours the title and the four
     * labels for the current theme.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (theme == 0) {
            title_cagr.setTextColor(getResources().getColor(R.color.black));
            txt_begining.setTextColor(getResources().getColor(R.color.black));
            txt_ending.setTextColor(getResources().getColor(R.color.black));
            txt_number_of_years.setTextColor(getResources().getColor(R.color.black));
            txt_cagr.setTextColor(getResources().getColor(R.color.black));
        } else {
            title_cagr.setTextColor(getResources().getColor(R.color.white_color));
            txt_begining.setTextColor(getResources().getColor(R.color.white_color));
            txt_ending.setTextColor(getResources().getColor(R.color.white_color));
            txt_number_of_years.setTextColor(getResources().getColor(R.color.white_color));
            txt_cagr.setTextColor(getResources().getColor(R.color.white_color));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends tracking info tagged with the hextext string each time the activity starts; onStop
        // stops tracking.
        Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.hextext), getApplicationContext(), gaTracker, CAGRConversion.this);
        mSharedPref = getSharedPreferences("UHC_Prefrences", Context.MODE_PRIVATE);
        // If the theme preference no longer matches theme, this instance finishes and a fresh one
        // starts, whose onCreate applies the new theme before inflating.
        if (theme != mSharedPref.getInt("THEME_TYPE", 0)) {
            finish();
            Intent intent = new Intent(this, getClass());
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopGATracking(getApplicationContext(), CAGRConversion.this);
    }

    /**
     * Arguments are in field order: beginning, ending, number, cagr. Callers pass the selected
     * variant for the touched field and the plain one for the rest.
     */
    private void setBackground(Drawable bkg1, Drawable bkg2, Drawable bkg3, Drawable bkg4) {
        edt_beginning_val.setBackground(bkg1);
        edt_ending_val.setBackground(bkg2);
        edt_number_val.setBackground(bkg3);
        edt_cagr_val.setBackground(bkg4);
    }

    /**
     * Loads a drawable resource through Resources for use with setBackground.
     */
    private Drawable getBkg(int resource) {
        return getResources().getDrawable(resource);
    }
    /**
     * Keeps focusedView in step with focus. Losing focus clears it, so a sign key pressed with no
     * field focused changes nothing.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
                focusedView=view;
            } else {
                focusedView=null;
            }
        }
    };
    /**
     * Selects the beginning field: the custom keyboard is shown for it, and input type 0 keeps the
     * system soft keyboard from opening. It also gets the selected background, the theme's text
     * and hint colours on all four fields, and focus.
     */
    private void selectBeginningField() {
        mKeyboardView.showCustomKeyboard(edt_beginning_val);
        edt_beginning_val.setInputType(0);
       if(theme==0) {
            setBackground(getBkg(R.drawable.et_selected_bkg), getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_bkg));
            edt_beginning_val.setTextColor(getResources().getColor(R.color.black));
            edt_ending_val.setTextColor(getResources().getColor(R.color.black));
            edt_number_val.setTextColor(getResources().getColor(R.color.black));
            edt_cagr_val.setTextColor(getResources().getColor(R.color.black));
            edt_beginning_val.setFocusable(true);
            edt_beginning_val.setClickable(true);
            edt_beginning_val.setFocusableInTouchMode(true);
            edt_beginning_val.requestFocus();
            edt_beginning_val.setHintTextColor(getResources().getColor(R.color.black));
            edt_ending_val.setHintTextColor(getResources().getColor(R.color.black));
            edt_number_val.setHintTextColor(getResources().getColor(R.color.black));
            edt_cagr_val.setHintTextColor(getResources().getColor(R.color.black));
        }
        else
        {
            setBackground(getBkg(R.drawable.et_selected_dark_bkg), getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_dark_bkg));
            edt_beginning_val.setTextColor(getResources().getColor(R.color.white_color));
            edt_ending_val.setTextColor(getResources().getColor(R.color.white_color));
            edt_number_val.setTextColor(getResources().getColor(R.color.white_color));
            edt_cagr_val.setTextColor(getResources().getColor(R.color.white_color));
            edt_beginning_val.setFocusable(true);
            edt_beginning_val.setClickable(true);
            edt_beginning_val.setFocusableInTouchMode(true);
            edt_beginning_val.requestFocus();
            edt_beginning_val.setHintTextColor(getResources().getColor(R.color.white_color));
            edt_ending_val.setHintTextColor(getResources().getColor(R.color.white_color));
            edt_number_val.setHintTextColor(getResources().getColor(R.color.white_color));
            edt_cagr_val.setHintTextColor(getResources().getColor(R.color.white_color));
        }
    }
    /**
     * Re-selects the beginning field only when the custom keyboard is hidden, so a tap while it is
     * showing leaves the current selection.
     */
    View.OnClickListener keyboardBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           if(!mKeyboardView.isCustomKeyboardVisible())selectBeginningField();
        }
    };
    /**
     * Each touch listener selects its field the same way selectBeginningField does and then
     * re-applies the derived highlight. Returning false lets the EditText still handle the touch
     * itself, so focus and cursor placement work as usual.
     */
    private void setListeners() {
        edt_beginning_val.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        selectBeginningField();
                        highlightDerivedField();
                        return false;
                    }
        });

        edt_ending_val.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboardView.showCustomKeyboard(edt_ending_val);
                edt_ending_val.setInputType(0);
                edt_ending_val.setFocusable(true);
                edt_ending_val.setClickable(true);
                edt_ending_val.setFocusableInTouchMode(true);
                if(theme==0) {
                    setBackground(getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_selected_bkg), getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_bkg));
                    edt_cagr_val.setTextColor(getResources().getColor(R.color.black));
                    edt_number_val.setTextColor(getResources().getColor(R.color.black));
                    edt_beginning_val.setTextColor(getResources().getColor(R.color.black));
                    edt_ending_val.setTextColor(getResources().getColor(R.color.black));

                    edt_beginning_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_ending_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_number_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_cagr_val.setHintTextColor(getResources().getColor(R.color.black));
                }
                else
                {
                    setBackground(getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_selected_dark_bkg), getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_dark_bkg));
                    edt_beginning_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_number_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_cagr_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_ending_val.setTextColor(getResources().getColor(R.color.white_color));

                    edt_beginning_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_number_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_ending_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_cagr_val.setHintTextColor(getResources().getColor(R.color.white_color));
                }
                // The background and colour reset above would also wipe the highlight on the
                // derived field, so highlightDerivedField re-applies it.
                highlightDerivedField();
                return false;
            }
        });
        edt_number_val.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same steps as the ending listener, with the number field selected instead.
                mKeyboardView.showCustomKeyboard(edt_number_val);
                edt_number_val.setInputType(0);
                edt_number_val.setFocusable(true);
                edt_number_val.setClickable(true);
                edt_number_val.setFocusableInTouchMode(true);
                if(theme==0) {
                    setBackground(getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_selected_bkg), getBkg(R.drawable.et_bkg));
                    edt_beginning_val.setTextColor(getResources().getColor(R.color.black));
                    edt_ending_val.setTextColor(getResources().getColor(R.color.black));
                    edt_number_val.setTextColor(getResources().getColor(R.color.black));
                    edt_cagr_val.setTextColor(getResources().getColor(R.color.black));

                    edt_beginning_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_ending_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_cagr_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_number_val.setHintTextColor(getResources().getColor(R.color.black));
                }
                else
                {
                    setBackground(getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_selected_dark_bkg), getBkg(R.drawable.et_dark_bkg));
                    edt_beginning_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_number_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_ending_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_cagr_val.setTextColor(getResources().getColor(R.color.white_color));

                    edt_beginning_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_ending_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_cagr_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_number_val.setHintTextColor(getResources().getColor(R.color.white_color));
                }
                highlightDerivedField();
                return false;
            }
        });
        edt_cagr_val.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same steps again for the rate field. The cagr field may be disabled when it is
                // the derived one, and touches then still pass through this listener.
                mKeyboardView.showCustomKeyboard(edt_cagr_val);
                edt_cagr_val.setInputType(0);
                edt_cagr_val.setFocusable(true);
                edt_cagr_val.setClickable(true);
                edt_cagr_val.setFocusableInTouchMode(true);
                if(theme==0) {
                    setBackground(getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_bkg), getBkg(R.drawable.et_selected_bkg));
                    edt_beginning_val.setTextColor(getResources().getColor(R.color.black));
                    edt_cagr_val.setTextColor(getResources().getColor(R.color.black));
                    edt_ending_val.setTextColor(getResources().getColor(R.color.black));
                    edt_number_val.setTextColor(getResources().getColor(R.color.black));

                    edt_beginning_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_ending_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_number_val.setHintTextColor(getResources().getColor(R.color.black));
                    edt_cagr_val.setHintTextColor(getResources().getColor(R.color.black));
                }
                else
                {
                    setBackground(getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_dark_bkg), getBkg(R.drawable.et_selected_dark_bkg));
                    edt_beginning_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_cagr_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_ending_val.setTextColor(getResources().getColor(R.color.white_color));
                    edt_number_val.setTextColor(getResources().getColor(R.color.white_color));

                    edt_beginning_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_ending_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_number_val.setHintTextColor(getResources().getColor(R.color.white_color));
                    edt_cagr_val.setHintTextColor(getResources().getColor(R.color.white_color));
                }
                highlightDerivedField();
                return false;
            }

        });
    }
    /**
     * Re-applies the highlight to whichever field formula names. Nothing happens when formula is
     * empty.
     */
    private void highlightDerivedField()
    {
        if(formula.equalsIgnoreCase(CAGR))
        {
            highLightEdittext(edt_cagr_val);
        }
        else if(formula.equalsIgnoreCase(BEGINNING))
        {
            highLightEdittext(edt_beginning_val);
        }
        else if(formula.equalsIgnoreCase(ENDING))
        {
            highLightEdittext(edt_ending_val);
        }
        else if(formula.equalsIgnoreCase(NUMBER))
        {
            highLightEdittext(edt_number_val);
        }
    }
    /**
     * Changes only the text and hint colours and leaves the background, so a drawable set by
     * setBackground survives.
     */
    private void nonHighLightBeginning(EditText editText) {
        if(theme==0)
        {
            editText.setTextColor(getResources().getColor(R.color.black));
            editText.setHintTextColor(getResources().getColor(R.color.black));
        }
        else
        {
            editText.setTextColor(getResources().getColor(R.color.white_color));
            editText.setHintTextColor(getResources().getColor(R.color.white_color));
        }
    }
    /**
     * Sets a flat background colour, which replaces any drawable on the field, and the theme's
     * plain text and hint colours.
     */
    private void nonHighLightEdittext(EditText editText) {
        if(theme==0)
        {
            editText.setBackgroundColor(getResources().getColor(R.color.nohighlight));
            editText.setTextColor(getResources().getColor(R.color.black));
            editText.setHintTextColor(getResources().getColor(R.color.black));
        }
        else
        {
            editText.setBackgroundColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
            editText.setTextColor(getResources().getColor(R.color.white_color));
            editText.setHintTextColor(getResources().getColor(R.color.white_color));
        }
    }

    /**
     * Puts the highlight colour behind the text and inverts the text colour for the theme: white
     * in light mode, the dark field colour in dark mode.
     */
    private void highLightEdittext(EditText editText) {
        if(theme==0)
        {
            editText.setBackgroundColor(getResources().getColor(R.color.highlight));
            editText.setTextColor(getResources().getColor(R.color.white_color));
            editText.setHintTextColor(getResources().getColor(R.color.white_color));

        }
        else
        {
            editText.setBackgroundColor(getResources().getColor(R.color.highlight));
            editText.setTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));
            editText.setHintTextColor(getResources().getColor(R.color.darktheme_edittextbgcolor));

        }
    }

    /**
     * Looks up every view the activity uses and attaches the shared focus listener to the four
     * fields.
     */
    private void initResourceRef()
    {

        edt_beginning_val = (EditText) findViewById(R.id.edt_beginning_val);
        edt_ending_val = (EditText) findViewById(R.id.edt_ending_val);
        edt_number_val = (EditText) findViewById(R.id.edt_number_val);
        edt_cagr_val = (EditText) findViewById(R.id.edt_cagr_val);
        txt_begining = (TextView) findViewById(R.id.txt_begining);
        txt_ending = (TextView) findViewById(R.id.txt_ending);
        txt_number_of_years = (TextView) findViewById(R.id.txt_number_of_years);
        txt_cagr = (TextView) findViewById(R.id.txt_cagr);
        title_cagr = (TextView) findViewById(R.id.title_cagr);
        imgRefresh = (ImageView) findViewById(R.id.img_refresh);
        imgShare = (ImageView) findViewById(R.id.img_share);
        // These flat backgrounds are replaced right away when onCreate calls selectBeginningField,
        // which sets drawables on all four fields.
        edt_beginning_val.setBackgroundColor(getResources().getColor(R.color.nohighlight));
        edt_ending_val.setBackgroundColor(getResources().getColor(R.color.nohighlight));
        edt_number_val.setBackgroundColor(getResources().getColor(R.color.nohighlight));
        edt_cagr_val.setBackgroundColor(getResources().getColor(R.color.nohighlight));

        // One listener serves all four fields, because it only records the view that gained or
        // lost focus.
        edt_beginning_val.setOnFocusChangeListener(focusListener);
        edt_ending_val.setOnFocusChangeListener(focusListener);
        edt_number_val.setOnFocusChangeListener(focusListener);
        edt_cagr_val.setOnFocusChangeListener(focusListener);
    }
}

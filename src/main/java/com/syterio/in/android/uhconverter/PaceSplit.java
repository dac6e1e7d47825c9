/*
 * Shows cumulative split times for a pace over a distance: one row per whole unit, plus a final
 * row for any fractional remainder. It can also export the same table as a PDF attached to an
 * email. onCreate reads the distance, pace and unit label from the launching intent and fills the
 * lazy list with a first batch from createItems. When the list asks for more through loadData,
 * ResultLoader builds the next batch off the UI thread, carrying on from the shared count field.
 * The send button starts a thread that draws the PDF, writes it to app storage and passes its
 * content URI to sendEmailWithPDF, which dismisses the progress dialog, opens a chooser and
 * finishes the activity.
 */
package com.syterio.in.android.uhconverter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.pojo.PaceSplitModel;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;
import com.syterio.in.android.uhconverter.widgets.adapters.PaceCustomListAdapter;
import com.syterio.in.android.uhconverter.widgets.adapters.PaceCustomListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own list listener, click handler and Runnable, so the PDF thread runs this object's
 * run method and reads the same distance, pace and unit fields as the list.
 */
public class PaceSplit extends BaseActivity implements PaceCustomListView.PaceCustomListViewListener, View.OnClickListener, Runnable {

    /**
     * Unit label printed on every row; it stays null unless the intent carries a non-empty
     * unit_name extra.
     */
    private String pace_distacne_unitname;
    /**
     * Batch size for the lazy list; createItems may lower it for this screen.
     */
    private int ITEM_PER_REQUEST = 50;

    /**
     * Advanced by ITEM_PER_REQUEST on each loadData request.
     */
    int mult = 1;
    /**
     * Next whole unit to emit. createItems reads and advances it, so each batch continues where
     * the previous one stopped; resetting it would repeat rows.
     */
    int count = 1;

    private SharedPreferences mSharedPref;
    private ProgressDialog mProgressDialog;
    private Button mButtonSendPDF;

    private PaceCustomListAdapter adp;

    private PaceCustomListView mListView;

    /**
     * Seconds per distance unit, since calculateResult multiplies it by a distance to get seconds;
     * like pace_distance it stays 0 unless the intent supplies a nonzero value.
     */
    private float pace = 0;
    private float pace_distance = 0;

    //Pdf Object
    private OutputStream os;

    // Google Analytics Support
    private Tracker gaTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

        mSharedPref = this.getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
        // The theme must be set before setContentView so the inflated layout picks up its styles.
        if (mSharedPref.getInt("THEME_TYPE", 0) == 0) {
            setTheme(R.style.Theme_light);
        } else {
            setTheme(R.style.Theme_dark);
        }

        String lang = mSharedPref.getString("LOCALE", "en");
        // A stored language that differs from the current default locale sends the user back
        // through the splash screen with CLEAR_TOP.
        if (!lang.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            // restart app due to language change
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(i);
            finish();
        }
        setContentView(R.layout.pace_split);


        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        TextView tv = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
        tv.setText(getResources().getString(R.string.pace_split));
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        // Zero insets let the custom action bar view span the full toolbar width.
        parent.setContentInsetsAbsolute(0, 0);

        // Get tracker.
        gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);

        mListView = findViewById(R.id.roadListView);
        mButtonSendPDF = findViewById(R.id.send_pdf);

        mProgressDialog = new ProgressDialog(PaceSplit.this);
        // Not cancelable, so the dialog stays up until the send path calls cancel.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.pace_please_wait));

        mButtonSendPDF.setOnClickListener(this);

        adp = null;

        Intent i = getIntent();

        // A zero or missing extra is treated as absent and leaves the field at its default of 0.
        if (i.getFloatExtra("pace_distance", 0) != 0) {
            pace_distance = i.getFloatExtra("pace_distance", 0);
        }

        if (i.getFloatExtra("pace", 0) != 0) {
            pace = i.getFloatExtra("pace", 0);
        }

        if (i.getStringExtra("unit_name") != null && !i.getStringExtra("unit_name").equals("")) {
            pace_distacne_unitname = i.getStringExtra("unit_name");
        }

        // A sub-unit distance gets a single row for the fraction itself; loadData never adds more
        // because it requires a distance over 1.
        if (pace_distance < 1){
            List<PaceSplitModel> objects = new ArrayList<PaceSplitModel>();
            objects.add(new PaceSplitModel(pace_distacne_unitname, String.valueOf(pace_distance), "", calculateResult(pace_distance)));
            adp = new PaceCustomListAdapter(this, objects,
                    R.layout.pace_split_result);
        }

        // First batch, e.g. a distance of 3.4 gives rows 1, 2, 3 and 3.4.
        if (pace_distance >= 1) {
            adp = new PaceCustomListAdapter(this, createItems(mult),
                    R.layout.pace_split_result);
        }


        // The two branches cover every non-NaN distance; a NaN distance fails both comparisons and
        // leaves no adapter.
        if (adp != null) {
            mListView.setAdapter(adp);
            mListView.setListener(this);
        }

        // Translation
        mButtonSendPDF.setText(getResources().getText(
                R.string.pace_send_pdf).toString());
    }

    @Override
    protected void onStart() {
        super.onStart();

        //google analytics
        String name = getResources().getString(R.string.pace_split);
        Utils.prepareAndsendGATrackingInfo(name, getApplicationContext(), gaTracker, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopGATracking(getApplicationContext(), this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // The dialog is shown on the UI thread, then the PDF is drawn and written on a separate
        // thread through run.
        if (v.getId() == R.id.send_pdf) {
            mProgressDialog.show();
            new Thread(this).start();
        }
    }

    @Override
    public void run() {

        createPDFEmail();

    }

    @Override
    public void loadData() {
        // Once count has passed the whole part of the distance, createItems returns an empty list,
        // so later requests append nothing.
        if (pace_distance > 1) {
            mult += ITEM_PER_REQUEST;
            new ResultLoader().execute();
        }
    }

    private class ResultLoader extends AsyncTask<String, Void, List<PaceSplitModel>> {
        @Override
        protected List<PaceSplitModel> doInBackground(String... params) {
            try {
                // Brief pause before building the batch; an interruption is ignored and the batch
                // is still built.
                Thread.sleep(100);
            } catch (InterruptedException e) {

            }

            return createItems(mult);
        }

        @Override
        protected void onPostExecute(List<PaceSplitModel> result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so appending to the list view is done here
            // rather than in doInBackground.
            mListView.addNewData(result);
        }
    }

    /**
     * Multiplies pace by distance to get total seconds and splits it into zero-padded hours,
     * minutes and seconds. For example, pace 300 and distance 2.5 give 750 s, shown as 00:12:30.
     * Fractional seconds are truncated, and 100 or more hours print three hour digits.
     */
    public String calculateResult(float distance) {
        float seconds = pace * distance;
        String hh = String.valueOf((int) Math.floor(seconds / 3600));
        String mm = String.valueOf((int) Math.floor((seconds / 60) % 60));
        String ss = String.valueOf((int) (seconds % 60));

        if (hh.length() == 1) {
            hh = "0" + hh;
        }

        if (mm.length() == 1) {
            mm = "0" + mm;
        }

        if (ss.length() == 1) {
            ss = "0" + ss;
        }

        return hh + ":" + mm + ":" + ss;
    }

    /**
     * Builds up to ITEM_PER_REQUEST rows starting at count, one per whole unit.
     */
    private List<PaceSplitModel> createItems(int mult) {
        List<PaceSplitModel> items = new ArrayList<PaceSplitModel>();
        // Lowering ITEM_PER_REQUEST to the whole-unit count here also shrinks the batch size for
        // later calls on this screen.
        if (ITEM_PER_REQUEST > pace_distance) {
            ITEM_PER_REQUEST = (int) pace_distance;
        }

        // Each pass emits row count; the fractional row, when added, rides along in the same pass.
        for (int i = 0; i < ITEM_PER_REQUEST; i++) {

            // Stopping past the last whole unit makes every later batch come back empty.
            if (count > (int) pace_distance) {
                break;
            }

            items.add(new PaceSplitModel(pace_distacne_unitname,
                    String.valueOf(count), "", calculateResult(count)));

            // Right after the last whole unit, a remainder row is added only for a fractional
            // distance. For example, 3.4 adds a 3.4 row after row 3, while 3.0 adds nothing.
            if(count == (int) pace_distance) {
                if(count < pace_distance) {
                    items.add(new PaceSplitModel(pace_distacne_unitname, String.valueOf(pace_distance), "", calculateResult(pace_distance)));
                }
            }
            count++;

        }

        return items;
    }

    /**
     * Shared base for both email paths. The recipient and cc lists are empty for the user to fill
     * in, and the subject comes from resources.
     */
    protected Intent emailSettingsIntent()
    {
        String[] recipients = {};
        String[] cc = {};

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pace_email_subject));

        intent.setType("text/html");

        return intent;
    }

    /**
     * Builds the same rows as centered HTML lines (label, blue dashes, time), in the same order as
     * the list: a lone fractional row for sub-unit distances, otherwise units 1 to n plus the
     * remainder.
     */
    protected void sendHTMLEmail()
    {
        Intent intent = emailSettingsIntent();

        StringBuffer body = new StringBuffer();
        if (pace_distance < 1){
            body.append("<div align='center'> <span width='30%' align='left'>" + pace_distance + " " + pace_distacne_unitname +"</span> "+
                    "<span width='30%' align='left'> <font color='blue'> ------------- </font> </span> " +
                    "<span width='30%' align='left'>" + calculateResult(pace_distance) + "</span> </div>" +
                    " </div>");
        }
        for (int i = 1; i <= (int) pace_distance; i++) {
            body.append("<div align='center'> <span width='30%' align='left'>" + (i) + " " + pace_distacne_unitname +"</span> "+
                    "<span width='30%' align='left'> <font color='blue'> ------------- </font> </span> " +
                    "<span width='30%' align='left'>" + calculateResult(i) + "</span> </div>" +
                    " </div>");
            if (i == (int) pace_distance) {
                if (i < pace_distance){
                    body.append("<div align='center'> <span width='30%' align='left'>" + (pace_distance) + " " + pace_distacne_unitname +"</span> "+
                            "<span width='30%' align='left'> <font color='blue'> ------------- </font> </span> " +
                            "<span width='30%' align='left'>" + calculateResult(pace_distance) + "</span> </div>" +
                            " </div>");
                }
            }
        }

        // Html.fromHtml converts the markup to styled text before it is placed in EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
                "<html> <body>" +
                        body.toString()
                        +
                        "</body></html>"));
        // The progress dialog is cancelled before the chooser opens, and the activity is finished
        // after it.
        mProgressDialog.cancel();

        startActivity(Intent.createChooser(intent,
                getResources().getString(R.string.pace_send_mail)));
        finish();
    }

    /**
     * Attaches the PDF through EXTRA_STREAM using the content URI produced by createPDFEmail, with
     * a fixed body text.
     */
    protected void sendEmailWithPDF(Uri uri) {
        Intent intent = emailSettingsIntent();

        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.pace_email_body));
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        mProgressDialog.cancel();

        startActivity(Intent.createChooser(intent,
                getResources().getString(R.string.pace_send_mail)));
        finish();
    }

    /**
     * Draws one horizontal bar per row on 1000 by 1000 pages, each row 80 units tall starting at y
     * 20, with at most 12 rows per page. It then writes the document to a file and emails it.
     */
    protected void createPDFEmail() {
        PdfDocument.PageInfo pageInfo;
        PdfDocument.Page page;
        Canvas canvas;
        // Offset of the current row; a row's bar bottom and divider sit at y + 80 and y + 85.
        int y = 20;

        // Colour, letter-size output at 300 dpi with no margins.
        final PrintAttributes attrs = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
                .setResolution(new PrintAttributes.Resolution("zooey", "print", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();

        PdfDocument pdfDocument = new PrintedPdfDocument(PaceSplit.this, attrs);

        // Black fills the bars and the text.
        Paint lPaint = new Paint();
        lPaint.setColor(Color.BLACK);
        lPaint.setTextSize(16);

        // White draws each bar's centre line and the divider strip under it.
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStrokeWidth(7);

        // Up to 12 units fit on a single page.
        if (pace_distance <= 12) {
            pageInfo = new PdfDocument.PageInfo.Builder(1000, 1000, 1)
                    .create();

            page = pdfDocument.startPage(pageInfo);
            canvas = page.getCanvas();

            canvas.drawColor(Color.parseColor("#EAEAEA"));

            // top of the next bar
            int t = 15;
            // A sub-unit distance draws one fixed fractional row; the loop below is then skipped
            // because the whole part is 0.
            if (pace_distance < 1){
                canvas.drawRect(400, 20, 600, 100, lPaint);
                canvas.drawLine(500, 40, 500, 70, p);
                canvas.drawRect(390, 100, 610, 105, p);
                canvas.drawText(pace_distance + " " + pace_distacne_unitname, 300, 105, lPaint);
                canvas.drawText(calculateResult(pace_distance), 620, 105, lPaint);
                y = 100;
                t = 100;
            }
            for (int i = 1; i <= (int) pace_distance; i++) {

                // Each row is a black bar from t + 5 to y + 80, a white centre line and a white
                // divider strip. The unit label sits at x 300 and the time at x 620, both on the
                // divider's baseline.
                canvas.drawRect(400, (t + 5), 600, (80 + y), lPaint);
                canvas.drawLine(500, (t + 25), 500, (t + 55), p);
                canvas.drawRect(390, (80 + y), 610, (85 + y), p);

                canvas.drawText(i + " " + pace_distacne_unitname, 300, (85 + y), lPaint);
                canvas.drawText(calculateResult(i), 620, (85 + y), lPaint);

                y += 80;
                if (i == (int) pace_distance) {
                    if (i < pace_distance){
                        canvas.drawRect(400, (y + 5), 600, (80 + y), lPaint);
                        canvas.drawLine(500, (25 + y), 500, (55 + y), p);
                        canvas.drawRect(390, (80 + y), 610, (85 + y), p);

                        canvas.drawText(pace_distance + " " + pace_distacne_unitname, 300, (85 + y), lPaint);
                        canvas.drawText(calculateResult(pace_distance), 620, (85 + y), lPaint);

                        y += 80;
                    }
                    break;
                }
                // The next bar's top starts at this row's bottom.
                t = y;
            }

            pdfDocument.finishPage(page);
        }
        else {

            // First whole unit still to draw; each page updates it so the next page resumes there.
            int inc = 1;
            // For example, 24.5 units gives 3 pages: units 1 to 12, then 13 to 24, which fills the
            // page so the 24.5 row moves, then a page holding only that row.
            for (int i = 1; i <= Math.ceil(pace_distance  / 12); i++) {
                page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(1000, 1000, i).create());
                canvas = page.getCanvas();

                canvas.drawColor(Color.parseColor("#EAEAEA"));

                int rowsOnPage = 1;
                int y1 = 20;
                int t = 15;
                // Past the last whole unit, this page holds only the fractional row.
                if (inc > (int) pace_distance) {
                    canvas.drawRect(400, (t + 5), 600, (80 + y1), lPaint);
                    canvas.drawLine(500, (t + 25), 500, (t + 55), p);
                    canvas.drawRect(390, (80 + y1), 610, (85 + y1), p);

                    canvas.drawText(pace_distance + " " + pace_distacne_unitname, 300, (85 + y1), lPaint);
                    canvas.drawText(calculateResult(pace_distance), 620, (85 + y1), lPaint);
                }
                // The loop draws units from inc until the last whole unit or the 12th row on this
                // page.
                for (int s = inc; s <= pace_distance; s++){

                    canvas.drawRect(400, (t + 5), 600, (80 + y1), lPaint);
                    canvas.drawLine(500, (t + 25), 500, (t + 55), p);
                    canvas.drawRect(390, (80 + y1), 610, (y1+85), p);

                    canvas.drawText(s + " " + pace_distacne_unitname, 300, (y1+85), lPaint);
                    canvas.drawText(calculateResult(s), 620, (85 + y1), lPaint);

                    y1 += 80;
                    if (s == (int) pace_distance) {
                        // On a full page the fractional row goes to the top of the next one.
                        if (s < pace_distance && rowsOnPage < 12){
                            canvas.drawRect(400, (y1 + 5), 600, (80 + y1), lPaint);
                            canvas.drawLine(500, (25 + y1), 500, (55 + y1), p);
                            canvas.drawRect(390, (80 + y1), 610, (85 + y1), p);

                            canvas.drawText(pace_distance + " " + pace_distacne_unitname, 300, (85 + y1), lPaint);
                            canvas.drawText(calculateResult(pace_distance), 620, (85 + y1), lPaint);
                        }
                        inc = s + 1;
                        break;
                    }
                    t = y1;
                    // After the 12th row the loop stops, and the next page resumes at s + 1.
                    if (rowsOnPage == 12){
                        inc = s + 1;
                        break;
                    }
                    rowsOnPage++;
                }
                pdfDocument.finishPage(page);
            }
        }

        try {
            // The file goes under a "pdfs" folder in internal storage. FileProvider.getUriForFile
            // throws if that path is not inside a root configured for the given authority.
            File dir = new File(getFilesDir(), "pdfs");

            dir.mkdirs();

            File file = new File(dir, getResources().getString(R.string.pace_pdf_filename) + ".pdf");

            Uri contentUri = FileProvider.getUriForFile(this, "com.example.fileprovider.converter", file);

            os = new FileOutputStream(file);

            pdfDocument.writeTo(os);

            // The document and stream are closed before sending, so the file is complete when the
            // mail app reads it.
            pdfDocument.close();
            os.close();

            sendEmailWithPDF(contentUri);
        } catch (IOException e) {
            // An IOException is rethrown unchecked on the worker thread, so the progress dialog is
            // not cancelled on this path.
            throw new RuntimeException(getResources().getString(R.string.pace_error_pdf), e);
        }

    }
}

/*
 * Shows the third-party license text, rendered from an HTML string resource, under a custom action
 * bar whose back image closes the screen.
 */
package com.syterio.in.android.uhconverter;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syterio.in.android.uhconverter.utils.FontStyle;

public class LicenseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_license_layout);

        TextView mTitleTextView = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
        ImageView mBackImg = getSupportActionBar().getCustomView().findViewById(R.id.img_back);
        TextView licences = findViewById(R.id.txt_license_desc);
        licences.setText(Html.fromHtml(getString(R.string.licenses)));
        // The back image reuses onBackPressed, so tapping it and pressing the system back key take
        // the same path.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTextView.setText(R.string.third_party_license);
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        // Zero insets let the custom action bar view span the toolbar's full width.
        parent.setContentInsetsAbsolute(0, 0);
        // The title size comes from FontStyle.header and is read as scale-independent pixels.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontStyle.header);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

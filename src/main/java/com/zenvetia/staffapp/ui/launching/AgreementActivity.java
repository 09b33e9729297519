/*
 * Builds the agreement screen in code: a padded vertical column holding the title and the
 * agreement text, wrapped in a ScrollView so that long text can scroll.
 */
package com.zenvetia.staffapp.ui.launching;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;

/**
 * The user agreement that the sign-up page links to: its title and its text, scrollable.
 */
public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels; at density 2.0, for example, the padding is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText(R.string.string_agreement2);
        title.setTextSize(18);
        content.addView(title);
        TextView text = new TextView(this);
        text.setText(R.string.agreement_content);
        // Gives only a top gap under the title, because the column's own padding already covers
        // the sides.
        text.setPadding(0, padding, 0, 0);
        content.addView(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }
}

/*
 * Screen that shows a fixed instructions layout and puts the instructions title string into the
 * action bar's left text view.
 */
package com.zenvetia.staffapp.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;

public class ZenvetiaCurrencyInstructionsActivity extends BaseActivity {

  private TextView titleText;
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    setContentView(R.layout.activity_zenvetia_currency_instructions);
    super.onCreate(savedInstanceState);
    initViews();

  }
  private void initViews() {
    // customActionBar is inherited from BaseActivity, and this lookup runs after super.onCreate
    // has returned.
    titleText = (TextView) customActionBar.findViewById(R.id.left_text);
    titleText.setText(getString(R.string.zenvetia_currency_instructions));
  }

}

/*
 * Activity that sets activity_layout_op as its content after the SwipeBackActivity setup;
 * everything else comes from that base class.
 */
package com.zenvetia.staffapp.main.employee;

import android.os.Bundle;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.staffapp.main.R;

/**
 * 运营商授权
 */

public class OperatorMd extends SwipeBackActivity{

  @Override
  protected void onCreate(Bundle saveinstance) {
    super.onCreate(saveinstance);
    setContentView(R.layout.activity_layout_op);
  }


}

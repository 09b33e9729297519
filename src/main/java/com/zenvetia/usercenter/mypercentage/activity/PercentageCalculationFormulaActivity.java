/*
 * Shows a fixed explanation of how commission is worked out, rendered from an HTML-formatted
 * string resource; the intent's "role" extra picks which of the two texts appears.
 */
package com.zenvetia.usercenter.mypercentage.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.R;

/**
 * 计算公式说明页。The "role" extra picks the salesperson's ("yes") or the manager's formula.
 */
public class PercentageCalculationFormulaActivity extends SwipeBackActivity {

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_percentage_calculation_formula;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.percentage_formula_title));
        String role = getIntent().getStringExtra("role");
        TextView content = findViewById(R.id.percentage_formula_content);
        // The comparison starts from the literal, so a missing extra is not a problem; any role
        // other than exactly "yes", null included, gets the manager text.
        if ("yes".equals(role)) {
            content.setText(Html.fromHtml(getString(R.string.percentage_formula_sale)));
        } else {
            content.setText(Html.fromHtml(getString(R.string.percentage_formula_manager)));
        }
    }
}

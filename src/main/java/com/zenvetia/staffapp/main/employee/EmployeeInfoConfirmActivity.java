/*
 * Shows one confirmation page chosen by the "contentType" extra. "IDCardFront" loads
 * EmployeeInfoFragment, "bankCard" loads EmployeeBankFragment, and any other value closes the
 * activity at once. Both fragments get the same bundle holding the "outputFilePath" and
 * "RESULT_ID_CARD" extras. Both back routes report RESULT_CANCELED, and the fragments set their
 * own result codes.
 */
package com.zenvetia.staffapp.main.employee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.main.R;

/**
 * Description: 证件信息核对页面，根据contentType显示EmployeeInfoFragment或EmployeeBankFragment
 *
 */

public class EmployeeInfoConfirmActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private String contentType;
    Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view holds the container, so it is set before initParams adds a fragment to
        // it.
        setContentView(R.layout.activity_employee_info_layout);
        super.onCreate(savedInstanceState);
        initParams();
        unbinder = ButterKnife.bind(this);
    }

    /**
     * description: 初始化参数
     */
    private void initParams() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        contentType = getIntent().getStringExtra("contentType");
        String outputFilePath = getIntent().getStringExtra("outputFilePath");
        Bundle bundle = new Bundle();
        bundle.putString("outputFilePath", outputFilePath);
        // An absent extra is stored as null. EmployeeInfoFragment closes the activity when either
        // of its two values is empty.
        bundle.putString("RESULT_ID_CARD", getIntent().getStringExtra("RESULT_ID_CARD"));
        switch (contentType) {
            case "IDCardFront":
                setTitle(R.string.title_confirm_info);
                EmployeeInfoFragment employeeInfoFragment = new EmployeeInfoFragment();
                employeeInfoFragment.setArguments(bundle);
                // replace keeps at most one fragment in the container and adds no back-stack
                // entry.
                transaction.replace(R.id.activity_employee_container, employeeInfoFragment);
                break;
            case "bankCard":
                setTitle(R.string.title_confirm_bank);
                EmployeeBankFragment employeeBankFragment = new EmployeeBankFragment();
                employeeBankFragment.setArguments(bundle);
                transaction.replace(R.id.activity_employee_container, employeeBankFragment);
                break;
            default:
                // For an unknown type, the return skips the commit, so the open transaction is
                // dropped and nothing is shown before the activity closes.
                finish();
                return;
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key reports a cancel to the caller, the same as the action-bar back button.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void setupActionBarListener() {
        // The custom action bar or its back button may be absent, and then no listener is set.
        if (customActionBar == null) {
            return;
        }
        View backImg = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (backImg != null) {
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }
}

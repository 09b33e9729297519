/*
 * Lets the user check and correct a photographed bank card before it is handed back to the calling
 * screen. onViewCreated loads the photo named by the "outputFilePath" argument and starts
 * recognition. Its callbacks fill the card number and bank on the UI thread, and two pickers fill
 * the bank and the branch. The next button checks all three fields and, when they are filled,
 * returns them as extras with RESULT_OK and finishes the activity. A single progress dialog is
 * kept in a field and covers the time recognition takes.
 */
package com.zenvetia.staffapp.main.employee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 校正银行卡信息. Shows the photographed bank card, fills what recognition reads from
 * it (card number, bank) and lets the user correct it and pick the branch; the caller receives
 * RESULT_BANK, RESULT_BANK_ID and RESULT_BRANCH.
 */
public class EmployeeBankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These views are bound in onViewCreated, and the OCR callbacks and setResult read them
     * afterwards.
     */
    private EditText etBankId;
    private TextView tvBank;
    private TextView tvBranch;
    /**
     * Only one dialog lives at a time, because showProgressDialog dismisses any earlier one before
     * creating the next.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_employee_bank, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etBankId = (EditText) view.findViewById(R.id.et_bank_id);
        tvBank = (TextView) view.findViewById(R.id.tv_bank);
        tvBranch = (TextView) view.findViewById(R.id.tv_branch);
        view.findViewById(R.id.ll_bank).setOnClickListener(this);
        view.findViewById(R.id.ll_branch).setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);

        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced here without a null check.
        String filePath = getArguments().getString("outputFilePath");
        // With no path, neither the photo nor recognition runs, so the user fills every field by
        // hand.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ImageLoad.with(getContext())
                .load(Uri.parse("file://" + filePath))
                .setSkipMemory(true)
                .setDiskStratege(2)
                .into((ImageView) view.findViewById(R.id.iv_bank_card));
        // Recognition is started after the image load request has been set up.
        recBankCard(filePath);
    }

    /**
     * 银行卡识别. A failure leaves the fields for the user to fill in.
     */
    private void recBankCard(String filePath) {
        // The dialog goes up before the request, and both onResult and onError dismiss it.
        showProgressDialog();
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(final BankCardResult result) {
                // A result can arrive after the user has left. The check avoids touching an
                // activity that is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Views are touched only inside runOnUiThread, so it does not matter which thread
                // the SDK calls back on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // A null result leaves the fields as they were, though the dialog has
                        // already been dismissed.
                        if (etBankId == null || result == null) {
                            return;
                        }
                        // Spaces are removed, so a recognised "1234 5678" appears as "12345678". A
                        // null number appears as an empty field.
                        etBankId.setText(result.getBankCardNumber() == null ? "" : result.getBankCardNumber().replace(" ", ""));
                        tvBank.setText(result.getBankName());
                    }
                });
            }

            @Override
            public void onError(final OCRError error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // On a recognition error the fields are left untouched and only a toast is
                        // shown.
                        ToastUtil.showShort(R.string.ocr_error_message);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_bank) {
            // options1 from the picker indexes into this same resource list, so the shown name is
            // the chosen entry.
            final List<String> bankList = Arrays.asList(getResources().getStringArray(R.array.employee_bank_list));
            PickerViewUtil.showOptionsPickerView(this, getString(R.string.issuing_bank), bankList, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View view) {
                    tvBank.setText(bankList.get(options1));
                }
            });
        } else if (id == R.id.ll_branch) {
            PickerViewUtil.showCityPickerView(this, getString(R.string.input_branch_tip), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View view) {
                    // The branch text is "province:city". For example, options1 0 and option2 2
                    // give provinceList[0] + ":" + cityList[0][2], taken from PickerViewUtil's
                    // static lists.
                    tvBranch.setText(PickerViewUtil.provinceList.get(options1) + ":" + PickerViewUtil.cityList.get(options1).get(option2));
                }
            });
        } else if (id == R.id.btn_next) {
            setResult();
        }
    }

    private void setResult() {
        // The fields are checked in order: card number, bank, branch. The first empty one shows
        // its hint and stops, so only one toast appears per press.
        if (TextUtils.isEmpty(etBankId.getText().toString().trim())) {
            ToastUtil.showLong(getString(R.string.input_bank_id_tip));
            return;
        }
        if (TextUtils.isEmpty(tvBank.getText().toString().trim())) {
            ToastUtil.showLong(getString(R.string.input_bank_tip));
            return;
        }
        if (TextUtils.isEmpty(tvBranch.getText().toString().trim())) {
            ToastUtil.showLong(getString(R.string.input_branch_tip));
            return;
        }
        Intent intent = new Intent();
        // The extra keys are EmployeeFirstFragment's constants, which its result handling reads.
        // The values are trimmed, as they were in the checks.
        intent.putExtra(EmployeeFirstFragment.RESULT_BANK_ID, etBankId.getText().toString().trim());
        intent.putExtra(EmployeeFirstFragment.RESULT_BANK, tvBank.getText().toString().trim());
        intent.putExtra(EmployeeFirstFragment.RESULT_BRANCH, tvBranch.getText().toString().trim());
        // RESULT_OK is set before finish(), so the calling screen receives the intent.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.pic_ocr));
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check covers the case where dismiss runs before any dialog has been shown, for
        // example from onDestroyView when no path was given.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed when the view goes away, so it does not remain on screen after
        // this fragment's view has been destroyed.
        dismissProgressDialog();
    }
}

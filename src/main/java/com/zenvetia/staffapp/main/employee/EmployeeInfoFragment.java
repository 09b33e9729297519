/*
 * Reads the front side of an ID card from a photo file by OCR and lets the user check and correct
 * the name, sex, ethnicity and address it returns. The photo path and an ID number recognized
 * earlier arrive as arguments. The photo is displayed, and the OCR result fills the fields only
 * when its ID number equals that earlier number. A mismatch or an OCR failure shows a dialog that
 * closes the host activity with a result code. The next button checks all four fields and returns
 * them as extras with RESULT_OK. A progress dialog covers the OCR call and is dismissed on every
 * outcome and when the view is destroyed.
 */
package com.zenvetia.staffapp.main.employee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 校正身份证信息
 *
 */

public class EmployeeInfoFragment extends BaseFragment {
    /**
     * These views are bound by ButterKnife in onCreateView and released by unbinder in
     * onDestroyView.
     */
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.et_name)
    EditText tvName;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.et_address)
    EditText tvAddress;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_id_card)
    ImageView ivIdCard;
    /**
     * Kept in a field so the OCR callbacks and onDestroyView can dismiss it.
     */
    private ProgressDialog progressDialog;
    private String filePath;
    /**
     * This is the ID number recognized earlier. The OCR result must match it exactly before any
     * field is filled.
     */
    private String idCard;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filePath = getArguments().getString("outputFilePath");
        idCard = getArguments().getString("RESULT_ID_CARD");
        // If either argument is empty, the host closes with RESULT_OK and no data intent, so the
        // caller receives no fields.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(idCard)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return;
        }
        // The plain path becomes a file URI. The memory cache is skipped, so a new photo saved at
        // the same path is loaded again instead of served from memory.
        Uri uri = Uri.parse("file://" + filePath);
        ImageLoad.with(getContext())
                .load(uri)
                .setPlaceholderId(R.drawable.button_avatar_default)
                .setSkipMemory(true)
                .setDiskStratege(2)
                .into(ivIdCard);
        recIDCard(filePath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the progress dialog from outliving the fragment's view.
        dismissProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 身份证正面拍照识别
     */
    private void recIDCard(String outputFilePath) {
        // The request asks for the front side, detects the image orientation and sets the
        // compression quality to 20 before the photo is sent.
        showProgressDialog();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(outputFilePath));
        // 设置身份证正反面 "front": 正面，要识别身份证正面, "back": 反面，要识别身份证反面
        param.setIdCardSide("front");
        // 检测图像朝向
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        try {
            OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) { // 调用成功，返回IDCardResult对象
                    // The callback can arrive after the host has closed. Each path checks first
                    // and then returns without touching the UI.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    // A null result only removes the progress dialog and leaves the fields empty.
                    if (result != null) {
                        setData(result);
                    }
                }

                @Override
                public void onError(OCRError error) {
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    showDialog(error);
                }
            });
        } catch (Exception e) {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
            dismissProgressDialog();
            showDialog(null);
        }
    }


    private void showProgressDialog() {
        if (!isActivityAlive()) {
            return;
        }
        // 上一个ProgressDialog仍在显示时先关闭
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.pic_ocr));
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * description: 识别失败弹框
     */
    private void showDialog(final OCRError error) {
        // The dialog is built on the UI thread whichever thread calls this, and is skipped if the
        // fragment is no longer alive.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isFragmentAlive(EmployeeInfoFragment.this)) {
                    return;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle(R.string.ocr_error_title);
                dialog.setMessage(R.string.ocr_error_message);
                // The cancel button closes the host with RESULT_OK and no data, and the retry
                // button closes it with RESULT_CANCELED. The caller can tell the two apart only by
                // the result code.
                dialog.setNeutralButton(R.string.ocr_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
                dialog.setPositiveButton(R.string.ocr_error_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                });
                dialog.create().show();
                StaffPlatformStatistic.recordAction(getContext(),"identitycard_fail","tipspage", -1);
            }
        });
    }

    /**
     * The recognized fields are applied on the UI thread, and nothing is done once the host is
     * finishing.
     */
    private void setData(final IDCardResult result) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity().isFinishing()) {
                    return;
                }
                // 如果身份证号码和之前识别到的结果保持一致就用识别到的，否则提示信息不符并退出。
                if (result.getIdNumber() != null && idCard.equals(result.getIdNumber().getWords())) {
                    tvName.setText(result.getName() == null ? "" : result.getName().getWords());
                    tvSex.setText(result.getGender() == null ? "" : result.getGender().getWords());
                    tvNation.setText(result.getEthnic() == null ? "" : result.getEthnic().getWords());
                    tvAddress.setText(result.getAddress() == null ? "" : result.getAddress().getWords());
                } else {
                    if (!Utils.isFragmentAlive(EmployeeInfoFragment.this)) {
                        return;
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    dialog.setMessage(R.string.ocr_info_error);
                    dialog.setPositiveButton(R.string.ocr_got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().setResult(Activity.RESULT_CANCELED);
                            getActivity().finish();
                        }
                    });
                    dialog.create().show();
                    StaffPlatformStatistic.recordAction(getContext(),"identitycard_no","tipspage", -1);
                }
            }
        });
    }

    /**
     * Next checks the fields and returns them. The sex and nation rows open pickers over string
     * arrays, and only the first-column index options1 picks the text that is shown.
     */
    @OnClick({R.id.btn_next,R.id.ll_sex,R.id.ll_nation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                StaffPlatformStatistic.recordAction(getContext(),"identitycard_confirm_click","identitycard_confirm", -1);
               setResult();
                break;
            case R.id.ll_sex:
                final List<String> sexList = Arrays.asList(getResources().getStringArray(R.array.employee_gender));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.sex), sexList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvSex.setText(sexList.get(options1));
                    }
                });
                break;
            case R.id.ll_nation:
                final List<String> nationList = Arrays.asList(getResources().getStringArray(R.array.employee_nation));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.nation), nationList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvNation.setText(nationList.get(options1));
                    }
                });
                break;
        }
    }

    /**
     * description: 检测是否有值未填
     */
    private String checkIsNull() {
        String name = tvName.getText().toString();
        if ("".equals(name)) {
            return getString(R.string.input_name_tip);
        }

        String sex = tvSex.getText().toString();
        if ("".equals(sex)) {
            return getString(R.string.input_sex_tip);
        }

        String nation = tvNation.getText().toString();
        if ("".equals(nation)) {
            return getString(R.string.input_nation_tip);
        }

        String address = tvAddress.getText().toString();
        if ("".equals(address)) {
            return getString(R.string.input_address_toast);
        }

        return "";
    }

    private void setResult() {
        String errorTip = checkIsNull();
        // If a field is missing, a toast shows its prompt and the activity stays open.
        if (!TextUtils.isEmpty(errorTip)) {
            ToastUtil.showLong(errorTip);
            return;
        }
        // The four values go back under the RESULT_* keys, and the host closes with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("RESULT_NAME", tvName.getText().toString());
        intent.putExtra("RESULT_SEX", tvSex.getText().toString());
        intent.putExtra("RESULT_NATION", tvNation.getText().toString());
        intent.putExtra("RESULT_ADDRESS", tvAddress.getText().toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}

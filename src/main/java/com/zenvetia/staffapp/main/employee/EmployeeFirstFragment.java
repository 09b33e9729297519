/*
 * Collects the first page of an employee's personal details into a
 * BatchEntryInfo.BatchEntryBaseInfo. It checks that the required fields are filled, hands the
 * record to EmployeeFirstPresenter, then asks the hosting activity to move forward. Values come
 * from typing, from PickerViewUtil picker dialogs, or from OCR: a camera capture goes to
 * EmployeeInfoConfirmActivity, and that screen's result extras are written back into the views.
 * Camera launches pass through a permission aspect that runs takePhotoIdCardImpl or
 * takePhotoBankImpl via closures, and an OCR access token must be held before either capture
 * starts. The User from the arguments supplies the ID number, ID type, phone and employee id.
 */
package com.zenvetia.staffapp.main.employee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.aop.permission.CheckPermissionAspectJ;
import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 员工录入第一页Fragment
 */

public class EmployeeFirstFragment extends BaseFragment implements EmployeeView {
    /**
     * Filled only from the User's ID number in onViewCreated; the next-step check never tests it.
     */
    @BindView(2131493623)
    TextView tvCardId;
    /**
     * Issuing bank name, set either by the bank picker or by the bank-card confirmation result.
     */
    @BindView(R.id.tv_bank)
    TextView etBank;
    @BindView(2131493599)
    TextView tvBirthday;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.et_bank_id)
    EditText etBankId;
    /**
     * Holds "province:city" from the city picker, which setEmployeeInfo later splits on the colon.
     */
    @BindView(R.id.tv_branch)
    TextView etBranch;
    @BindView(R.id.et_current_address)
    EditText tvCurrentAddress;
    @BindView(R.id.et_archive_address)
    EditText tvArchiveAddress;
    @BindView(R.id.et_email)
    EditText tvEmailNum;
    @BindView(R.id.et_emergency_contact)
    EditText tvEmergencyContact;
    @BindView(R.id.et_emergency_contact_phone)
    EditText tvEmergencyContactPhone;
    @BindView(R.id.tv_household)
    TextView tvHousehold;
    @BindView(R.id.tv_blood_type)
    TextView tvBloodType;
    @BindView(R.id.tv_marry_status)
    TextView tvMarryStatus;
    @BindView(R.id.tv_political)
    TextView tvPolitical;
    @BindView(R.id.tv_emergency_contact_relation)
    TextView tvEmergencyContactRelation;
    /**
     * Shown from the User's phone number rather than typed, and not part of the required-field
     * check.
     */
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.et_qq)
    EditText tvQQNum;
    @BindView(R.id.tv_teacher_centification)
    TextView tvTeacherCentification;
    /**
     * Its visibility decides whether checkIsNull requires the party join date and party position;
     * changeViewIfPart toggles it.
     */
    @BindView(R.id.ll_entry_part_time)
    LinearLayout llEnrtyPartTime;
    @BindView(R.id.ll_bank_info)
    LinearLayout mBankLayout;
    @BindView(R.id.et_part_relation_position)
    EditText tvPartRelationPosition;
    @BindView(R.id.ll_enrty_time_first)
    LinearLayout llEntryTimeFirst;
    /**
     * May hold the literal "无" when the null option of its picker is chosen, which counts as
     * filled.
     */
    @BindView(2131493617)
    TextView tvEnrtyTime;
    @BindView(R.id.ll_contact)
    LinearLayout mContactLayout;
    @BindView(R.id.ll_archival)
    LinearLayout mArchivalLayout;
    @BindView(R.id.ll_identity)
    LinearLayout mIdentityLayout;
    @BindView(R.id.ll_part_relation_position)
    LinearLayout llPartRelationPosintion;
    @BindView(R.id.tv_enter_parttime)
    TextView tvEnterParttime;
    @BindView(R.id.tv_work_status)
    TextView tvWorkStatus;
    @BindView(R.id.next_step_btn)
    Button mGotoNextBtn;
    @BindView(2131493707)
    EditText tvWeiboNum;

    /**
     * Intent extra keys shared with EmployeeInfoConfirmActivity: setIdCard reads the ID-card keys,
     * setBank reads the bank keys, and confirmInfo sends RESULT_ID_CARD out.
     */
    public static final String RESULT_ADDRESS = "RESULT_ADDRESS";
    public static final String RESULT_NAME = "RESULT_NAME";
    public static final String RESULT_SEX = "RESULT_SEX";
    public static final String RESULT_ID_CARD = "RESULT_ID_CARD";
    public static final String RESULT_NATION = "RESULT_NATION";
    public static final String RESULT_BRANCH = "RESULT_BRANCH";
    public static final String RESULT_BANK = "RESULT_BANK";
    public static final String RESULT_BANK_ID = "RESULT_BANK_ID";

    private User user;

    /**
     * Request code for the ID-card camera; its OK result opens the confirmation screen under
     * REQUEST_CONFIRM_IDCARD.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * Set only by the OCR token success callback; checkTokenStatus gates both camera buttons on
     * it.
     */
    private boolean hasGotToken = false;
    /**
     * Output path of the latest capture, written before each camera launch and forwarded to the
     * confirmation screen; the ID-card and bank flows share it.
     */
    private String filePath;
    private View mainView;

    /**
     * Request codes for the bank-card camera and the two confirmation screens; onActivityResult
     * routes on them, so all four codes must stay distinct.
     */
    private static final int REQUEST_CODE_BANKCARD = 111;
    private static final int REQUEST_CONFIRM_IDCARD = 112;
    private static final int REQUEST_CONFIRM_BANKCARD = 113;
    private AlertDialog.Builder alertDialog;
    /**
     * Copied from the User in onViewCreated and used both to derive the birthday and as the
     * ID-card confirmation extra.
     */
    private String idCard = "";
    /**
     * Stays null unless the host implements OnSwitchFragmentListener; while null, the next-step
     * button does nothing.
     */
    private OnSwitchFragmentListener mListener;
    /**
     * Created once per instance and refilled on every next-step press; OCR results also write into
     * it, so fields not overwritten later keep their earlier values.
     */
    private BatchEntryInfo.BatchEntryBaseInfo mBatchEntryBaseInfo = new BatchEntryInfo.BatchEntryBaseInfo();

    Unbinder unbinder;

    EmployeeFirstPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves mListener null instead of failing at
        // attach time.
        if (context instanceof OnSwitchFragmentListener) {
            mListener = (OnSwitchFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it filePath, hasGotToken and the entry record, across
        // configuration changes while the view itself is rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_employee1_layout, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        // Requires arguments holding a User under the key "userName"; if no arguments were set,
        // getArguments() returns null and this line fails.
        user = (User) getArguments().getSerializable("userName");
        AccountUtils.removeEmployeeInfo(getContext());
        alertDialog = new AlertDialog.Builder(this.getContext());

        // A new presenter is built and attached on every view creation; onDetach performs the
        // matching detach.
        mPresenter = new EmployeeFirstPresenter(DataManager.getInstance(getContext().getApplicationContext()));
        mPresenter.onAttach(this);

        // Requests the OCR token as soon as the view exists, so a later camera tap can find
        // hasGotToken already set.
        initAccessToken();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already read user, so it is available here.
        idCard = user.getIdNum();

        tvCardId.setText(idCard);
        // For ID type 0 the birthday is derived from the ID number; when that yields text, the
        // field is filled and its drawables cleared, and the birthday picker later refuses to
        // open.
        if (user.getIdType() == 0) {
            String birthday = TimeUtil.getBirthdayByIdCard(idCard);
            if (!TextUtils.isEmpty(birthday)) {
                tvBirthday.setText(birthday);
                tvBirthday.setCompoundDrawables(null, null, null, null);
            }
        }
        tvPhoneNum.setText(user.getPhoneNumber());
    }


    private String checkValue(String value) {
        if (!"".equals(value)) {
            return value;
        }
        return "";
    }


    /**
     * Asks the OCR SDK for an access token using the application context; success only sets
     * hasGotToken, while failure shows a dialog unless the fragment is gone.
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                // The callback can arrive after the fragment is torn down, so it returns before
                // touching the dialog.
                if (!Utils.isFragmentAlive(EmployeeFirstFragment.this)) return;
                error.printStackTrace();
                alertText("初始化图片识别失败", "请检查网络连接");
            }
        }, getContext().getApplicationContext());
    }

    /**
     * Returns the same fixed file in the app's private files directory every time, so each new
     * capture replaces the previous one.
     */
    public String getSaveFilePath(Context context) {
        return new File(context.getFilesDir(), "pic.jpg").getAbsolutePath();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onDetach() {
        if (mPresenter != null)
            mPresenter.onDetach();
        super.onDetach();
    }

    @Override
    public void toast(String s) {
        ToastUtil.showShort(s);
    }

    @Override
    public String getToastString(@StringRes int id) {
        return getString(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the builder makes a late alertText call skip the dialog for a destroyed view.
        alertDialog = null;
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick({R.id.get_id_card, R.id.get_bank, R.id.next_step_btn, R.id.fl_birthday, R.id.ll_sex, R.id.ll_nation, R.id.ll_bank, R.id.ll_branch, R.id.ll_enrty_time_first, R.id.blood_type_layout, R.id.household_layout, R.id.political_outlook_layout, R.id.employment_status_layout, R.id.marry_status_layout, R.id.ll_emergency_contact_relation, R.id.ll_entry_part_time, R.id.ll_teacher_centification})
    public void onViewClicked(View view) {

        // One handler serves every bound click, dispatched on view id; each picker case writes the
        // chosen item back by indexing, with options1, the same list it passed to the picker.
        switch (view.getId()) {
            case R.id.get_id_card://摄影获取身份证信息
                StaffPlatformStatistic.recordAction(getContext(), "identitycard_icon", "personal_information", -1);
                // With no token yet, this retries the fetch and stops; the capture only starts on
                // a tap made after the token has arrived.
                if (!checkTokenStatus()) {
                    return;
                }
                takePhotoIdCard();
                break;
            case R.id.get_bank://摄影获取银行卡信息
                StaffPlatformStatistic.recordAction(getContext(), "bankcard_icon", "personal_information", -1);
                if (!checkTokenStatus()) {
                    return;
                }
                takePhotoBank();
                break;
            case R.id.next_step_btn:
                // Without a host listener there is no way to advance, so the press is ignored
                // before any validation.
                if (mListener == null) {
                    return;
                }
                String result = checkIsNull();
                // checkIsNull returns an empty string only when every required field is filled;
                // otherwise the prompt for the first missing field is shown and nothing is saved.
                if (!"".equals(result)) {
                    toast(result);
                } else {
                    // setEmployeeInfo parses the employee id as a long; a non-numeric id throws
                    // NumberFormatException before the listener is called, and the user is signed
                    // out instead of moving forward.
                    try {
                        setEmployeeInfo();
                        mListener.onForwardFragment(this);
                    } catch (NumberFormatException e) {
                        ToastUtil.showLong("员工号解析失败，请重新登录");
                        AccountUtils.signOut(getContext());
                    }
                }
                break;
            case R.id.fl_birthday://选择生日
                // When the birthday came from a type-0 ID number, the field is locked and no
                // picker is shown.
                if (0 == user.getIdType() && !TextUtils.isEmpty(TimeUtil.getBirthdayByIdCard(idCard)))
                    return;

                // The selectable range runs from 80 years before today to 18 years before today;
                // with today in year Y, only dates from year Y-80 to year Y-18 can be picked.
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -80);//设置起始日期为80年前
                endDate.add(Calendar.YEAR, -18);//设置结束日期为18年前
                PickerViewUtil.showTimePickerView(getContext(), getString(R.string.birthday), startDate, endDate, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picked date is formatted from its epoch milliseconds by
                        // TimeUtil.getDateByTimeStamp.
                        tvBirthday.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
                    }
                });
                break;
            case R.id.ll_sex://选择性别
                final List<String> sexList = Arrays.asList(getResources().getStringArray(R.array.employee_gender));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.sex), sexList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvSex.setText(sexList.get(options1));
                    }
                });
                break;
            case R.id.ll_nation://选择民族
                final List<String> nationList = Arrays.asList(getResources().getStringArray(R.array.employee_nation));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.nation), nationList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvNation.setText(nationList.get(options1));
                    }
                });
                break;
            case R.id.ll_bank://选择银行
                final List<String> bankList = Arrays.asList(getResources().getStringArray(R.array.employee_bank_list));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.issuing_bank), bankList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        etBank.setText(bankList.get(options1));
                    }
                });
                break;
            case R.id.ll_branch:
                PickerViewUtil.showCityPickerView(this, getString(R.string.input_branch_tip), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View view) {
                        // options1 selects the province and also the row of cityList, and option2
                        // selects the city within that row; the two are joined with a colon so
                        // setEmployeeInfo can split them.
                        etBranch.setText(PickerViewUtil.provinceList.get(options1) + ":" + PickerViewUtil.cityList.get(options1).get(option2));
                    }
                });
                break;
            case R.id.ll_enrty_time_first:
                // The range ends today; choosing the picker's null option writes "无", which passes
                // the non-empty check.
                final Calendar sDate = Calendar.getInstance();
                Calendar eDate = Calendar.getInstance();
                sDate.add(Calendar.YEAR, -80);//设置起始日期为80年前
                PickerViewUtil.showCustomTimePickerView(getContext(), getContext().getString(R.string.input_first_entry_time), sDate, eDate, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvEnrtyTime.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
                    }
                }, R.layout.semi_time_tips_layout, new TimePickerView.OnTimeCustomSelectListener() {
                    @Override
                    public void onNullSelect() {
                        tvEnrtyTime.setText("无");
                    }
                });
                break;
            case R.id.blood_type_layout:
                final List<String> bloodList = Arrays.asList(getResources().getStringArray(R.array.employee_blood));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.input_blood_type), bloodList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvBloodType.setText(bloodList.get(options1));
                    }
                });
                break;
            case R.id.household_layout:
                final List<String> mHouseholdList = Arrays.asList(getResources().getStringArray(R.array.employee_household));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.input_household_registration), mHouseholdList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvHousehold.setText(mHouseholdList.get(options1));
                    }
                });
                break;
            case R.id.political_outlook_layout:
                final List<String> mPoliticalList = Arrays.asList(getResources().getStringArray(R.array.employee_political_outlook));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.input_political_outlook), mPoliticalList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvPolitical.setText(mPoliticalList.get(options1));
                        // Shows or hides the party fields immediately after the status text
                        // changes.
                        changeViewIfPart(mPoliticalList.get(options1));
                    }
                });
                break;
            case R.id.employment_status_layout:
                final List<String> mStatusList = Arrays.asList(getResources().getStringArray(R.array.employee_status));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.input_employment_status), mStatusList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvWorkStatus.setText(mStatusList.get(options1));
                    }
                });
                break;
            case R.id.marry_status_layout:
                final List<String> mMarryStatusList = Arrays.asList(getResources().getStringArray(R.array.employee_marry_status));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.input_marry_status), mMarryStatusList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvMarryStatus.setText(mMarryStatusList.get(options1));
                    }
                });
                break;
            case R.id.ll_emergency_contact_relation:
                final List<String> mRelationList = Arrays.asList(getResources().getStringArray(R.array.employee_emergency_relation));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.input_employment_relation), mRelationList, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvEmergencyContactRelation.setText(mRelationList.get(options1));
                    }
                });
                break;
            case R.id.ll_entry_part_time:
                Calendar startDate1 = Calendar.getInstance();
                Calendar endDate1 = Calendar.getInstance();
                startDate1.add(Calendar.YEAR, -80);//设置起始日期为80年前
                // Adding zero years leaves the end date at today.
                endDate1.add(Calendar.YEAR, 0);//结束日期为当前日期
                PickerViewUtil.showTimePickerView(getContext(), getString(R.string.enter_part_time), startDate1, endDate1, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvEnterParttime.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
                    }
                });
                break;
            case R.id.ll_teacher_centification:
                final List<String> mTeacherCenti = Arrays.asList(getResources().getStringArray(R.array.employee_has_teacher_centification));
                PickerViewUtil.showOptionsPickerView(this, getString(R.string.input_employment_teacher_centi), mTeacherCenti, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvTeacherCentification.setText(mTeacherCenti.get(options1));
                    }
                });
                break;
        }

    }

    /**
     * Only the exact string "党员" shows the party join date and party position rows; any other
     * status hides them and clears their text, so stale values are neither validated nor saved.
     */
    private void changeViewIfPart(String posinton) {
        if (posinton.equals("党员")) {
            llEnrtyPartTime.setVisibility(View.VISIBLE);
            llPartRelationPosintion.setVisibility(View.VISIBLE);
        } else {
            llEnrtyPartTime.setVisibility(View.GONE);
            llPartRelationPosintion.setVisibility(View.GONE);
            tvEnterParttime.setText("");
            tvPartRelationPosition.setText("");
        }
    }

    /**
     * Copies each view's trimmed text into the shared record and then hands it to the presenter to
     * save; the employee id is parsed first, so a bad id stops before any field is copied.
     */
    private void setEmployeeInfo() {
        mBatchEntryBaseInfo.setEmployeeId(Long.parseLong(user.getEmployeeId()));
        mBatchEntryBaseInfo.setIdNum(tvCardId.getText().toString().trim());
        mBatchEntryBaseInfo.setBirthdayStr(tvBirthday.getText().toString().trim());
        mBatchEntryBaseInfo.setName(tvName.getText().toString().trim());
        mBatchEntryBaseInfo.setGender(tvSex.getText().toString().trim());
        mBatchEntryBaseInfo.setNation(tvNation.getText().toString().trim());
        mBatchEntryBaseInfo.setRegisterLocation(tvAddress.getText().toString().trim());
        mBatchEntryBaseInfo.setBankCard(etBankId.getText().toString().trim());
        mBatchEntryBaseInfo.setOpenBank(etBank.getText().toString().trim());
        String bankInfo = etBranch.getText().toString().trim();
        // Province and city are set only when the text splits into exactly two parts:
        // "Guangdong:Shenzhen" gives province Guangdong and city Shenzhen, while text with no
        // colon or with extra colons leaves both as they were.
        if (bankInfo != null && bankInfo.indexOf(":") != -1) {
            String[] info = bankInfo.split(":");
            if (info != null && info.length == 2) {
                mBatchEntryBaseInfo.setBankProvince(info[0]);
                mBatchEntryBaseInfo.setBankCity(info[1]);
            }
        }
        mBatchEntryBaseInfo.setAddress(tvCurrentAddress.getText().toString().trim());
        mBatchEntryBaseInfo.setTel(tvPhoneNum.getText().toString().trim());
        mBatchEntryBaseInfo.setMail(tvEmailNum.getText().toString().trim());
        mBatchEntryBaseInfo.setQq(tvQQNum.getText().toString().trim());
        mBatchEntryBaseInfo.setWeibo(tvWeiboNum.getText().toString().trim());
        mBatchEntryBaseInfo.setEmergencyContact(tvEmergencyContact.getText().toString().trim());
        mBatchEntryBaseInfo.setContactTel(tvEmergencyContactPhone.getText().toString().trim());
        mBatchEntryBaseInfo.setFileLocation(tvArchiveAddress.getText().toString().trim());
        mBatchEntryBaseInfo.setBloodType(tvBloodType.getText().toString().trim());
        mBatchEntryBaseInfo.setRegister(tvHousehold.getText().toString().trim());
        mBatchEntryBaseInfo.setPoliticalStatus(tvPolitical.getText().toString().trim());
        mBatchEntryBaseInfo.setWorkState(tvWorkStatus.getText().toString().trim());
        mBatchEntryBaseInfo.setMarryState(tvMarryStatus.getText().toString().trim());
        // Only the exact text "是" counts as holding the certificate (1); anything else, including
        // empty, becomes 0.
        mBatchEntryBaseInfo.setHasTeacherCert(tvTeacherCentification.getText().toString().trim().equals("是") ? 1 : 0);
        mBatchEntryBaseInfo.setEmergencyRelat(tvEmergencyContactRelation.getText().toString().trim());
        mBatchEntryBaseInfo.setPartyEnterDate(tvEnterParttime.getText().toString().trim());
        mBatchEntryBaseInfo.setPartyAddress(tvPartRelationPosition.getText().toString().trim());
        mBatchEntryBaseInfo.setFirstWorkDate(tvEnrtyTime.getText().toString().trim());

        mPresenter.saveEmployeeInfo(mBatchEntryBaseInfo);
    }

    /**
     * Walks the required fields in screen order and returns the prompt for the first empty one, so
     * only one problem is reported per press; card ID, phone, archive address, blood type, QQ and
     * Weibo are not required.
     */
    private String checkIsNull() {
        if (TextUtils.isEmpty(tvBirthday.getText().toString().trim())) {
            return getString(R.string.input_birthday_tip);
        } else if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
            return getString(R.string.input_name_tip);
        } else if (TextUtils.isEmpty(tvSex.getText().toString().trim())) {
            return getString(R.string.input_sex_tip);
        } else if (TextUtils.isEmpty(tvNation.getText().toString().trim())) {
            return getString(R.string.input_nation_tip);
        } else if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            return getString(R.string.input_address_toast);
        } else if (TextUtils.isEmpty(etBankId.getText().toString().trim())) {
            return getString(R.string.input_bank_id_tip);
        } else if (TextUtils.isEmpty(etBank.getText().toString().trim())) {
            return getString(R.string.input_bank_tip);
        } else if (TextUtils.isEmpty(etBranch.getText().toString().trim())) {
            return getString(R.string.input_branch_tip);
        } else if (TextUtils.isEmpty(tvCurrentAddress.getText().toString().trim())) {
            return getString(R.string.input_current_address_tip);
        } else if (TextUtils.isEmpty(tvEmailNum.getText().toString().trim())) {
            return getString(R.string.input_email_info);
        } else if (TextUtils.isEmpty(tvEmergencyContact.getText().toString().trim())) {
            return getString(R.string.input_emergency_contact);
        } else if (TextUtils.isEmpty(tvEmergencyContactPhone.getText().toString().trim())) {
            return getString(R.string.input_contact_phone);
        } else if (TextUtils.isEmpty(tvHousehold.getText().toString().trim())) {
            return getString(R.string.input_household_registration);
        } else if (TextUtils.isEmpty(tvPolitical.getText().toString().trim())) {
            return getString(R.string.input_political_outlook);
        } else if (TextUtils.isEmpty(tvWorkStatus.getText().toString().trim())) {
            return getString(R.string.input_employment_status);
        } else if (TextUtils.isEmpty(tvMarryStatus.getText().toString().trim())) {
            return getString(R.string.input_marry_status);
        } else if (TextUtils.isEmpty(tvEmergencyContactRelation.getText().toString().trim())) {
            return getString(R.string.input_employment_relation);
        }
        // The party fields are required only while their row is visible, which changeViewIfPart
        // ties to the political status.
        if (llEnrtyPartTime.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(tvEnterParttime.getText().toString().trim())) {
                return getString(R.string.employment_enter_part_time);
            }
            if (TextUtils.isEmpty(tvPartRelationPosition.getText().toString().trim())) {
                return getString(R.string.employment_enter_part_positon);
            }
        }
        if (TextUtils.isEmpty(tvTeacherCentification.getText().toString().trim())) {
            return getString(R.string.input_teacher_centi);
        } else if (TextUtils.isEmpty(tvEnrtyTime.getText().toString().trim())) {
            return getString(R.string.input_empty_work_first);
        }
        return "";
    }


    /**
     * Retries the token fetch when none is held, then returns the flag as read right after that
     * call, so a failed or still-pending request yields false.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            initAccessToken();
        }
        return hasGotToken;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drives the two-step capture flow: camera OK opens the confirmation screen, confirmation
        // OK copies its extras into the form, and cancelling a confirmation reopens the camera;
        // cancelling the camera itself does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 请求识别
            if (requestCode == REQUEST_CODE_CAMERA) {
                confirmInfo();
            }
            if (requestCode == REQUEST_CODE_BANKCARD) {
                confirmBank();
            }
            if (requestCode == REQUEST_CONFIRM_IDCARD) {
                setIdCard(data);
            }

            if (requestCode == REQUEST_CONFIRM_BANKCARD) {
                setBank(data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CONFIRM_IDCARD) {
                takePhotoIdCard();
            }
            if (requestCode == REQUEST_CONFIRM_BANKCARD) {
                takePhotoBank();
            }
        }
    }

    /**
     * Applies the result unless data is null or bank, card number and branch are all empty; if any
     * one is present, all three views are overwritten, including any missing extras.
     */
    private void setBank(Intent data) {
        if (data != null
                && !(TextUtils.isEmpty(data.getStringExtra(RESULT_BANK)) &&
                TextUtils.isEmpty(data.getStringExtra(RESULT_BANK_ID)) &&
                TextUtils.isEmpty(data.getStringExtra(RESULT_BRANCH)))) {
            etBank.setText(data.getStringExtra(RESULT_BANK));
            etBankId.setText(data.getStringExtra(RESULT_BANK_ID));
            etBranch.setText(data.getStringExtra(RESULT_BRANCH));
            mBatchEntryBaseInfo.setBankCard(data.getStringExtra(RESULT_BANK_ID));
            mBatchEntryBaseInfo.setOpenBank(data.getStringExtra(RESULT_BANK));
            mBatchEntryBaseInfo.setBankProvince(data.getStringExtra(RESULT_BRANCH));
        }
    }

    /**
     * Applies the result unless data is null or name, sex, nation and address are all empty; if
     * any one is present, all four views and record fields are overwritten.
     */
    private void setIdCard(Intent data) {
        if (data != null
                && !(TextUtils.isEmpty(data.getStringExtra(RESULT_NAME)) &&
                TextUtils.isEmpty(data.getStringExtra(RESULT_SEX)) &&
                TextUtils.isEmpty(data.getStringExtra(RESULT_NATION)) &&
                TextUtils.isEmpty(data.getStringExtra(RESULT_ADDRESS)))) {
            tvName.setText(data.getStringExtra(RESULT_NAME));
            tvSex.setText(data.getStringExtra(RESULT_SEX));
            tvNation.setText(data.getStringExtra(RESULT_NATION));
            tvAddress.setText(data.getStringExtra(RESULT_ADDRESS));
            mBatchEntryBaseInfo.setName(data.getStringExtra(RESULT_NAME));
            mBatchEntryBaseInfo.setGender(data.getStringExtra(RESULT_SEX));
            mBatchEntryBaseInfo.setNation(data.getStringExtra(RESULT_NATION));
            mBatchEntryBaseInfo.setAddress(data.getStringExtra(RESULT_ADDRESS));
        }
    }

    /**
     * Passes the capture path, the user's ID number and the ID-card content type to the
     * confirmation screen, whose answer returns under REQUEST_CONFIRM_IDCARD.
     */
    private void confirmInfo() {
        Intent intent = new Intent(getContext(), EmployeeInfoConfirmActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                filePath);
        intent.putExtra(RESULT_ID_CARD, idCard);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CONFIRM_IDCARD);
    }

    /**
     * Like confirmInfo but without the ID number and with the bank-card content type, answering
     * under REQUEST_CONFIRM_BANKCARD.
     */
    private void confirmBank() {
        Intent intent = new Intent(getContext(), EmployeeInfoConfirmActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                filePath);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD);
        startActivityForResult(intent, REQUEST_CONFIRM_BANKCARD);
    }

    private void alertText(final String title, final String message) {
        // Posts to the UI thread so it can be called from any thread, and rechecks the builder and
        // fragment liveness there because the view may be destroyed by then.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null && Utils.isFragmentAlive(EmployeeFirstFragment.this)) {
                    alertDialog.setTitle(title)
                            .setMessage(message)
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        });
    }

    @Override
    public void scrollToSpecialPosition() {
    }

    @Override
    public void gotoHome() {
    }

    @Override
    public void showXueliView(String xueli, String speciality, String birthday) {

    }

    // Runs the photo body through the camera permission check aspect
    @CheckPermission(permissions = android.Manifest.permission.CAMERA)
    private void takePhotoIdCard() {
        // Builds a join point and a closure holding this fragment and that join point, then lets
        // the CheckPermission aspect decide; proceeding on the join point runs the closure, which
        // calls takePhotoIdCardImpl.
        try {
            JoinPoint joinPoint = Factory.makeJP(takePhotoIdCardStaticPart, this, this);
            ProceedingJoinPoint proceedingJoinPoint = new EmployeeFirstFragmentTakePhotoIdCardClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            // The annotation is looked up reflectively by method name once and cached in a static
            // field; renaming the method breaks the lookup, and the resulting exception is
            // rethrown unchecked.
            Annotation annotation = takePhotoIdCardAnnotation;
            if (annotation == null) {
                annotation = EmployeeFirstFragment.class.getDeclaredMethod("takePhotoIdCard").getAnnotation(CheckPermission.class);
                takePhotoIdCardAnnotation = annotation;
            }
            CheckPermissionAspectJ.aspectOf().checkPermission(proceedingJoinPoint, (CheckPermission) annotation);
        } catch (Throwable throwable) {
            // rethrow always throws, so this line lets a checked Throwable from the aspect escape
            // a method that has no throws clause.
            throw rethrow(throwable);
        }
    }

    // Runs the photo body through the camera permission check aspect
    @CheckPermission(permissions = android.Manifest.permission.CAMERA)
    private void takePhotoBank() {
        try {
            // Same wrapping as takePhotoIdCard, but the closure calls takePhotoBankImpl and the
            // annotation is cached separately.
            JoinPoint joinPoint = Factory.makeJP(takePhotoBankStaticPart, this, this);
            ProceedingJoinPoint proceedingJoinPoint = new EmployeeFirstFragmentTakePhotoBankClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = takePhotoBankAnnotation;
            if (annotation == null) {
                annotation = EmployeeFirstFragment.class.getDeclaredMethod("takePhotoBank").getAnnotation(CheckPermission.class);
                takePhotoBankAnnotation = annotation;
            }
            CheckPermissionAspectJ.aspectOf().checkPermission(proceedingJoinPoint, (CheckPermission) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static Annotation takePhotoIdCardAnnotation;
    private static Annotation takePhotoBankAnnotation;
    /**
     * Left null here and filled by preClinit from the static block below; the block must stay
     * after these declarations, or their null initializers would run later and wipe the values.
     */
    private static JoinPoint.StaticPart takePhotoIdCardStaticPart = null;
    private static JoinPoint.StaticPart takePhotoBankStaticPart = null;

    // Join point descriptors for the permission-checked methods
    private static void preClinit() {
        Factory factory = new Factory("EmployeeFirstFragment.java", EmployeeFirstFragment.class);
        takePhotoIdCardStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "takePhotoIdCard", "com.zenvetia.staffapp.main.employee.EmployeeFirstFragment", "", "", "", "void"), 630);
        takePhotoBankStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "takePhotoBank", "com.zenvetia.staffapp.main.employee.EmployeeFirstFragment", "", "", "", "void"), 641);
    }

    /**
     * Runs once the permission aspect proceeds: it records a fresh output path, then starts the
     * SDK camera for an ID-card front under REQUEST_CODE_CAMERA.
     */
    static final void takePhotoIdCardImpl(final EmployeeFirstFragment instance, JoinPoint joinPoint) {
        instance.filePath = instance.getSaveFilePath(instance.getContext().getApplicationContext());
        Intent intent = new Intent(instance.getContext(), CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                instance.filePath);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        instance.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Same as the ID-card variant but with the bank-card content type and REQUEST_CODE_BANKCARD,
     * so onActivityResult can tell the two captures apart.
     */
    static final void takePhotoBankImpl(EmployeeFirstFragment instance, JoinPoint joinPoint) {
        instance.filePath = instance.getSaveFilePath(instance.getContext().getApplicationContext());
        Intent intent = new Intent(instance.getContext(), CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                instance.filePath);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD);
        instance.startActivityForResult(intent, REQUEST_CODE_BANKCARD);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the declared RuntimeException is never returned and only lets callers write throw
        // rethrow(t).
        throw (T) throwable;
    }

    static {
        // Runs at class initialisation, before any instance exists, so both static join point
        // parts are ready by the first photo tap.
        EmployeeFirstFragment.preClinit();
    }
}

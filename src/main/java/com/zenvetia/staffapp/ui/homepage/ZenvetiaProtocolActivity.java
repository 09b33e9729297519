/*
 * Shows a form listing orders whose protocol must be signed or completed, collects name,
 * certificate, email, province and optionally an exam period, and opens the confirm screen with
 * those values. The presenter created in onCreate loads data and hands it back through setOrders,
 * setExamPeriods, fillUserInfo, setProvinces and setLicenseTypes. setOrders picks mode 2 (sign)
 * when sign orders exist, else mode 1 (complete), else it goes home. Pickers, text watchers and
 * the check box write shared fields (provinceId, selectedCertType, examPeriod, agreeChecked) that
 * checkFormValid uses to restyle the submit button; submit checks them again and shows messages. A
 * non-cancelled return from the confirm screen moves a sign pass on to the complete orders, or
 * goes home.
 */
package com.zenvetia.staffapp.ui.homepage;

import com.zenvetia.staffapp.R;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.core.greendao.entity.ProtocolLicenseTypeEntity;
import com.zenvetia.core.greendao.entity.ProtocolOrderEntity;
import com.zenvetia.staffapp.entity.ProtocolProvinceEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.pickerView.OnePickerDialog;
import com.zenvetia.staffapp.ui.customview.pickerViewWheelAdapter.AbstractWheelTextAdapter;
import com.zenvetia.staffapp.main.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenvetiaProtocolActivity extends BaseActivity
		implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Created in onCreate after the views exist; it fetches orders, provinces and certificate
	 * types and calls the public setters of this activity with the results.
	 */
	private ZenvetiaProtocolPresenter presenter;

	private TextView titleView;
	private TextView subtitleView;
    //订单的布局
	private LinearLayout orderContainer;
    //用户手机
	private TextView mobileView;
    //用户姓名
	private EditText nameEdit;
    //证件类型
	private TextView certTypeView;
    //证件号码
	private EditText certNoEdit;
    //省份（用户所填写的）
	private TextView provinceView;
    //邮箱
	private EditText emailEdit;
    //提交按钮
	private Button submitButton;
    //勾选同意协议
	private CheckBox agreeCheckBox;

    //协议弹出框
	private HomeTeacherDialog agreementDialog;
	/**
	 * Paint passed to the course link span's updateDrawState in each order row, so the span's
	 * colour settings are applied to it as well as to the text view.
	 */
	private TextPaint linkPaint;
	/**
	 * Paint passed to both insurance link spans in the same way as linkPaint.
	 */
	private TextPaint insurancePaint;
    //考期
	private TextView examLabel;
	private TextView examPeriodView;
    //考期的布局
	private RelativeLayout examLayout;

	private LayoutInflater inflater;

	/**
	 * The certificate type chosen in the picker or matched from the user info; null, or the
	 * placeholder with an empty code, counts as not chosen in both submit and checkFormValid.
	 */
	private ProtocolLicenseTypeEntity selectedCertType;
    //------------考期------------
	// the exam period selection dialog
	private Dialog examPickerDialog = null;
	// exam period adapter for exam period list
	private AbstractWheelTextAdapter examAdapter;
	/**
	 * Exam periods shown in mode 1; the picker reads each entry with getString, so entries are
	 * shown as strings.
	 */
	private JSONArray completeExamArray; // array of datasource
	/**
	 * Exam periods shown in mode 2; onExamPeriodClick picks between this array and
	 * completeExamArray by mode.
	 */
	private JSONArray signExamArray; // array of datasource
    //当前选中的考期
	private String examPeriod = "";

	//-----------省份数据-------------
    //省份选择框
	private Dialog provincePickerDialog;
    //省份的适配器
	private AbstractWheelTextAdapter provinceAdapter;
    //省份的list数据
	private List<ProtocolProvinceEntity> provinces;
	/**
	 * Id of the chosen province; 0 is the id of the "请选择" placeholder that setProvinces inserts,
	 * so 0 means nothing chosen and blocks submit.
	 */
	private int provinceId;

	private Dialog certPickerDialog;
	private AbstractWheelTextAdapter certAdapter;
	private List<ProtocolLicenseTypeEntity> licenseTypes;

	/**
	 * Order lists as last passed to setOrders; refreshOrders later reuses completeOrders to switch
	 * from signing to completing.
	 */
	private List<ProtocolOrderEntity> completeOrders;
	private List<ProtocolOrderEntity> signOrders;

	/**
	 * Mirrors the check box state; only consulted while the check box is visible, which setOrders
	 * arranges for mode 2 only.
	 */
	private boolean agreeChecked = false;
    //0：未设置，1：完善协议，2：签署协议
	private int mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        //初始化布局
        setContentView(R.layout.activity_protocol);
		// The layout is set first, so the views that initViews looks up already exist when it
		// runs.
		super.onCreate(savedInstanceState);
        //初始化界面控件
        initViews();
        //初始化presenter
		presenter = new ZenvetiaProtocolPresenter(this);
        //加载协议列表
		presenter.loadProtocolList();
        //加载省份数据
		presenter.loadProvinces();
        //加载证件类型信息
        presenter.loadCertTypes();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// Views are found once here and kept in fields; every later method assumes they are
		// non-null.
		titleView = (TextView) findViewById(R.id.tv_title);
		subtitleView = (TextView) findViewById(R.id.tv_subtitle);
		orderContainer = (LinearLayout) findViewById(R.id.ll_order_container);
		mobileView = (TextView) findViewById(R.id.tv_phone);
		nameEdit = (EditText) findViewById(R.id.edt_name);
		certTypeView = (TextView) findViewById(R.id.tv_cert_type);
		certNoEdit = (EditText) findViewById(R.id.edt_cert_id);
		provinceView = (TextView) findViewById(R.id.tv_province);
		emailEdit = (EditText) findViewById(R.id.edt_email);
		submitButton = (Button) findViewById(R.id.btn_submit);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_link);

		examLabel = (TextView) findViewById(R.id.protocol_exam_label_tv);
		examLayout = (RelativeLayout) findViewById(R.id.protocol_exam_rl);
		examPeriodView = (TextView) findViewById(R.id.tv_exam_period);

		// The two paints carry fixed colours, "#e07979" for course links and "#ce0000" for
		// insurance links.
		linkPaint = new TextPaint();
		linkPaint.setColor(Color.parseColor("#e07979"));
		insurancePaint = new TextPaint();
		insurancePaint.setColor(Color.parseColor("#ce0000"));
	}

	@Override
	protected void onStart() {
		super.onStart();
        //绑定控件的监听事件
		bindListeners();
	}

	private void bindListeners() {
		// The phone view is clickable only so it can tell the user, via a toast, that the number
		// cannot be changed.
		mobileView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.btn_cert_type).setOnClickListener(this);
		findViewById(R.id.btn_province).setOnClickListener(this);
		findViewById(R.id.protocol_exam_rl).setOnClickListener(this);

		// Each edit in these three fields ends in afterTextChanged, which re-runs checkFormValid
		// so the submit button style follows the input.
		nameEdit.addTextChangedListener(this);
		certNoEdit.addTextChangedListener(this);
		emailEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all clickable views; the view id selects the action and unknown ids
		// are ignored.
		switch (v.getId()) {
			case R.id.tv_phone:
				showToast("手机号不能修改");
				break;
			case R.id.btn_cert_type:
			  // when click on the certTypeView, show the certificate selection dialog.
				showCertTypePicker();
				break;
			case R.id.btn_province:
			  // when click on the provinceView, show the province selection dialog.
				showProvincePicker();
				break;
			case R.id.btn_submit:
			  // submit
				submit();
				break;
			case R.id.protocol_exam_rl:
				onExamPeriodClick();
				break;
			default:
			  // do nothing for default click
				break;
		}
	}

	/**
	 * Opens the exam picker for the array matching the current mode; mode 2 uses signExamArray and
	 * any other mode, including 0, uses completeExamArray. Nothing happens when that array is null
	 * or empty.
	 */
	private void onExamPeriodClick() {
	  //当前模式为签署协议
		if (mode == 2) {
			if (signExamArray != null && signExamArray.length() > 0) { // skip empty array
				showExamPeriodPicker(signExamArray);
			}
		} else {
	  //完善协议
			if (completeExamArray != null && completeExamArray.length() > 0) { // skip empty array
				showExamPeriodPicker(completeExamArray);
			}
		}
	}

	/**
	 * 显示考期选择对话框
	 *
	 * @param array
	 */
	private void showExamPeriodPicker(final JSONArray array) {
		// Repeated guard so the method is also correct when called directly with an empty or null
		// array.
		if (array == null || array.length() == 0) {
			return;
		}
	  //对话框正在显示时，只刷新适配器数据
		if (examAdapter != null && examPickerDialog.isShowing()) {
			examAdapter.notifyDataChangedEvent();
		} else {
			examAdapter = new AbstractWheelTextAdapter(this, R.layout.picker_item) {
				@Override
				public int getItemsCount() {
					return array.length();
				}

				@Override
				protected CharSequence getItemText(int index) {
					try {
						// A JSON entry that cannot be read as a string is shown as an empty line
						// instead of failing the wheel.
						return array.getString(index);
					} catch (JSONException ignore) {
						return "";
					}
				}
			};
			//初始化考期选择框，默认选中第1项
			examPickerDialog = new OnePickerDialog(this, examAdapter, 0,
					new OnePickerDialog.onSelectListener() {
						@Override
						public void onSelected(AbstractWheelTextAdapter adapter, int index) {
							String ex;
							try {
								// An unreadable entry leaves the earlier examPeriod and label
								// unchanged. Selecting the exam period does not call
								// checkFormValid, because that check ignores the exam period; only
								// submit tests it.
								ex = array.getString(index);
							} catch (JSONException ignore) {
								return;
							}
							examPeriod = ex;
							examPeriodView.setText(examPeriod);
						}
					});
			examPickerDialog.show();
		}
	}

  /**
   * 显示省份选择器
   */
	private void showProvincePicker() {
		// Returns quietly until setProvinces has supplied data, so early taps on the province
		// button do nothing.
		if (provinces == null) {
			return;
		}
		// 初始化省份适配器
		if (provinceAdapter == null || provincePickerDialog == null
				|| !provincePickerDialog.isShowing()) {
			// The adapter reads the provinces field on each call rather than a copy, so a list
			// swapped in later by setProvinces is what the wheel shows.
			provinceAdapter = new AbstractWheelTextAdapter(this, R.layout.picker_item) {
				@Override
				public int getItemsCount() {
					return provinces.size();
				}

				@Override
				protected CharSequence getItemText(int index) {
					return provinces.get(index).getProvinceName();
				}
			};
			// find the position of the selected province
			int position = 0;
			// Starts the wheel on the current province; with provinceId 0 this finds the
			// placeholder at index 0, and an id not in the list also falls back to index 0.
			for (int i = 0; i < provinces.size(); i++) {
				if (provinces.get(i).getProvinceId() == provinceId) {
					position = i;
					break;
				}
			}
			// create a new dialog with provinceAdapter and position
			provincePickerDialog =
					new OnePickerDialog(this, provinceAdapter, position, new OnePickerDialog.onSelectListener() {

						@Override
						public void onSelected(AbstractWheelTextAdapter adapter, int which) {
							// 显示dialog选择的省份
							provinceId = provinces.get(which).getProvinceId();
							provinceView.setText(provinces.get(which).getProvinceName());
							checkFormValid();
						}
					});
			provincePickerDialog.show();
		} else {
			// Reached when setProvinces finds the dialog showing; it redraws the wheel from the
			// new list without building another dialog.
			provinceAdapter.notifyDataChangedEvent();
		}
	}

  /**
   * 显示证件类型选择器
   */
	private void showCertTypePicker() {
		// Same pattern as the province picker: no data means no dialog, a dialog on screen is only
		// refreshed, otherwise a new one starts on the current selection.
		if (licenseTypes == null) {
			return;
		}
		if (certAdapter == null || certPickerDialog == null || !certPickerDialog.isShowing()) {
			certAdapter = new AbstractWheelTextAdapter(this, R.layout.picker_item) {
				@Override
				public int getItemsCount() {
					return licenseTypes.size();
				}

				@Override
				protected CharSequence getItemText(int index) {
					return licenseTypes.get(index).getCertTypeValue();
				}
			};
			int position = 0;
			if (selectedCertType != null) {
				// Matches by certificate code, not by object, so a selection made before the list
				// was reloaded still positions the wheel. When nothing is selected the wheel
				// starts at index 0, the placeholder.
				for (int i = 0; i < licenseTypes.size(); i++) {
					if (licenseTypes.get(i).getCertType().equals(selectedCertType.getCertType())) {
						position = i;
						break;
					}
				}
			}
			certPickerDialog =
					new OnePickerDialog(this, certAdapter, position, new OnePickerDialog.onSelectListener() {
						@Override
						public void onSelected(AbstractWheelTextAdapter adapter, int which) {
							// 记录选择的证件类型,
							selectedCertType = licenseTypes.get(which);
							certTypeView.setText(licenseTypes.get(which).getCertTypeValue());
							checkFormValid();
						}
					});
			certPickerDialog.show();
      //当dialog已显示
		} else {
			certAdapter.notifyDataChangedEvent();
		}
	}

	private void submit() {
		// Checks run in a fixed order and only the first failure is shown: agreement (only while
		// the check box is visible), name, certificate type, certificate number, then the identity
		// card length, email, email format, province and exam period.
		if (agreeCheckBox.getVisibility() == View.VISIBLE && !agreeChecked) {
			showToast("请勾选");
		} else if (nameEdit.getText().length() < 1) {
			showToast("请输入姓名");
		} else if (selectedCertType == null
				|| TextUtils.isEmpty(selectedCertType.getCertType())) { //未选择证件类型
			showToast("请选择证件类型");
		} else if (certNoEdit.getText().length() < 1) { //未输入证件号码
			showToast("请输入证件号码");
		} else {
			// Only for the "IDCARD" type the number must be 15 or 18 characters; for example 17
			// characters shows the error and returns, 18 characters passes on to the email checks.
			if (selectedCertType != null && selectedCertType.getCertType().equals("IDCARD")) {
				String certNo = certNoEdit.getText().toString();
				if (certNo.length() != 15 && certNo.length() != 18) {
					showToast("请输入正确的证件号码");
					return;
				}
			}
			if (emailEdit.getText().length() < 1) {
				showToast("请输入邮箱");
			} else if (!presenter.isValidEmail(emailEdit.getText().toString())) { //邮箱号不正确
				showToast("请输入正确的邮箱");
			} else if (provinceId == 0) { //未选择省份
				showToast("请选择报考地区");
			} else if (examLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(examPeriod)) {
				showToast("请选择报考考期");
			} else {
				// 确定按钮
				Intent intent = ProtocolConfirmActivity.createIntent(this,
						mode == 2 ? (ArrayList<ProtocolOrderEntity>) signOrders
								: (ArrayList<ProtocolOrderEntity>) completeOrders,
						nameEdit.getText().toString(), mobileView.getText().toString(),
						selectedCertType, certNoEdit.getText().toString(), provinceId,
						provinceView.getText().toString(), emailEdit.getText().toString(), examPeriod);
				if (intent != null) {
					startActivityForResult(intent, mode);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except RESULT_CANCELED counts as done and moves the screen on; cancelling
		// leaves the form as it was.
		if (resultCode != RESULT_CANCELED) {
			refreshOrders();
		}
	}

	private void showToast(final String msg) {
		// Posted to the UI thread, so it can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ZenvetiaProtocolActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Besides tracking the state, the box swaps its own drawable. It does not call
		// checkFormValid, so the button style catches up only at the next text, province or
		// certificate change.
		agreeChecked = isChecked;
		if (isChecked) {
			agreeCheckBox.setButtonDrawable(R.drawable.ic_agree_checked);
		} else {
			agreeCheckBox.setButtonDrawable(R.drawable.ic_agree_unchecked);
		}
	}

  /**
   * 设置用户信息
   * @param userInfoObject
   */
	//将传入的用户信息显示在面板上，覆盖原有内容
	public void fillUserInfo(JSONObject userInfoObject) {
    //若数据为空，直接跳过
		if (userInfoObject == null) {
			return;
		}
		try {
			// Each key is read in its own try block, so a missing key skips only that field and
			// the rest are still filled. Filling the edit texts also fires afterTextChanged.
			emailEdit.setText(userInfoObject.getString("email"));
		} catch (JSONException ignore) {
		}
		try {
			certNoEdit.setText(userInfoObject.getString("certNo"));
		} catch (JSONException ignore) {
		}
		try {
			mobileView.setText(userInfoObject.getString("mobile"));
		} catch (JSONException ignore) {
		}
		try {
			nameEdit.setText(userInfoObject.getString("userName"));
		} catch (JSONException ignore) {
		}

		// The certificate type is resolved only if licenseTypes is already loaded; otherwise
		// selectedCertType stays as it was and the label is not set. The loop does not stop at a
		// match, so with duplicate codes the last matching entry wins.
		try {
			String certType = userInfoObject.getString("certType");
			//获取证件信息
			if (licenseTypes != null) {
				for (ProtocolLicenseTypeEntity type : licenseTypes) {
          //若不是空，且证件类型不为空
					if (type != null && !TextUtils.isEmpty(type.getCertType())) {
						if (type.getCertType().equals(certType)) {
              //表示选择证件
							selectedCertType = type;
              //设置证件到Ui面板上
							certTypeView.setText(type.getCertTypeValue());
						}
					}
				}
			}
		} catch (JSONException ignore) {
		}
		// Re-checks so the button style reflects the filled values and the resolved certificate
		// type.
		checkFormValid();
	}

	private void setTitleText(String title) {
		if (title != null) {
			titleView.setText(title);
		}
	}

  /**
   * 设置同意协议勾选框的可见性
   * @param visibility
   */
	private void setAgreementVisibility(int visibility) {
		agreeCheckBox.setVisibility(visibility);
	}

	private void setSubtitleText(String subtitle) {
		if (subtitle != null) {
			subtitleView.setText(subtitle);
		}
	}

	/**
	 * Stores both arrays and shows or hides the exam row for the current mode; with mode 0 the
	 * arrays are only stored and visibility is left as is, so the row only follows the data when
	 * setOrders has already set the mode.
	 */
	public void setExamPeriods(JSONArray signArray, JSONArray completeArray) {
		signExamArray = signArray;
		completeExamArray = completeArray;
    //签署协议模式
		if (mode == 2) {
			if (signArray == null || signArray.length() == 0) {
        //隐藏考期
				examLabel.setVisibility(View.GONE);
				examLayout.setVisibility(View.GONE);
			} else {
				examLabel.setVisibility(View.VISIBLE);
				examLayout.setVisibility(View.VISIBLE);
			}
      //完善协议模式
		} else if (mode == 1) {
			if (completeArray == null || completeArray.length() == 0) {
        //隐藏考期的布局面板和其中的布局
				examLabel.setVisibility(View.GONE);
				examLayout.setVisibility(View.GONE);
			} else {
        //显示考期的布局面板和其中的布局
				examLabel.setVisibility(View.VISIBLE);
				examLayout.setVisibility(View.VISIBLE);
			}
		}
	}

  //设置订单并生成订单行
	public void setOrders(List<ProtocolOrderEntity> completeOrders,
			List<ProtocolOrderEntity> signOrders) {

    //待完善协议的订单，待签署协议的订单
		this.completeOrders = completeOrders;
		// Sign orders take precedence: mode 2 whenever that list is non-empty, even if complete
		// orders also exist; these are handled later by refreshOrders.
		this.signOrders = signOrders;
    //签署协议模式，判断若待签署订单不为空
		if (signOrders != null && signOrders.size() > 0) {
			mode = 2;
      //根据待签署订单数据，生成几行
		  renderOrders(signOrders);
      //根据列表，判断是否有保险信息
			boolean hasInsurance = hasInsurance(signOrders);
			// The title and button gain "并投保" when any order in the shown list has insurance.
			setTitleText("签署协议" + (hasInsurance ? "并投保" : ""));
			setSubtitleText("订单信息");
			// The agreement check box is shown only in sign mode, which makes agreeChecked part of
			// validation only there.
			setAgreementVisibility(View.VISIBLE);
			submitButton.setText(hasInsurance ? "确定并投保" : "签署协议");
    //待签署订单为空，但待完善订单不为空
		} else if (completeOrders != null && completeOrders.size() > 0) {
			mode = 1;
      //更新list下面所有行
			renderOrders(completeOrders);
			boolean hasInsurance = hasInsurance(completeOrders);
			setTitleText("完善协议" + (hasInsurance ? "并投保" : ""));
			setSubtitleText("需要完善协议的信息的已购课程");
			// Hidden in complete mode, so submit and checkFormValid skip the agreement check.
			setAgreementVisibility(View.GONE);
			submitButton.setText("确定" + (hasInsurance ? "并投保" : ""));
		} else {
      //两类订单都为空，回到首页
			goHome();
		}
	}

  //判断列表是否包含保险
	private boolean hasInsurance(List<ProtocolOrderEntity> orders) {
		// True as soon as one non-null order has insurance; null entries are skipped and an empty
		// or null list gives false.
		if (orders == null || orders.size() < 1) {
			return false;
		}
		for (ProtocolOrderEntity order : orders) {
			if (order != null && order.getIsInsurance()) {
        //有保险
				return true;
			}
		}
		return false;
	}

  //订单填充到几行
	private void renderOrders(List<ProtocolOrderEntity> orders) {
		// Rebuilds the order rows from the list; a null list leaves the current rows untouched.
		if (orders == null) {
			return;
		}
    //移除除第一行外的所有订单行，从最后一行删除到第1条
		for (int i = orderContainer.getChildCount() - 1; i > 0; i--) {
			orderContainer.removeViewAt(i);
		}
		int size = orders.size();
		// Rows alternate by list index, so a null entry is skipped but still advances the stripe
		// pattern.
		for (int i = 0; i < size; i++) {
			ProtocolOrderEntity order = orders.get(i);
			if (order != null) {
        //增加一条订单，按位置奇偶决定背景
				addOrderRow(order, i % 2 == 1);
			}
		}
	}

  //添加一条订单，布局用odd指定
	private void addOrderRow(ProtocolOrderEntity order, boolean odd) {
		if (order == null) {
			return;
		}
		// Created lazily, and before any Viewholder is built, because the Viewholder constructor
		// inflates with this field.
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		Viewholder holder = new Viewholder();
		holder.bind(order, odd);
		orderContainer.addView(holder.rowView);
	}

  /**
   * 设置省份信息
   * @param provinces
   */
	public void setProvinces(List<ProtocolProvinceEntity> provinces) {
		// The list passed in is kept and changed in place: the placeholder with id 0 is put at
		// index 0, so the caller's list gets the extra entry too.
		this.provinces = provinces; // 设置省份信息
		this.provinces.add(0, new ProtocolProvinceEntity() {
			{
				setProvinceId(0);
        //index 0 处的默认项
				setProvinceName("请选择");
			}
		});
    //若省份弹出框存在，并正在显示，更新省份数据
		if (provincePickerDialog != null && provincePickerDialog.isShowing()) {
			// Refreshes a picker that is on screen; showProvincePicker only notifies the adapter
			// in that case.
			showProvincePicker();
		}
	}

	/**
	 * 设置证件类型列表
	 *
	 * @param licenseTypes
   */
	public void setLicenseTypes(List<ProtocolLicenseTypeEntity> licenseTypes) {
		this.licenseTypes = licenseTypes;
		// Inserts the placeholder with an empty code at index 0; entries with an empty code are
		// never matched as a real selection below.
		this.licenseTypes.add(0, new ProtocolLicenseTypeEntity() {
			{
				setCertTypeValue("请选择");
				setCertType("");
			}
		});
		// Re-labels an existing selection from the new list by code; selectedCertType itself keeps
		// pointing at the old object.
		if (selectedCertType != null) {
			for (ProtocolLicenseTypeEntity type : this.licenseTypes) {
        //若证件不为空且证件类型信息不为空，实现证件信息的赋值
				if (type == null || TextUtils.isEmpty(type.getCertType())) {
					continue;
				}
				if (type.getCertType().equals(selectedCertType.getCertType())) {
					certTypeView.setText(type.getCertTypeValue());
					break;
				}
			}
		}
		if (certPickerDialog != null && certPickerDialog.isShowing()) {
			showCertTypePicker();
		}
	}

  //刷新订单
	public void refreshOrders() {
    //签署协议模式下切换到完善协议，否则回到首页
		if (mode != 2 || completeOrders == null
				|| completeOrders.size() <= 0) {
			goHome();
		} else {
			renderOrders(completeOrders);
			mode = 1;
			boolean hasInsurance = hasInsurance(completeOrders);
			setTitleText("完善协议" + (hasInsurance ? "并投保" : ""));
			setSubtitleText("需要完善协议的信息的已购课程");
			setAgreementVisibility(View.GONE);
			submitButton.setText("确定" + (hasInsurance ? "并投保" : ""));

			// Unlike setExamPeriods, this also clears examPeriod and resets its label, so a period
			// picked during signing is not carried into completing.
			if (completeExamArray == null || completeExamArray.length() < 1) {
        //考期隐藏
				examLabel.setVisibility(View.GONE);
				examLayout.setVisibility(View.GONE);
			} else {
				examLabel.setVisibility(View.VISIBLE);
				examLayout.setVisibility(View.VISIBLE);
				examPeriod = "";
				examPeriodView.setText("请选择");
			}
		}
	}

  /**
   * go to the homepage.
   */
	private void goHome() {
		// Starts the home screen and finishes this one, so back does not return here.
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

  /**
   * dialog显示 订单协议
   * @param url
   */
	private void showAgreementDialog(String url) {
    //生成弹出框
		if (agreementDialog == null) {
			agreementDialog = new HomeTeacherDialog();
		}
    //未显示，弹出一个
		if (!agreementDialog.isAdded()) {
			agreementDialog.setUrl(url);
			// Uses the framework fragment manager with an empty tag.
			agreementDialog.show(getFragmentManager(), "");
		}
	}

	/**
	 * Same as showToast but public, posted to the UI thread so callers on any thread can show a
	 * message.
	 */
	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ZenvetiaProtocolActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the final text matters, so the other two watcher callbacks are left empty.
		checkFormValid();
	}

	private void checkFormValid() {
		// Mirrors the order of submit but leaves out the identity card length, email format and
		// exam period checks; it only changes how the button looks, and the button stays
		// clickable, so submit still shows the exact error.
		if (agreeCheckBox.getVisibility() == View.VISIBLE && !agreeChecked) {
			updateSubmitButton(false);
		} else if (nameEdit.getText().length() < 1) {
			updateSubmitButton(false);
		} else if (certNoEdit.getText().length() < 1) {
			updateSubmitButton(false);
		} else if (emailEdit.getText().length() < 1) {
			updateSubmitButton(false);
		} else if (provinceId <= 0) {
			updateSubmitButton(false);
		} else if (selectedCertType == null
				|| TextUtils.isEmpty(selectedCertType.getCertType())) { //未选择证件类型
			updateSubmitButton(false);
		} else {
			updateSubmitButton(true);
		}
	}

  //更新最后的按钮
	private void updateSubmitButton(final boolean enable) {
		// Posted to the UI thread because checkFormValid can be reached from presenter callbacks
		// such as fillUserInfo.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Active state uses btn_submit_active with "#ce0000" text, inactive uses
				// btn_submit_inactive with "#999999".
				submitButton.setBackgroundResource(
						enable ? R.drawable.btn_submit_active : R.drawable.btn_submit_inactive);
				submitButton.setTextColor(Color.parseColor(enable ? "#ce0000" : "#999999"));
			}
		});
	}

    //一条订单行
	class Viewholder {
		View rowView;
    //序号
		TextView serialView;
    //课程
		TextView courseView;
    //下单时间
		TextView dateView;
    //保险面板
		TextView insuranceView;

		public Viewholder() {
			// Inflated with a null parent; addOrderRow adds it to orderContainer afterwards.
			rowView = inflater.inflate(R.layout.order_row, null);
			serialView = (TextView) rowView.findViewById(R.id.tv_serial);
			courseView = (TextView) rowView.findViewById(R.id.tv_course);
			dateView = (TextView) rowView.findViewById(R.id.tv_date);
			insuranceView = (TextView) rowView.findViewById(R.id.tv_insurance_link);
		}

		/**
		 * Filling is posted to the UI thread; the row is already added to the container by then
		 * and shows its values once this runs.
		 */
		public void bind(final ProtocolOrderEntity order, final boolean odd) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only rows at even list indices get the light "#f9f9f9" background; for
					// example indices 0 and 2 are tinted, index 1 keeps the layout background.
					if (!odd) {
						rowView.setBackgroundColor(Color.parseColor("#f9f9f9"));
					}
					// The order's serial number is shown as text, not the list index.
					serialView.setText(String.valueOf(order.getSerialNo()));

					dateView.setText(order.getOrderTime());
					bindCourseLink(order);
					bindInsuranceLink(order);
				}
			});
		}

		private void bindCourseLink(final ProtocolOrderEntity order) {
			// Only the "(课程协议)" suffix is clickable: for a name of length 5 the span covers
			// characters 5 to 11, because the suffix is 6 characters long.
			Spannable spannable =
					new SpannableString(order.getPackageName() + "(课程协议)");
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					showAgreementDialog(order.getCourseAgreement());
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// linkColor is set before the super call so the default link drawing uses this
					// colour.
					ds.linkColor = Color.parseColor("#e07979");
					super.updateDrawState(ds);
				}
			};
			span.updateDrawState(linkPaint);
			spannable.setSpan(span, order.getPackageName().length(), spannable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			courseView.setText(spannable);
			// Without LinkMovementMethod the text view would not pass touches to the clickable
			// span.
			courseView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		private void bindInsuranceLink(final ProtocolOrderEntity order) {
			// Orders without insurance show "无" and get no links.
			if (!order.getIsInsurance()) {
				insuranceView.setText("无");
			} else {
				// The text is 11 characters: "保险委托协议" (0 to 6), a newline at 6, then "保险须知" (7 to
				// 11). link1 opens the insurance agreement, link2 the insurance notice.
				Spannable spannable = new SpannableString("保险委托协议\n保险须知");
				ClickableSpan link1 = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						showAgreementDialog(order.getInsuranceAgreement());
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.linkColor = Color.parseColor("#ce0000");
						super.updateDrawState(ds);
					}
				};
				ClickableSpan link2 = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						showAgreementDialog(order.getInsuranceMsg());
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.linkColor = Color.parseColor("#ce0000");
						super.updateDrawState(ds);
					}
				};
				link1.updateDrawState(insurancePaint);
				link2.updateDrawState(insurancePaint);
				spannable.setSpan(link1, 0, "保险委托协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The last 4 characters are exactly "保险须知", so the span starts at 11 - 4 = 7,
				// right after the newline.
				spannable.setSpan(link2, spannable.length() - 4, spannable.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				insuranceView.setText(spannable);
				insuranceView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
}

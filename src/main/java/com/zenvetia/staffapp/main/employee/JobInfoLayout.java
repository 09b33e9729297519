/*
 * A form block for one job-history entry. It inflates its layout into itself, lets the user pick
 * start and end dates with pickers, and packs the text fields into a BatchEntryWorkHistory. The
 * two picked dates are kept in mStartDate and mEndDate so that each picker is bounded by the
 * other, which keeps the start before the end. checkIsValidate and getData both read the same
 * views, so each reflects the text present at call time. The add and remove buttons do nothing
 * until a caller passes listeners for them.
 */
package com.zenvetia.staffapp.main.employee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 工作经验自定义控件
 */

public class JobInfoLayout extends LinearLayout {


    /**
     * Used to inflate the layout and to look up the messages in checkIsValidate.
     */
    private Context context;
    private View mainView;

    @BindView(R.id.job_start_time_tv)
    TextView tvStartTime;
    @BindView(R.id.job_end_time_tv)
    TextView tvEndTime;
    @BindView(R.id.company_name_tv)
    EditText etCompanyName;
    @BindView(R.id.title_name_tv)
    EditText etTitleName;
    @BindView(R.id.leaving_reason_tv)
    EditText etLeavingReason;
    @BindView(R.id.personel_phone_tv)
    EditText etPhoneNum;
    @BindView(R.id.add_job_experience_tv)
    TextView tvAdd;
    @BindView(R.id.job_experience_operation_tv)
    TextView tvRemove;

    /**
     * A new object replaces it on every getData call, and nothing else reads it.
     */
    private BatchEntryInfo.BatchEntryWorkHistory batchEntryWorkHistory;

    public JobInfoLayout(Context context) {
        this(context, null);
    }

    public JobInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here with null attributes and style 0, so
     * every instance inflates and binds once.
     */
    public JobInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        // With a non-null root and no attach flag, inflate attaches the layout to this view and
        // returns this view, so mainView is the view itself. The constructors call this once, and
        // each further call would inflate another copy.
        mainView = LayoutInflater.from(context).inflate(R.layout.employee_section_job_info, this);
        // ButterKnife fills the annotated fields and wires the two date rows to onViewClicked
        // through the matching _ViewBinding class. Before this runs, every bound field is null.
        ButterKnife.bind(this, mainView);
    }

    /**
     * 获取数据
     */
    public BatchEntryInfo.BatchEntryWorkHistory getData() {
        // Each value is the trimmed text, so an untouched field yields an empty string. The dates
        // are the formatted text on screen, not the Date objects.
        batchEntryWorkHistory = new BatchEntryInfo.BatchEntryWorkHistory();
        batchEntryWorkHistory.setStartDate(tvStartTime.getText().toString().trim());
        batchEntryWorkHistory.setEndDate(tvEndTime.getText().toString().trim());
        batchEntryWorkHistory.setCompanyName(etCompanyName.getText().toString().trim());
        batchEntryWorkHistory.setPost(etTitleName.getText().toString().trim());
        batchEntryWorkHistory.setLeaveReason(etLeavingReason.getText().toString().trim());
        batchEntryWorkHistory.setContactTel(etPhoneNum.getText().toString().trim());
        return batchEntryWorkHistory;
    }

    /**
     * 校验数据是否合法
     */
    public String checkIsValidate() {
        // The checks run in display order and stop at the first empty field, so only one message
        // comes back. An empty result means start, end, company, title and leaving reason all have
        // text. The phone field is not checked.
        String alertText = "";
        if (TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
            alertText = context.getString(R.string.input_job_start_time);
        } else if (TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
            alertText = context.getString(R.string.input_job_end_time);
        } else if (TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
            alertText = context.getString(R.string.input_company_name);
        } else if (TextUtils.isEmpty(etTitleName.getText().toString().trim())) {
            alertText = context.getString(R.string.input_title_name);
        } else if (TextUtils.isEmpty(etLeavingReason.getText().toString().trim())) {
            alertText = context.getString(R.string.input_leaving_reason);
        }
        return alertText;
    }

    /**
     * 设置添加监听
     */
    public void setAddListener(OnClickListener listener) {
        tvAdd.setOnClickListener(listener);
    }

    /**
     * 设置删除监听
     */
    public void setRemoveListener(OnClickListener listener) {
        tvRemove.setOnClickListener(listener);
    }

    /**
     * 设置添加操作可见性
     */
    public void setVisible(int visible) {
        // Takes a View visibility constant and applies it only to the add button. The remove
        // button is left as it is.
        tvAdd.setVisibility(visible);
    }

    /**
     * 设置删除按钮样式
     */
    public void setWidgetState() {
        // Sets a fixed text color on the remove button.
        tvRemove.setTextColor(Color.parseColor("#fb3353"));
        Drawable drawableTop = getResources().getDrawable(R.drawable.employee_remove_red_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without that the icon has empty bounds and does not show. The first
        // argument places it on the left.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        tvRemove.setCompoundDrawables(drawableTop, null, null, null);
    }

    /**
     * 获取添加图标
     */
    public TextView getAddWidget() {
        return tvAdd;
    }

    /**
     * Clicks on both date rows arrive here through the listeners set in JobInfoLayout_ViewBinding.
     */
    @OnClick({R.id.ll_start, R.id.ll_end})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_start) {
            Calendar timeStart = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            // The start picker runs from 80 years before today up to today, or up to the day
            // before a chosen end date. For example, with an end date picked on day D, the last
            // start day offered is D minus one.
            timeStart.add(Calendar.YEAR, -80);
            if (mEndDate != null) {
                endTime.setTime(mEndDate);
                endTime.add(Calendar.DAY_OF_YEAR, -1);
            }
            PickerViewUtil.showTimePickerView(getContext(),
                    getContext().getString(R.string.input_start_time), timeStart, endTime, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Stored so the end picker can begin one day after it.
                            mStartDate = date;
                            tvStartTime.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
                        }
                    });
        } else if (id == R.id.ll_end) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTimeEnd = Calendar.getInstance();
            // The end picker runs from 80 years back, or from the day after a chosen start date,
            // up to 4 years ahead of today. When a start date exists, setTime overwrites the
            // 80-year value.
            startTime.add(Calendar.YEAR, -80);
            if (mStartDate != null) {
                startTime.setTime(mStartDate);
                startTime.add(Calendar.DAY_OF_YEAR, 1);
            }
            endTimeEnd.add(Calendar.YEAR, 4);
            PickerViewUtil.showTimePickerView(getContext(),
                    getContext().getString(R.string.input_end_time), startTime, endTimeEnd, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mEndDate = date;
                            tvEndTime.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
                        }
                    });
        }
    }

    /**
     * Both stay null until the user picks in the matching picker. They only narrow the other
     * picker's range; getData and checkIsValidate do not read them.
     */
    private Date mStartDate;
    private Date mEndDate;
}
